/*
 * Full-screen viewer for a single image URL passed under the "URL" extra. initData hands the URL
 * to loadImage, which attaches pinch zoom (up to 4x, tap to close) to the image view and loads the
 * URL with Glide. When the image arrives, its bitmap, or the first frame of a GIF, is scaled so
 * neither side exceeds 2048 pixels and is kept in currentBitmap. releaseBitmap recycles that
 * bitmap on destroy, or at once if the activity is already finishing. onStart, onPostCreate,
 * onPostResume and onStop just report to the trace engine or state monitor.
 */
package com.ixratia.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.utils.ImageUtils;
import com.ixratia.app.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import uk.co.senab.photoview.PhotoViewAttacher;

@NBSInstrumented
public class ImgActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Created in loadImage. It stays null when no URL was supplied.
     */
    PhotoViewAttacher photoViewAttacher;

    /**
     * Shown bitmap, recycled by releaseBitmap, so it must not be drawn after onDestroy.
     */
    Bitmap currentBitmap;

    /**
     * Both factories store the URL under the "URL" key that initData reads. newInstance returns
     * the Intent, while startActivity launches it right away from the given context.
     */
    public static Intent newInstance(Context context, String url) {
        return new Intent(context, ImgActivity.class).putExtra("URL", url);
    }

    public static void startActivity(Context context, String url) {
        context.startActivity(new Intent(context, ImgActivity.class).putExtra("URL", url));
    }


    @Override
    public int provideLayoutId() {
        return R.layout.activity_img;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadImage(getIntent().getStringExtra("URL"));
    }

    private void loadImage(String url) {
        // With no URL nothing is loaded, and the screen stays as the layout left it, progress view
        // included.
        if (url != null) {
            final ImageView imageView = (ImageView) findViewById(R.id.image);
            final View progressView = findViewById(R.id.progress);
            photoViewAttacher = new PhotoViewAttacher(imageView);
            // Zoom tops out at four times the fitted size. Tapping the image closes the activity
            // instead of changing zoom.
            photoViewAttacher.setMaximumScale(4.0F);
            photoViewAttacher.setScaleType(ScaleType.FIT_CENTER);
            photoViewAttacher.setOnViewTapListener(
                    new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            finish();
                        }
                    }
            );
            // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk,
            // while skipMemoryCache(true) stops Glide from keeping the decoded image in its memory
            // cache.
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(
                    new ViewTarget<ImageView, GlideDrawable>(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // A result that arrives after finishing has begun is ignored entirely,
                            // and the progress view is left as it is.
                            if (!ImgActivity.this.isFinishing()) {
                                progressView.setVisibility(View.GONE);
                                Bitmap bitmap = null;
                                // The drawable's current state picks the source. A static image
                                // gives its bitmap and a GIF gives only its first frame, so
                                // animations are shown still. Any other type leaves bitmap null,
                                // and nothing is displayed.
                                if (resource.getCurrent() instanceof GlideBitmapDrawable) {
                                    bitmap = ((GlideBitmapDrawable) resource.getCurrent()).getBitmap();
                                }

                                if (resource.getCurrent() instanceof GifDrawable) {
                                    bitmap = ((GifDrawable) resource.getCurrent()).getFirstFrame();
                                }

                                if (bitmap != null) {
                                    // Keep both sides within 2048px
                                    float bitmapWidth = bitmap.getWidth();
                                    float bitmapHeight = bitmap.getHeight();
                                    float scanScale = 1;
                                    // Scale never exceeds 1. A 4096x3000 image gets 0.5 and
                                    // becomes 2048x1500. For 3000x4096, 2048/3000 would leave the
                                    // height near 2796, so the scale switches to 0.5 and gives
                                    // 1500x2048. A 1000x3000 image gets 2048/3000, about 682x2048.
                                    if (bitmapWidth > 2048) {
                                        scanScale = 2048 / bitmapWidth;
                                        if (scanScale * bitmapHeight > 2048) {
                                            scanScale = 2048 / bitmapHeight;
                                        }
                                    } else if (bitmapHeight > 2048) {
                                        scanScale = 2048 / bitmapHeight;
                                    }

                                    // The int casts truncate, so a side can end up a pixel under
                                    // its exact scaled size. Images already within 2048 on both
                                    // sides still go through scaleBitmap at scale 1.
                                    currentBitmap = ImageUtils.scaleBitmap(bitmap, (int) (bitmapWidth * scanScale), (int) (bitmapHeight * scanScale));
                                    // Second finishing check: when it is true, the new bitmap is
                                    // recycled at once instead of being shown.
                                    if (isFinishing()) {
                                        releaseBitmap();
                                    } else {
                                        imageView.setImageBitmap(currentBitmap);
                                        // The attacher must recompute its matrix after the
                                        // drawable changes, or fitting and zoom would use the old
                                        // image bounds.
                                        photoViewAttacher.update();
                                    }

                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Unlike the success path, this runs without a finishing check. It
                            // hides the spinner and shows a toast.
                            progressView.setVisibility(View.GONE);
                            ToastUtils.showMessage(R.string.news_web_get_image_error);
                        }
                    }
            );
        }
    }

    private void releaseBitmap() {
        // A null or already recycled bitmap is left alone, so this can run more than once.
        // System.gc is only a request to the runtime.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            System.gc();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling after super.onDestroy means the bitmap is freed only once the activity is
        // being torn down.
        this.releaseBitmap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back calls finish and still passes the event on to super, whose return value is
            // used.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
