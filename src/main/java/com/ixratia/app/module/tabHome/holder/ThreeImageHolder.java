/*
 * Binds a RecommendData item as a row with a title, three rounded images, a publish line, an
 * optional flag tag and the shared tag or favourite display from SmallImageHolder.setTemplateTag.
 * Like SmallImageHolder, it stores itself under holder_title_read so setTextViewRead can later
 * mark the title read and set isRead on the bound data.
 */
package com.ixratia.app.module.tabHome.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 三图
 */
public class ThreeImageHolder extends BaseViewHolder<RecommendData> implements TextReadListener {
    @BindView(R.id.iv_one)
    ImageView iv_one;
    @BindView(R.id.iv_two)
    ImageView iv_two;
    @BindView(R.id.iv_three)
    ImageView iv_three;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tag_first)
    TextView tv_tag_first;
    @BindView(R.id.tv_tag_second)
    TextView tv_tag_second;
    @BindView(R.id.tv_favourite_num)
    TextView tv_favourite_num;
    @BindView(R.id.tv_tag_flag)
    TextView tv_tag_flag;
    private RecommendData data;


    public ThreeImageHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_image_three, parent, listener);
    }

    @Override
    public void bind(RecommendData data) {
        if (data != null) {
            this.data = data;
            itemView.setTag(data);
            itemView.setTag(R.id.holder_title_read, this);

            tv_title.setText(data.title);
            //设置点击已读
            ResourceUtils.setTextViewRead(tv_title, data.isRead);

            // data.images must hold at least three entries; with fewer, get throws
            // IndexOutOfBoundsException.
            ImageLoader.instance().disCropRound(context, data.images.get(0), iv_one, false);
            ImageLoader.instance().disCropRound(context, data.images.get(1), iv_two, false);
            ImageLoader.instance().disCropRound(context, data.images.get(2), iv_three, false);

            tv_description.setText(data.columnPublishAt);
            // Unlike SmallImageHolder there is no audio icon; only the hot icon or none.
            tv_description.setCompoundDrawablesWithIntrinsicBounds(data.is_hot == 1 ? R.drawable.ic_hot : 0, 0, 0, 0);
            // A null or empty entity_flag hides the flag tag.
            tv_tag_flag.setVisibility(TextUtils.isEmpty(data.entity_flag) ? View.GONE : View.VISIBLE);
            tv_tag_flag.setText(data.entity_flag);

            SmallImageHolder.setTemplateTag(tv_tag_first, tv_tag_second, data.tagFirst, data.tagSecond, tv_favourite_num, data.favourite_num, data.isAd);
        }
    }

    @Override
    public void setTextViewRead() {
        // Does nothing before the first bind, since data is still null then.
        if (data != null && tv_title != null) {
            data.isRead = true;
            ResourceUtils.setTextViewRead(tv_title, true);
        }
    }
}
