/*
 * Shows toasts built from the toast_text_widget layout or from a caller-supplied view. Both
 * display paths post the show step to the main looper, so it runs on the main thread whichever
 * thread calls in. showToast stores each toast in the shared field and cancels the previous one
 * first, so rapid messages replace each other instead of queuing. showMessageCenter creates a
 * local toast that is neither stored nor cancelled.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * Read and written only inside runnables posted to mainHandler, so every access happens on the
     * main thread.
     */
    private static Toast toast;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static View createToastView(Context context, String message) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast_text_widget, null);
        TextView tv = contentView.findViewById(R.id.text);
        tv.setText(message);
        return contentView;
    }

    private static void showToast(@Nullable final String message, @Nullable View contentView, final int duration) {
        // Returns only when both the text and the view are missing; a custom view with a null
        // message is still shown.
        if (TextUtils.isEmpty(message) && contentView == null) {
            return;
        }

        // The text view is inflated on the calling thread with the application context before the
        // show step is posted.
        final Context context = KrApplication.getBaseApplication();
        final View finalView = contentView == null ? createToastView(context, message) : contentView;


        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // Any exception while building or showing the toast is swallowed. The field then
                // still refers to the previous, already cancelled toast.
                try{
                    toast = createToast(context, finalView, duration);
                    toast.show();
                }catch (Exception e){

                }

            }
        });
    }

    private static Toast createToast(Context context, @NonNull View view, int duration) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static void showMessage(@StringRes int strId) {
        // Resolves the resource string first; an empty result shows nothing.
        showMessage(ResourceUtils.getString(strId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(View customView) {
        showToast(null, customView, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message, int duration) {
        showToast(message, null, duration);
    }

    public static void showMessageCenter(@Nullable View customView) {
        if (customView == null){
            return;
        }
        final Context context = KrApplication.getBaseApplication();
        final View finalView = customView;

        // This toast is not stored in the shared field, so later showToast calls do not cancel it,
        // and it does not cancel earlier toasts.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Toast toast = createToast(context, finalView, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }catch (Exception e){

                }
            }
        });
    }

}
