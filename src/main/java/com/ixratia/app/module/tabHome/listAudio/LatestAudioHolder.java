/*
 * Shows the latest audios as a stack of single-line titles built in code, plus two entry points,
 * the listen button and the view-all area, both wired to the shared click listener. The fragment's
 * onClick matches their ids to play the whole latest list or to open the full list page. Only the
 * two-argument bind does any work, so callers have to use bind(data, isReload).
 */
package com.ixratia.app.module.tabHome.listAudio;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;

import java.util.List;

class LatestAudioHolder extends BaseViewHolder<List<AudioDetail>> {

    @BindView(R.id.tv_listen_on_key_down)
    View tv_listen_on_key_down;

    @BindView(R.id.fl_lookup_latest_audios)
    View fl_lookup_latest_audios;

    @BindView(R.id.container_latest_audio)
    LinearLayout container_latest_audio;

    LatestAudioHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_audio_latest, parent, clickListener, false);
    }

    /**
     * Does nothing; rows are built only by the overload below.
     */
    @Override
    public void bind(List<AudioDetail> data) {
    }

    public void bind(List<AudioDetail> data, boolean isReload) {
        // A null or empty list returns before the click listeners are attached.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        tv_listen_on_key_down.setOnClickListener(clickListener);
        fl_lookup_latest_audios.setOnClickListener(clickListener);
        // Rows are rebuilt only when the container is empty or on reload; otherwise the existing
        // rows stay even if the data differs.
        if (container_latest_audio.getChildCount() <= 0 || isReload) {
            // Clearing first keeps a reload from appending a second copy of the rows.
            container_latest_audio.removeAllViews();
            for (AudioDetail audioDetail : data) {
                TextView tv = new TextView(context);
                tv.setTextSize(15);
                tv.setTextColor(ResourceUtils.getColor(R.color.color_262626));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // A red dot sits left of each title, 8dp from the text; long titles end in an
                // ellipsis.
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_red, 0, 0, 0);
                tv.setCompoundDrawablePadding(ResourceUtils.dp(8));
                tv.setText(audioDetail.getTemplateTitle());
                // Each row uses MATCH_PARENT for width and height, with an 8dp top margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = ResourceUtils.dp(8);
                container_latest_audio.addView(tv, layoutParams);
            }
        }
    }
}
