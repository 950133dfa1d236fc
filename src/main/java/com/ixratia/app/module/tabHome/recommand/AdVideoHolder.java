/*
 * Renders a feed item that shows a cover image and can play a looping, muted ExoPlayer video in
 * place of it. bind fills the text, cover and tags and resets the view to the cover state.
 * startPlayVideo or playVideo later builds or restarts the player, and stopVideo releases it. The
 * player field is the shared state: it is null until the first play and is set back to null on
 * stop, so the next play builds a fresh player. Clicks on the mute icon, cover, play icon and
 * no-Wi-Fi button go to one shared listener, with this holder stored in each view's tag.
 */
package com.ixratia.app.module.tabHome.recommand;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.module.tabHome.holder.SmallImageHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.baiiu.log.Logger;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import okhttp3.OkHttpClient;

public class AdVideoHolder extends BaseViewHolder<RecommendData> {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.iv_video_play)
    ImageView iv_video_play;

    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_tag_first)
    TextView tv_tag_first;
    @BindView(R.id.tv_tag_second)
    TextView tv_tag_second;

    @BindView(R.id.iv_mute)
    ImageView iv_mute;

    @BindView(R.id.tv_wifi_preload)
    View tv_wifi_preload;

    @BindView(R.id.container_wifi_no)
    View container_wifi_no;
    // 无网继续播放
    @BindView(R.id.tv_play_no_wifi)
    View tv_play_no_wifi;

    /**
     * Set from the item on each bind and empty when the item has no template info; playVideo does
     * nothing while it is null or empty.
     */
    private String videoUrl;
    /**
     * Null until playVideo first runs and again after stopVideo, which is why setVolume and
     * stopVideo check it before use.
     */
    private SimpleExoPlayer player;

    @BindView(R.id.exoPlayer)
    SimpleExoPlayerView mExoPlayerView;

    AdVideoHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_image_advideo, parent, clickListener, true);
    }

    /**
     * The first call builds the player, loading over OkHttp with the app user agent and wrapping
     * the source in LoopingMediaSource so it repeats. Later calls on the same player restart it
     * instead of preparing again. Either way playback starts muted.
     */
    private void playVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            updateViewState(2);
            if (player == null) {
                // 1. Create a default TrackSelector
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector =
                        new DefaultTrackSelector(videoTrackSelectionFactory);

                // 2. Create the player
                player =
                        ExoPlayerFactory.newSimpleInstance(context, trackSelector);
                mExoPlayerView.setPlayer(player);

                // Produces DataSource instances through which media data is loaded.
                OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(new OkHttpClient(), MiscUtils.getUA(context), null);
                // Produces Extractor instances for parsing the media data.
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // This is the MediaSource representing the media to be played.
                LoopingMediaSource videoSource = new LoopingMediaSource(
                        new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null));

                // 3. Prepare the player with the source.
                player.prepare(videoSource);
            } else {
                // The player is already prepared with this source, so seeking to 0 restarts the
                // video from the beginning.
                player.seekTo(0);
            }
            // setVolume(true) means muted: the mute icon is selected and the volume is 0.
            setVolume(true);
            player.setPlayWhenReady(true);
        }
    }

    // state 1: 默认
    // state 2: 正在播放
    // state 3: 无网络继续播放
    private void updateViewState(int state) {
        // Any state other than 1, 2 or 3 leaves every view as it was.
        if (state == 1) {
            imageView.setVisibility(View.VISIBLE);
            iv_video_play.setVisibility(View.VISIBLE);
            mExoPlayerView.setVisibility(View.GONE);
            container_wifi_no.setVisibility(View.GONE);
            tv_wifi_preload.setVisibility(View.GONE);
        } else if (state == 2) {
            imageView.setVisibility(View.GONE);
            iv_video_play.setVisibility(View.GONE);
            mExoPlayerView.setVisibility(View.VISIBLE);
            container_wifi_no.setVisibility(View.GONE);
            // The preload label is shown only while the device is on Wi-Fi.
            tv_wifi_preload.setVisibility(NetworkUtils.isWifi() ? View.VISIBLE : View.GONE);
        } else if (state == 3) {
            imageView.setVisibility(View.VISIBLE);
            iv_video_play.setVisibility(View.GONE);
            mExoPlayerView.setVisibility(View.GONE);
            container_wifi_no.setVisibility(View.VISIBLE);
            tv_wifi_preload.setVisibility(View.GONE);
            // Tagging the button with this holder gives the shared click listener access to the
            // holder whose video is waiting.
            tv_play_no_wifi.setTag(this);
            tv_play_no_wifi.setOnClickListener(clickListener);
        }
    }

    @Override
    public void bind(RecommendData data) {
        // A null item leaves the views and videoUrl from the previous bind unchanged.
        if (data == null) return;
        // Resets the views to the cover state, but this does not stop or release a running player.
        updateViewState(1);
        itemView.setTag(data);

        iv_mute.setTag(this);
        iv_mute.setOnClickListener(clickListener);

        // The cover stores the holder under the R.id.image_video key, separate from the plain tags
        // the play and mute icons use.
        imageView.setTag(R.id.image_video, this);
        imageView.setOnClickListener(clickListener);

        iv_video_play.setTag(this);
        iv_video_play.setOnClickListener(clickListener);

        videoUrl = data.template_info == null ? "" : data.template_info.videoUrl;
        tv_title.setText(data.title);
        ResourceUtils.setTextViewRead(tv_title, data.isRead);
        ImageLoader.instance().disCropRound(context, data.imageUrl, imageView, true);
        // This runs after updateViewState(1), so the play icon is hidden again for items that are
        // not videos.
        iv_video_play.setVisibility(data.isVideo ? View.VISIBLE : View.GONE);

        tv_description.setText(data.columnPublishAt);
        // An is_hot of 1 puts the hot icon at the left. Any other value passes 0, which clears the
        // left drawable.
        tv_description.setCompoundDrawablesWithIntrinsicBounds(data.is_hot == 1 ? R.drawable.ic_hot : 0, 0, 0, 0);
        SmallImageHolder.setTemplateTag(tv_tag_first, tv_tag_second, data.tagFirst,
                data.tagSecond, null, 0, data.isAd);
    }

    /**
     * While there is no player only the icon changes. playVideo mutes again on every start, so an
     * unmuted state does not carry over to the next play.
     */
    public void setVolume(boolean isMute) {
        iv_mute.setSelected(isMute);
        if (player != null) {
            player.setVolume(isMute ? 0f : 1f);
        }
    }

    /**
     * Plays when on Wi-Fi or when the caller allows playing without it. Otherwise it only applies
     * the given view state, for example 3 to show the cover with the no-Wi-Fi prompt.
     */
    public void startPlayVideo(int state, boolean playWithoutWifi) {
        if (NetworkUtils.isWifi() || playWithoutWifi) {
            playVideo();
        } else {
            updateViewState(state);
        }
    }

    public void stopVideo() {
        Logger.d("调用几次？？？？ stopVideo");
        // Releasing and nulling the player makes the next playVideo build a new one. When no
        // player exists, the views are left as they are.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            updateViewState(1);
        }
    }
}
