/*
 * Adapter for the one-page audio channel. Each CommonItem carries a view type chosen by the
 * presenter and a payload object that is passed straight to the matching holder. A footer follows
 * the last item. Each newly set list flags the latest-audio block for a rebuild, and the flag
 * clears after that block binds once.
 */
package com.ixratia.app.module.tabHome.listAudio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.tabHome.holder.LoopVpViewHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;

import java.util.List;

/**
 * 音频频道的行: 轮播图, 最新音频, 小标题, 精选音频, 音频专栏
 */
class AudioListAdapter extends BaseRefreshLoadMoreAdapter<CommonItem> {

    static final int TYPE_LOOP = 1;
    static final int TYPE_LATEST = 2;
    static final int TYPE_TITLE = 3;
    static final int TYPE_CHOSEN = 4;
    static final int TYPE_COLUMN = 5;

    private final View.OnClickListener clickListener;
    /** 下一次绑定最新音频时重建它的列表 */
    private boolean latestReload;

    AudioListAdapter(Context context, View.OnClickListener clickListener) {
        super(context, true);
        this.clickListener = clickListener;
    }

    /** 一页, 末尾总有 footer ("没有更多") */
    @Override
    protected int getDataCount() {
        return list == null || list.isEmpty() ? 0 : list.size() + 1;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The footer sits at list.size(): with 6 items, positions 0 to 5 use their own types and
        // position 6 is the footer.
        return position == list.size() ? TYPE_FOOTER : list.get(position).type;
    }

    @Override
    public void setList(List<CommonItem> list) {
        // The flag is set before the base class takes the list, so the next bind of the latest
        // block sees it.
        latestReload = true;
        super.setList(list);
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LOOP:
                return new LoopVpViewHolder(context, parent, clickListener);
            case TYPE_LATEST:
                return new LatestAudioHolder(context, parent, clickListener);
            case TYPE_TITLE:
                return new AudioTitleHolder(context, parent);
            case TYPE_CHOSEN:
                return new ChosenAudioHolder(context, parent, clickListener);
            case TYPE_COLUMN:
            // Any unknown type is shown as a column row.
            default:
                return new AudioColumnHolder(context, parent, clickListener);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(BaseViewHolder holder, CommonItem data, int position) {
        if (holder instanceof LatestAudioHolder) {
            ((LatestAudioHolder) holder).bind((List) data.object, latestReload);
            // Cleared after one bind, so later rebinds while scrolling keep the rows already
            // built.
            latestReload = false;
        } else {
            holder.bind(data.object);
        }
    }
}
