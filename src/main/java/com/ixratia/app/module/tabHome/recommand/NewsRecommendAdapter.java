/*
 * Maps each feed entry to a view holder by its integer type and binds the entry's payload object.
 * An empty list reports the empty type, and a list of more than ten entries gets a footer at the
 * position just past the last entry. For ad video holders, attach and detach events are passed to
 * VideoPlayCallback's playVideo and stopVideo. Clicks from every holder go to the single listener
 * given at construction.
 */
package com.ixratia.app.module.tabHome.recommand;

import android.content.Context;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.tabHome.holder.AlbumHorizontalHolder;
import com.ixratia.app.module.tabHome.holder.BigImageHolder;
import com.ixratia.app.module.tabHome.holder.LoopVpViewHolder;
import com.ixratia.app.module.tabHome.holder.SecondLevelHolder;
import com.ixratia.app.module.tabHome.holder.SmallImageHolder;
import com.ixratia.app.module.tabHome.holder.ThreeImageHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.baiiu.log.Logger;

/**
 * Desc: just content list
 */
public class NewsRecommendAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {
    public static final int TYPE_LOOP_VIEWPAGER = 1;
    public static final int TYPE_SMALL_IMAGE = 2;

    /**
     * Type 14 uses the same SmallImageHolder as type 2.
     */
    public static final int TYPE_SMALL_IMAGE_ALT = 14;
    public static final int TYPE_THREE_IMAGE = 15;
    public static final int TYPE_BIG_IMAGE = 16;
    public static final int TYPE_AD_VIDEO = 18;
    public static final int TYPE_BIG_MONOGRAPHIC = 19;
    public static final int TYPE_SECOND_LEVEL = 20;
    public static final int TYPE_ALBUM_HORIZONTAL = 21;
    protected OnClickListener clickListener;
    private boolean refreshable = true;
    private boolean animatable = true;
    private boolean loadable = true;
    private VideoPlayCallback videoCallback;

    public NewsRecommendAdapter(Context context, OnClickListener click, VideoPlayCallback videoCallback) {
        super(context);
        clickListener = click;
        this.videoCallback = videoCallback;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // With no entries, every position reports TYPE_EMPTY.
        if (CollectionUtils.isEmpty(list)) {
            return TYPE_EMPTY;
        }
        // A footer appears only when there are more than ten entries. For example, with 12 entries
        // position 12 is the footer and positions 0 to 11 report their item's type. With ten or
        // fewer entries the footer type is never returned.
        if (list != null && list.size() > 10 && position == list.size()) {
            return TYPE_FOOTER;
        }

        // The item's own type value is returned unchanged, so a value with no case below still
        // gets a holder.
        return list.get(position).type;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        switch (viewType) {
            case TYPE_LOOP_VIEWPAGER:
                holder = new LoopVpViewHolder(context, parent, clickListener);
                break;
            case TYPE_SMALL_IMAGE:
            case TYPE_SMALL_IMAGE_ALT:
                holder = new SmallImageHolder(context, parent, clickListener);
                break;

            case TYPE_THREE_IMAGE:
                holder = new ThreeImageHolder(context, parent, clickListener);
                break;
            case TYPE_BIG_IMAGE:
                holder = new BigImageHolder(context, parent, clickListener);
                break;
            case TYPE_AD_VIDEO:
                holder = new AdVideoHolder(context, parent, clickListener);
                break;
            case TYPE_BIG_MONOGRAPHIC:
                holder = new BigMonographicHolder(context, parent, clickListener);
                break;
            case TYPE_SECOND_LEVEL:
                holder = new SecondLevelHolder(context, parent, clickListener);
                break;
            case TYPE_ALBUM_HORIZONTAL:
                holder = new AlbumHorizontalHolder(context, parent, clickListener);
                break;
            // Unlisted types fall back to SmallImageHolder, so every type gets a holder.
            default:
                holder = new SmallImageHolder(context, parent, clickListener);
                break;
        }
        return holder;
    }

    @Override
    public void bindData(BaseViewHolder holder, CommonItem data, int position) {
        // Binding any SecondLevelHolder turns animatable off, and it stays off until setRefresh
        // sets it again.
        if (holder instanceof SecondLevelHolder) animatable = false;
        // Holders receive data.object, the entry's payload, not the CommonItem itself.
        holder.bind(data.object);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only ad video holders trigger the callback, and only when one was supplied. The detach
        // path uses the same check, so it calls stopVideo for the same holders that received
        // playVideo.
        if (holder instanceof AdVideoHolder && videoCallback != null) {
            Logger.d("onViewAttachedToWindow");
            videoCallback.playVideo((AdVideoHolder) holder);
        }

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AdVideoHolder && videoCallback != null) {
            videoCallback.stopVideo((AdVideoHolder) holder);
        }
    }

    /**
     * One switch sets refreshable, animatable and loadable to the same value.
     */
    public void setRefresh(boolean refresh) {
        this.refreshable = refresh;
        animatable = refresh;
        loadable = refresh;
    }

}
