/*
 * Shows a swipeable gallery of image URLs passed in the Intent, with a one-based "current/total"
 * title, a back button and a download button that saves the visible image to the device gallery.
 * newInstance builds the Intent. initData, called by the base activity, finds the pager and calls
 * setupPager, which reads the extras, clamps the start index and installs ImageScanAdapter. The
 * adapter and curPosition are shared by the page listener, the download handler and the teardown
 * in finish and onDestroy. onStart, onPostCreate, onPostResume and onStop just report to the trace
 * engine or the application state monitor, then delegate.
 */
package com.ixratia.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.ui.adapter.ImageScanAdapter;
import com.ixratia.app.ui.widget.ViewPagerFixed;
import com.ixratia.app.utils.ImageUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.baiiu.log.Logger;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述  图集浏览
 *
 */
@NBSInstrumented
public class ImageShowActivity extends SwipeBackActivity implements TraceFieldInterface {

    /**
     * Looked up by id in initData rather than bound, so it is null until initData has run.
     */
    private ViewPagerFixed viewPager;
    /**
     * Created in setupPager only when there is at least one URL. It stays null if the activity
     * closes early there, which is why finish and onDestroy check it.
     */
    private ImageScanAdapter adapter;
    private List<String> imageUrls;
    /**
     * Zero-based index of the shown page, kept within 0..size-1 by setupPager and updated by the
     * page listener.
     */
    private int curPosition;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private void setupPager() {

        Intent intent = this.getIntent();
        this.imageUrls = intent.getStringArrayListExtra("images");
        // A missing or empty list has nothing to show, so the activity closes without creating an
        // adapter or a page listener.
        if (this.imageUrls == null || this.imageUrls.size() == 0) {
            this.finish();
        } else {
            // Out-of-range start indexes are clamped. With 3 images, -2 becomes 0 and 5 becomes 2,
            // and the title then reads "3/3".
            this.curPosition = intent.getIntExtra("curPosition", 0);
            if (this.curPosition < 0) {
                this.curPosition = 0;
            }

            if (this.curPosition > this.imageUrls.size() - 1) {
                this.curPosition = this.imageUrls.size() - 1;
            }

            this.adapter = new ImageScanAdapter(this, this.imageUrls);
            this.viewPager.setAdapter(this.adapter);
            this.viewPager.setCurrentItem(this.curPosition);
            this.tv_title.setText((this.curPosition + 1) + "/" + this.imageUrls.size());
            this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Trace hook that must stay paired with onPageSelectedExit at the end of this
                    // handler.
                    NBSEventTraceEngine.onPageSelectedEnter(position, this);
                    // Reset the zoom of the page being left
                    if (ImageShowActivity.this.adapter != null) {
                        // This relies on curPosition not yet being updated. Moving the assignment
                        // below above this call would reset the newly selected page instead.
                        ImageShowActivity.this.adapter.recoverScale(ImageShowActivity.this.curPosition);
                    }

                    ImageShowActivity.this.tv_title.setText((position + 1) + "/" +
                            ImageShowActivity.this.imageUrls.size());
                    ImageShowActivity.this.curPosition = position;
                    SensorsTracker.trackClick("click_articleimage_slide");
                    NBSEventTraceEngine.onPageSelectedExit();
                }
            });
        }
    }

    /**
     * The keys "images" and "curPosition" must match the ones setupPager reads. currentPosition is
     * zero-based, and any out-of-range value is clamped there.
     */
    public static Intent newInstance(Context context, ArrayList<String> imageUrls,
                                         int currentPosition) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putStringArrayListExtra("images", imageUrls);
        intent.putExtra("curPosition", currentPosition);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before setupPager, which hands the adapter to this pager.
        this.viewPager = (ViewPagerFixed) findViewById(R.id.vp);
        this.setupPager();
    }

    @Override
    public void finish() {
        // Adapter cleanup starts as soon as the activity begins finishing, not only at onDestroy.
        // A null adapter is possible here when setupPager closed the activity early.
        if (this.adapter != null) {
            this.adapter.clear();
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        try {
            // If the _nbs_trace field cannot be resolved at runtime, NoSuchFieldError is caught
            // and tracing continues without a trace unit. This call is paired with exitMethod at
            // the end of onCreate.
            NBSTraceEngine.enterMethod(this._nbs_trace, "ImageShowActivity#onCreate", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "ImageShowActivity#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        int color = this.getResources().getColor(R.color.color_primary_dark_for_l);
        // The themed dark color is kept only on API 21 exactly. Every other version, older or
        // newer, gets a black status bar.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            color = Color.BLACK;
        }

        StatusBarUtils.setStatusBarColor(this, color);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing again here covers destruction that did not go through finish. Nulling the field
        // makes later checks skip it.
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter = null;
        }

    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_image_show;
    }

    @OnClick({R.id.iv_back, R.id.iv_download})
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_download:
                try {
                    // The saved page comes from the pager's current item, not from curPosition.
                    // When getImage returns null, nothing is saved and no message is shown.
                    GlideBitmapDrawable image = this.adapter.getImage(this.viewPager.getCurrentItem());
                    if (image != null) {
                        // The boolean from saveImageToGallery picks either the success message or
                        // the failure message.
                        ToastUtils.showMessage(ImageUtils.saveImageToGallery(this, image.getBitmap())
                                ? R.string.uo_save_image : R.string.download_toast_fail);
                    }
                } catch (Exception e) {
                    // Any exception while fetching or saving is logged and reported with the same
                    // failure message as a false result.
                    Logger.e(e.toString());
                    ToastUtils.showMessage(R.string.download_toast_fail);
                }

                // Recorded on every download tap, whether or not the save succeeded.
                SensorsTracker.trackClick("click_articleimage_download");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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
