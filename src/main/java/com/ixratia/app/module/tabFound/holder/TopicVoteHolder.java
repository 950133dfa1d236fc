/*
 * Shows a topic or vote entry: rounded image, type badge, a title styled by read state, an
 * optional publish time and a participant count. bind keeps the RecommendData and stores the
 * holder itself under the holder_title_read tag, so code holding only the item view can reach
 * setTextViewRead. That method marks the kept data read and restyles the title once.
 */
package com.ixratia.app.module.tabFound.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.module.userBusiness.note.EnTypefaceProvider;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

public class TopicVoteHolder extends BaseViewHolder<RecommendData> implements TextReadListener {

    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.iv_theme_topic) ImageView iv_theme_topic;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_count) TextView tv_count;
    @BindView(R.id.tv_person) TextView tv_person;
    @BindView(R.id.tv_time) TextView tv_time;
    private RecommendData recommendData;

    public TopicVoteHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_topic_vote, parent, listener);
    }

    @Override
    public void bind(RecommendData data) {
        if (data == null) {
            return;
        }
        // The entry is set as the view's plain tag for the shared click listener.
        itemView.setTag(data);
        this.recommendData = data;
        ResourceUtils.setTextViewRead(tv_title, data.isRead);
        // A keyed tag holding this holder, separate from the plain tag that holds the data.
        itemView.setTag(R.id.holder_title_read, this);
        ImageLoader.instance().disCropRound(context, data.imageUrl, imageView, true);
        // Only "theme" and "vote" set a badge; any other entity_type leaves the badge image
        // unchanged.
        if ("theme".equals(data.entity_type)) {
            iv_theme_topic.setImageResource(R.drawable.tag_chat);
        } else if ("vote".equals(data.entity_type)) {
            iv_theme_topic.setImageResource(R.drawable.tag_vote);
        }
        tv_title.setText(data.title);
        tv_time.setText(data.columnPublishAt);
        // The time view is hidden when columnPublishAt is null or empty.
        tv_time.setVisibility(TextUtils.isEmpty(data.columnPublishAt) ? View.GONE : View.VISIBLE);
        tv_count.setTypeface(EnTypefaceProvider.INSTANCE.getEnTypeface());
        // A counter of 0 shows "NEW " with the waiting text; any other value shows the number with
        // the participating text.
        if (data.counter == 0) {
            tv_count.setText("NEW ");
            tv_person.setText(ResourceUtils.getString(R.string.person_participate_wait));
        } else {
            tv_count.setText(String.valueOf(data.counter));
            tv_person.setText(ResourceUtils.getString(R.string.person_participate));
        }
    }

    @Override
    public void setTextViewRead() {
        // Returns before anything is marked when bind has not yet run with data or the title view
        // is null.
        if (recommendData == null || tv_title == null) {
            return;
        }
        // Data already read is left alone, so repeated calls change the title style only once.
        if (!recommendData.isRead) {
            recommendData.isRead = true;
            ResourceUtils.setTextViewRead(tv_title, true);
        }
    }
}
