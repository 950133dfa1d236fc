/*
 * Presents a bottom sheet over a dimmed backdrop for taking a photo or picking one from the
 * gallery, then squares it with the system crop action and returns the cropped file's path to the
 * caller. Clicks or Back start each step; camera and gallery results arrive in onActivityResult,
 * which sends either image to cropPhoto, and the crop result is scaled and handed to
 * finishWithResult. photoUri and photoPath carry the source and destination across these separate
 * activity results. finish is called only after the slide-out animation started by
 * finishWithResult has ended.
 */
package com.ixratia.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixratia.app.R;
import com.ixratia.app.utils.ImageUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;

import pub.devrel.easypermissions.BasePermissionActivity;

/**
 * 图片选择界面
 */
@NBSInstrumented
public class PictureActivity extends BasePermissionActivity implements TraceFieldInterface {
    /**
     * Request codes for the camera, gallery and crop sub-activities, matched in onActivityResult.
     */
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;
    /**
     * Factor passed with the cropped file to ImageUtils.scaleWithOptions once a crop has returned.
     */
    public static final float IMAGE_SCALE = 2f;
    /**
     * Result-intent key under which the cropped image path goes back to the caller with RESULT_OK.
     */
    public static final String EXTRA_PICTURE_PATH = "PICTURE_PATH";
    /**
     * Code for the camera permission request, kept apart from the activity result codes above.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 123;
    @BindView(R.id.pic_choose_ll) View pic_choose_ll;
    @BindView(R.id.choose_view) View choose_view;
    /**
     * Read in onCreate when entering the trace; if the field cannot be resolved at run time, the
     * NoSuchFieldError branch traces with null instead.
     */
    public NBSTraceUnit traceUnit;
    /**
     * Loaded in onCreate; the two out animations fill after, so the sheet and backdrop keep their
     * final state until the activity finishes.
     */
    private Animation bottomOutAnimation;
    private Animation bottomInAnimation;
    private Animation alphaOutAnimation;
    private Animation alphaInAnimation;
    /**
     * Destination path of the crop, set before the crop starts and decoded when REQUEST_CROP
     * returns.
     */
    private String photoPath;
    /**
     * File URI the camera writes to, kept so the later REQUEST_CAPTURE result can crop it.
     */
    private Uri photoUri;

    /**
     * Opens the camera app with an output file; when no photo file can be obtained, the chooser
     * closes with a cancelled result.
     */
    private void launchCamera() {
        File outFile = ImageUtils.getPhotoFile(this);
        if (outFile == null) {
            finishWithResult(null);
            return;
        }
        // Stored in a field because the capture result intent is not used to find the image; the
        // crop step reads this URI instead.
        photoUri = Uri.fromFile(outFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto(Uri uri, File out) {
        // Asks the system crop action for a 1:1 PNG of uri; return-data is false so the image
        // comes back through the out file rather than inside the result intent.
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri, "image/*");
        i.putExtra("crop", "true");
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        i.putExtra("outputFormat", Bitmap.CompressFormat.PNG);
        i.putExtra("return-data", false);

        // onActivityResult later decodes the crop from photoPath, which both callers set to this
        // same file's path just before calling.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        startActivityForResult(i, REQUEST_CROP);
    }

    /**
     * 完成操作，可带参数和结果
     */
    private void finishWithResult(String path) {
        // A null or empty path means cancel, so the caller gets RESULT_CANCELED with no extras.
        if (TextUtils.isEmpty(path)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PICTURE_PATH, path));
        }
        // clearAnimation stops a still-running in-animation first; the bottom-out listener set in
        // onCreate then calls finishWithoutAnimation when the slide-out ends.
        pic_choose_ll.clearAnimation();
        pic_choose_ll.startAnimation(alphaOutAnimation);

        choose_view.clearAnimation();
        choose_view.startAnimation(bottomOutAnimation);
    }

    /**
     * Runs only from the slide-out listener, so the views have already animated away when finish
     * is called.
     */
    private void finishWithoutAnimation() {
        finish();
        overridePendingTransition(R.anim.no_thing_0, R.anim.no_thing_0);
    }

    /**
     * Launches with bottom_in_300 as the enter transition; the caller receives the path in its
     * onActivityResult under requestCode, keyed by EXTRA_PICTURE_PATH.
     */
    public static void startPictureActivity(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, PictureActivity.class), requestCode);
        from.overridePendingTransition(R.anim.bottom_in_300, R.anim.no_thing_0);
    }

    /**
     * Same launch as startPictureActivity but with no_thing_0 for both transitions.
     */
    public static void startPictureNoThing(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, PictureActivity.class), requestCode);
        from.overridePendingTransition(R.anim.no_thing_0, R.anim.no_thing_0);
    }

    /**
     * Sends ACTION_PICK for an image; photoPath set here is replaced when REQUEST_PICK returns,
     * and a null photo file closes with a cancelled result.
     */
    private void pickFromGallery() {
        File outFile = ImageUtils.getPhotoFile(this);
        if (outFile == null) {
            finishWithResult(null);
            return;
        }
        photoPath = outFile.getPath();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Returns the same camera-denied text whatever requestCode is.
     */
    @Override protected String getCameraDeniedMessage(int requestCode) {
        return ResourceUtils.getString(R.string.system_user_camera_denied);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed sub-activity is ignored, leaving the chooser open, and super is
        // not reached in that case.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // The camera wrote to photoUri; it is cropped into a fresh photo file. If getPhotoFile
            // returns null, out.getPath throws and the catch closes with a cancelled result.
            case REQUEST_CAPTURE:
                try {
                    File out = ImageUtils.getPhotoFile(this);
                    photoPath = out.getPath();
                    cropPhoto(photoUri, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(null);
                }
                break;
            // The picked image's URI comes from data; a null data intent or a null photo file
            // throws here and becomes a cancelled result through the catch.
            case REQUEST_PICK:
                try {
                    File out = ImageUtils.getPhotoFile(this);
                    photoPath = out.getPath();
                    cropPhoto(data.getData(), out);
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(null);
                }
                break;
            // The path is returned even when decoding fails; only the scaling step is skipped
            // then.
            case REQUEST_CROP:
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(photoPath);
                if (bitmap != null) {
                    ImageUtils.scaleWithOptions(photoPath, bitmap, IMAGE_SCALE);
                }
                finishWithResult(photoPath);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.pic_camera, R.id.pic_gallery, R.id.pic_cancel, R.id.pic_choose_ll})
    public void onClick(View view) {
        // Trace enter and exit must pair, which is why the early return below also calls
        // onClickEventExit.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.pic_camera:
                // 先判断有没有相机应用，如果没有相机，则弹出提示
                if (!ResourceUtils.canActionHandlable(getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
                    ToastUtils.showMessage(getString(R.string.uo_not_find_camera), Toast.LENGTH_LONG);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // 没有相机的权限的弹出提示
                String permissionGuideText = ResourceUtils.getString(R.string.system_user_camera_rationale);
                // Passes the rationale text with the request; on grant the camera opens, on denial
                // only a toast is shown and the sheet stays up.
                requestPermissionWithRationale(REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA}, permissionGuideText,
                        new pub.devrel.easypermissions.PermissionCallBackM() {
                            @Override public void onPermissionGrantedM(int requestCode, String... permissions) {
                                launchCamera();
                            }

                            @Override public void onPermissionDeniedM(int requestCode, String... permissions) {
                                ToastUtils.showMessage(R.string.system_user_camera_denied);
                            }
                        });
                break;
            case R.id.pic_gallery:
                pickFromGallery();
                break;
            // Tapping the dimmed backdrop counts as cancel, the same as the cancel button.
            case R.id.pic_choose_ll:
            case R.id.pic_cancel:
                finishWithResult(null);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create falls inside the trace, which
        // exitMethod closes at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        try {
            NBSTraceEngine.enterMethod(traceUnit, "PictureActivity#onCreate", null);
        } catch (NoSuchFieldError e) {
            // 追踪字段不存在时以空追踪单元进入
            NBSTraceEngine.enterMethod(null, "PictureActivity#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        // From Lollipop on, the window draws behind transparent status and navigation bars so the
        // layout can extend under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_pic_choose);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this, this);

        bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_in_300);
        bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_out_300);

        alphaInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_to_one_300);
        alphaOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_to_zero_300);

        // Fill-after keeps the views at their final out state until finish runs, instead of
        // snapping back.
        bottomOutAnimation.setFillAfter(true);
        alphaOutAnimation.setFillAfter(true);

        // 设置选择框的背景颜色
        pic_choose_ll.setBackgroundColor(getResources().getColor(R.color.c_000000_70));

        // The sheet starts invisible and is made visible only when the slide-in ends, as set
        // below.
        choose_view.setVisibility(View.INVISIBLE);
        // Finishing is tied to the end of the slide-out, so every finishWithResult call leads to
        // finish once this animation completes.
        bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                finishWithoutAnimation();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                pic_choose_ll.setVisibility(View.VISIBLE);
                choose_view.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starts both in animations 200 ms after create, posted on choose_view so they run on the
        // UI thread.
        choose_view.postDelayed(() -> {
            // 开始动画
            pic_choose_ll.startAnimation(alphaInAnimation);
            choose_view.startAnimation(bottomInAnimation);
        }, 200);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Back is consumed and routed to finishWithResult, so the exit animation plays and the caller
     * gets RESULT_CANCELED.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(null);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below only report to the trace engine before delegating to super.
     */
    @Override public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
