/*
 * Builds a vertical card showing one news flash's date, time, title, description and optional
 * cover image. bind fills the texts and then calls OnReadyListener once. With no cover the call is
 * posted to the main thread; otherwise it comes from Glide's listener after the image loads or
 * fails. A caller must wait for onReady before drawing the card.
 */
package com.ixratia.app.module.tabHome.newsLatest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixratia.app.R;
import com.ixratia.app.entity.NewsUpdate;
import com.ixratia.app.utils.TimeFormatUtils;

/**
 * 快讯的分享卡片: 日期、标题、内容 (与配图), 绘制成图片后分享. 配图加载完 (或没有配图) 时回调 {@link OnReadyListener}
 */
public class ShareNewsUpdateView extends LinearLayout {

    /**
     * Called once per bind, when the card is complete enough to draw.
     */
    public interface OnReadyListener {
        void onReady();
    }

    private final TextView tvDate;
    private final TextView tvTime;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final ImageView ivCover;

    public ShareNewsUpdateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_share_news_update, this, true);
        tvDate = (TextView) findViewById(R.id.share_update_date);
        tvTime = (TextView) findViewById(R.id.share_update_time);
        tvTitle = (TextView) findViewById(R.id.share_update_title);
        tvContent = (TextView) findViewById(R.id.share_update_content);
        ivCover = (ImageView) findViewById(R.id.share_update_cover);
    }

    public void bind(NewsUpdate bean, OnReadyListener listener) {
        // Parsed once and used for both the date and the time line.
        long ts = TimeFormatUtils.stringToLong(bean.published_at);
        tvDate.setText(TimeFormatUtils.parseTime(TimeFormatUtils.YEAR_DATE_FORMAT_CN, ts));
        tvTime.setText(TimeFormatUtils.parseTime(TimeFormatUtils.TIME_FORMAT, ts));
        tvTitle.setText(bean.title);
        tvContent.setText(bean.description);
        // A null or empty cover hides the image and skips loading.
        if (TextUtils.isEmpty(bean.cover)) {
            ivCover.setVisibility(View.GONE);
            // 卡片不加到窗口上, 用主线程的 Handler 回调
            new Handler(Looper.getMainLooper()).post(listener::onReady);
            return;
        }
        ivCover.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(bean.cover)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load hides the image but still calls onReady, so the card is
                        // shared without a cover.
                        ivCover.setVisibility(View.GONE);
                        listener.onReady();
                        // Returning true tells Glide the event is handled, so Glide does not set
                        // the image itself.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Because true is returned below, the drawable is set here by hand.
                        ivCover.setImageDrawable(resource);
                        listener.onReady();
                        return true;
                    }
                })
                .into(ivCover);
    }
}
