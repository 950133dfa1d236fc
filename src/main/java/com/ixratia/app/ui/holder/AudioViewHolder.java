/*
 * Shows one downloaded or downloading audio item in a RecyclerView list, with the layout chosen by
 * the list type given at construction. A full bind fills every row view from an AudioInfo: which
 * of the two status areas is visible, the progress text, the pause state, the size, the title
 * color, the source-article line and the duration. It also tags the delete view and the content
 * area with the item, so the shared click listener can tell which item was tapped. Partial updates
 * arrive through bindLocal as payloads matching the three constants, and each payload refreshes
 * only its own views.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.utils.CommonUtils;

import java.util.List;

public class AudioViewHolder extends BaseViewHolder<AudioInfo> {

    /**
     * Payload keys an adapter passes with a change notification; bindLocal compares each payload's
     * toString against them, so any object whose string form matches triggers that refresh.
     */
    public static final String PAYLOAD_PROGRESS = "local_download_progress";
    public static final String PAYLOAD_STATUS = "local_download_status";
    public static final String PAYLOAD_TITLE = "local_download_audio_title";
    @BindView(R.id.iv_delete)
    ImageView mDeleteView;
    @BindView(R.id.layout_audio)
    LinearLayout mAudioView;// 点击进入内容item入口
    @BindView(R.id.tv_article)
    TextView mArticleView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_pause)
    ImageView mPauseView;
    @BindView(R.id.tv_capacity)
    TextView mCapacityView;
    @BindView(R.id.tv_schedule)
    TextView mScheduleView;
    @BindView(R.id.tv_duration)
    TextView mDurationView;
    @BindView(R.id.downloaded)
    View mDownloadedView;
    @BindView(R.id.downloading)
    View mDownloadingView;
    /**
     * Set once at construction: 0 selects the downloaded area and 1 the downloading area; any
     * other value leaves both status views as they already were.
     */
    private int listType;

    public AudioViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, int type) {
        // Passes integral as false, so the whole row is not made clickable; clicks come only from
        // the delete view and the content area wired in bind.
        super(context, R.layout.item_audio_download, parent, listener, false);
        listType = type;
    }

    @Override
    public void bind(AudioInfo data) {
        if (data != null) {
            if (listType == 0) {
                mDownloadedView.setVisibility(View.VISIBLE);
                mDownloadingView.setVisibility(View.GONE);
            } else if (listType == 1) {
                mDownloadedView.setVisibility(View.GONE);
                mDownloadingView.setVisibility(View.VISIBLE);
                // A progress of 0 hides the progress text instead of showing a zero value; any
                // other value is formatted into the progress string resource.
                if (data.getProgress() == 0) {
                    mScheduleView.setVisibility(View.GONE);
                } else {
                    mScheduleView.setVisibility(View.VISIBLE);
                    mScheduleView.setText(context.getString(R.string.my_audio_download_progress, data.getProgress()));
                }
                // The pause icon's activated state follows whether CommonUtils reports the status
                // as downloading, so the drawable can switch between two looks.
                mPauseView.setActivated(CommonUtils.isDownloading(data.getStatus()));

            }
            mCapacityView.setText(CommonUtils.getCapacity(data.getCapacity()));
            // Uses the first color resource while the item is playing and the second otherwise;
            // bindLocal repeats this for the title payload.
            mTitleView.setTextColor(data.isPlaying() ? context.getResources().getColor(R.color.c_4285F4) : context
                    .getResources().getColor(R.color.color_262626));
            String articleTitle = data.getArticleTitle();
            if (!TextUtils.isEmpty(articleTitle)) {
                mArticleView.setVisibility(View.VISIBLE);
                mArticleView.setText(context.getResources().getString(R.string.my_audio_from_article, articleTitle));
            } else {
                mArticleView.setVisibility(View.GONE);
            }
            mTitleView.setText(data.getAudioTitle());
            int duration = data.getDuration();
            // A duration of 0 hides the duration view; otherwise it is formatted by stringForTime
            // and made visible again, since a recycled row may have hidden it.
            if (duration == 0) {
                mDurationView.setVisibility(View.GONE);
            } else {
                mDurationView.setText(CommonUtils.stringForTime(duration));
                mDurationView.setVisibility(View.VISIBLE);
            }
            // Tagging both clickable views with the item lets the one listener passed to the
            // constructor read which item was clicked through getTag.
            mDeleteView.setTag(data);
            mDeleteView.setOnClickListener(clickListener);
            mAudioView.setTag(data);
            mAudioView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void bindLocal(AudioInfo data, @NonNull List<Object> payloads) {
        // Payloads are applied in list order, and unknown payloads are skipped, so a list holding
        // only unknown payloads changes nothing on screen.
        for (Object payload : payloads) {
            if (PAYLOAD_PROGRESS.equals(payload.toString())) {
                if (data.getProgress() == 0) {
                    mScheduleView.setVisibility(View.GONE);
                } else {
                    mScheduleView.setVisibility(View.VISIBLE);
                    mScheduleView.setText(context.getString(R.string.my_audio_download_progress, data.getProgress()));
                }
            } else if (PAYLOAD_STATUS.equals(payload.toString())) {
                mPauseView.setActivated(CommonUtils.isDownloading(data.getStatus()));
            } else if (PAYLOAD_TITLE.equals(payload.toString())) {
                mTitleView.setTextColor(data.isPlaying() ? context.getResources().getColor(R.color.c_4285F4) : context
                        .getResources().getColor(R.color.color_262626));
            }
        }
    }
}
