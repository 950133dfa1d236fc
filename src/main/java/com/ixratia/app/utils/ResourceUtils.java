/*
 * Gives app-wide access to resources through the application context from KrApplication, plus a
 * few view helpers. Most helpers resolve against that context; the inflate and
 * getDrawable(Context, int) overloads take the caller's context instead. textHighlight combines
 * ArticleReadUtils' read state with keyword highlighting for list titles. The remaining helpers
 * hide the keyboard, launch a crop intent, or check whether any app handles an action.
 */
package com.ixratia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static Context getContext() {
        return KrApplication.getBaseApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * 返回可单独修改的 Drawable（调用方会改 GradientDrawable 的颜色）
     */
    public static Drawable getDrawable(int resId) {
        return getDrawable(getContext(), resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // mutate stops this drawable from sharing state with others loaded from the same resource,
        // so a colour change here does not affect them.
        return drawable == null ? null : drawable.mutate();
    }

    public static int dp(int dp) {
        // Example: at density 2.75, dp(3) is 8.25 px, which rounds to 8.
        return Math.round(dp((float) dp));
    }

    public static float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public static int sp(int sp) {
        // sp also applies the user's font scale, so the result changes with the system text size
        // setting.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    public static View inflate(Context context, int layoutId) {
        // With a null parent, the layout's root layout_* attributes are dropped, because no parent
        // supplies LayoutParams.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    /**
     * 已读标题置灰，未读为正文色
     */
    public static void setTextViewRead(TextView textView, boolean read) {
        textView.setTextColor(getColor(read ? R.color.c_969FA9 : R.color.c_464C56));
    }

    /**
     * 设置标题（按文章 id 的已读状态着色），并把其中的搜索词高亮
     */
    public static void textHighlight(TextView textView, String text, String keyword, String articleId) {
        // The colour is set before the text, so the early return and the highlight path both get
        // it.
        setTextViewRead(textView, ArticleReadUtils.readArticle(articleId));
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Both strings are lowercased so matching ignores case, while the spans go onto the
        // original text at the same indices.
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        // Example: for "Java and JAVA" with keyword "java", ranges 0–4 and 9–13 are marked; the
        // search resumes after each match, so matches never overlap.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            // Each match needs a new span object, because setting the same span again only moves
            // it to the new range.
            span.setSpan(new ForegroundColorSpan(getColor(R.color.c_4285F4)), i, i + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to close the keyboard from, so nothing is
        // done.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 调起系统裁剪（1:1），裁剪结果以 "data" 位图返回给 onActivityResult
     */
    public static void cropBitmap(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks the cropper to put the 300×300 result bitmap into the result extras
        // instead of writing a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 是否有应用能处理该 action
     */
    public static boolean canActionHandlable(Context context, String action) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, which are
        // the ones an implicit startActivity can launch.
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
