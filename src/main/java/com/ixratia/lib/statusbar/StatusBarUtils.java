/*
 * Configures an activity's status bar: its colour, an immersive layout, and whether its icons are
 * drawn dark, with separate paths for MIUI, Flyme and stock Android M. The ROM checks run once at
 * class load and choose the path for every later call. enableImmersiveMode is the entry point for
 * activities implementing ImmersiveHost: it applies window and system UI flags from the host's
 * answers, sets icon colour through the ROM path and stores the status bar height in a static
 * field. enableAdjustment pads views by that height, so it should run after enableImmersiveMode;
 * before that the height is 0 and mode 1 adds nothing. setStatusBarMode and configStatusBarColor
 * change only icon colour or a fallback colour.
 */
package com.ixratia.lib.statusbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.lib.rom.RomUtils;
import com.logging.core.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态栏配置工具类
 */

@SuppressWarnings("unused")
public final class StatusBarUtils {

    /**
     * Mode values for setMiuiStatusBarMode; the two flags may be combined with |, giving 3.
     */
    public final static int    FLAG_LIGHT_STATUS_BAR_MIUI = 1;
    public final static int    FLAG_DARK_STATUS_BAR_MIUI  = 2;
    public final static int    MODE_DEFAULT               = 0;
    public final static String DEFAULT_STATUS_BAR_COLOR   = "#FFFFFF";

    private static final String  BUILD_ID_KEY = "BUILD.ID";
    /**
     * Set by enableImmersiveMode and shared by all activities, so the most recent call wins; 0
     * until a call on a supported device stores a height.
     */
    private static       int statusBarHeight = 0;
    private static boolean isMiui   = false;
    private static boolean isFlyme  = false;
    /**
     * Only the BUILD.ID key is filled; a device whose Build.ID is listed makes enableImmersiveMode
     * return false at once.
     */
    private static Map<String, List<String>> buildIdWhiteList = new HashMap<>();

    static {
        // Computed once at class load; every branching method below reads these values instead of
        // checking the ROM again.
        isMiui = RomUtils.isMIUIVersion6();
        isFlyme = RomUtils.isFlyme();
        List<String> modelList = new ArrayList<>();
        modelList.add("FEXCNFN5601405237S");
        buildIdWhiteList.put(BUILD_ID_KEY, modelList);
    }

    private StatusBarUtils() {

    }

    /**
     * Asks for dark icons; if that fails on Lollipop or later, a fixed grey is painted instead.
     * Below Lollipop neither step has any effect.
     */
    public static void configStatusBarColor(Activity activity) {
        boolean ok = setStatusBarMode(activity, true);
        if (AppVersionUtils.isLollipop() && !ok) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#717171"));
        }
    }

    /**
     * Colours the status bar (Lollipop and later).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color) {
        if (!AppVersionUtils.isLollipop()) return;
        Window window = activity.getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Mode 1 pads the view's top by the status bar height before it is drawn,
     * mode 2 makes the view fit system windows.
     */
    public static void enableAdjustment(final View view, Context context, int mode) {
        // Does nothing unless the context is an Activity implementing ImmersiveHost that reports
        // both full-screen and immersive mode; modes other than 1 and 2 are ignored.
        if (view == null || !(context instanceof Activity) || !isImmersiveActivity((Activity) context) || !((ImmersiveHost) context).isFullScreenMode() ||
            !((ImmersiveHost) context).isImmersive()) return;
        if (mode == 1) {
            // The listener removes itself on the first pre-draw, so the height is added once per
            // call; calling this twice on one view adds it twice. Returning false cancels that
            // frame, and requestLayout redraws it with the new padding.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view
                            .getPaddingRight(), view.getPaddingBottom());
                    view.requestLayout();
                    return false;
                }
            });
        } else if (mode == 2) {
            view.setFitsSystemWindows(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidMLightStatusBar(View decorView, boolean dark) {
        if (decorView == null) return;
        // dark sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons; false clears only
        // that bit and keeps the other visibility flags.
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    private static boolean isImmersiveActivity(Activity activity) {
        return activity instanceof ImmersiveHost;
    }

    /**
     * Sets MIUI's extra status bar flags through reflection.
     *
     * @param mode {@link #MODE_DEFAULT}, {@link #FLAG_LIGHT_STATUS_BAR_MIUI}, {@link #FLAG_DARK_STATUS_BAR_MIUI}
     *             or both flags combined; the combination also turns on dark icons on Android M
     * @return false for an unknown mode or when the flags cannot be set
     */
    private static boolean setMiuiStatusBarMode(Activity activity, int mode) {
        Window window = activity.getWindow();
        if (window == null) return false;
        Class<? extends Window> clz = window.getClass();
        try {
            // The MIUI class and its flag values are read by reflection; on other ROMs this
            // throws, the exception is logged and false is returned.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            int transparentUiFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt
                    (layoutParams);
            Method extraFlagField = clz.getMethod("setExtraFlags", int.class, int.class);
            // Each setExtraFlags call passes a value and a mask: MODE_DEFAULT sets the transparent
            // flag, the light flag sets transparent and dark, the dark flag clears dark, and the
            // combination sets dark without touching transparent.
            switch (mode) {
                case MODE_DEFAULT:
                    // transparent status bar only
                    extraFlagField.invoke(window, transparentUiFlag, transparentUiFlag);
                    break;
                case FLAG_LIGHT_STATUS_BAR_MIUI:
                    extraFlagField.invoke(window, transparentUiFlag | darkModeFlag, darkModeFlag |
                                                                                    transparentUiFlag);
                    break;
                case FLAG_DARK_STATUS_BAR_MIUI:
                    extraFlagField.invoke(window, 0, darkModeFlag);
                    break;
                case FLAG_LIGHT_STATUS_BAR_MIUI | FLAG_DARK_STATUS_BAR_MIUI:
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    break;
                default:
                    return false;
            }
            // On M and later the stock light bit is set only for the combined mode and cleared for
            // every other mode.
            if (AppVersionUtils.isM()) {
                View decorView = window.getDecorView();
                setAndroidMLightStatusBar(decorView, mode == (FLAG_LIGHT_STATUS_BAR_MIUI | FLAG_DARK_STATUS_BAR_MIUI));
            }
            return true;
        } catch (Exception exception) {
            LogHelper.e(exception, "Set MIUI StatusBar failure");
            return false;
        }
    }

    /**
     * Sets or clears Flyme's dark status bar icon flag through reflection.
     */
    private static boolean setFlymeStatusBarMode(Activity activity, boolean isDarkIcon) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Meizu's static dark-icon bit and the per-window meizuFlags field are read by
                // reflection. The bit is set or cleared, and setAttributes applies the change. If
                // either field is missing, the exception is logged and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                LogHelper.e(e, "Set Flyme StatusBar failure");
            }
        }

        return false;
    }

    /**
     * True only when the key exists and its list contains the value; an unknown key gives false.
     */
    private static boolean isInWhiteList(String blackKey, String blackValue) {
        if (buildIdWhiteList.containsKey(blackKey)) {
            List<String> values = buildIdWhiteList.get(blackKey);
            if (values != null && values.contains(blackValue)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyImmersiveFlags(Activity activity) {
        // Unchecked cast: callers must confirm the activity implements ImmersiveHost first, as
        // enableImmersiveMode does.
        ImmersiveHost host = (ImmersiveHost) activity;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除半透明状态
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        // Starts from 0, so this replaces any system UI flags already set on the decor view.
        int visibility = 0;
        // Full-screen hosts get LAYOUT_FULLSCREEN and LAYOUT_STABLE, so content is laid out under
        // the status bar.
        visibility = host.isFullScreenMode() ? visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE : visibility;

        // The stock light bit is set here only on M outside MIUI and Flyme; those two ROMs set
        // icon colour through their own paths afterwards.
        if ((!isMiui && !isFlyme) && AppVersionUtils.isM()) {
            visibility = host.isStatusBarLightMode() ? visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : visibility;
        }

        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(host.getStatusBarColor());
    }

    /**
     * dartFont true asks for dark icons. Returns false below Lollipop, for a non-Activity context
     * or a null window, and on Lollipop devices below M without MIUI or Flyme. On MIUI, false maps
     * to the dark flag alone, which clears dark mode.
     */
    public static boolean setStatusBarMode(Context context, boolean dartFont) {
        boolean ok = false;
        if (!AppVersionUtils.isLollipop() || !(context instanceof Activity)) {
            return ok;
        }
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        if (window == null) {
            return ok;
        }
        View decorView = window.getDecorView();
        if (isMiui) {
            ok = setMiuiStatusBarMode(activity, dartFont ? FLAG_LIGHT_STATUS_BAR_MIUI |
                                                           FLAG_DARK_STATUS_BAR_MIUI : FLAG_DARK_STATUS_BAR_MIUI);
        } else if (isFlyme) {
            ok = setFlymeStatusBarMode(activity, dartFont);
        } else if (AppVersionUtils.isM()) {
            setAndroidMLightStatusBar(decorView, dartFont);
            ok = true;
        }
        return ok;
    }

    /**
     * Enables immersive mode on MIUI, Flyme or Android M and later (Lollipop at least),
     * and returns whether it succeeded.
     */
    public static boolean enableImmersiveMode(@Nullable Activity activity) {
        // Checks run in order: null or listed Build.ID, then ImmersiveHost, then Lollipop. Only
        // the Lollipop failure resets statusBarHeight; the earlier returns leave the previous
        // value.
        if (activity == null || isInWhiteList(BUILD_ID_KEY, Build.ID)) return false;
        boolean success = false;
        if (!isImmersiveActivity(activity)) {
            return false;
        }
        if (!AppVersionUtils.isLollipop()) {
            StatusBarUtils.statusBarHeight = 0;
            return false;
        }
        ImmersiveHost host = (ImmersiveHost) activity;
        if (isMiui) {
            applyImmersiveFlags(activity);
            // Short-circuits: when the host does not want light mode, the MIUI call is skipped and
            // success is true; otherwise success follows the reflective call.
            success = !host.isStatusBarLightMode() || setMiuiStatusBarMode(activity,
                    FLAG_LIGHT_STATUS_BAR_MIUI |
                    FLAG_DARK_STATUS_BAR_MIUI);
            // The height is read from SystemBarTint's config after the flags are applied.
            StatusBarUtils.statusBarHeight = new SystemBarTint(activity).getConfig().getStatusBarHeight();
        } else if (isFlyme) {
            applyImmersiveFlags(activity);
            // The Flyme call runs even when light mode is off, clearing the dark-icon bit, so
            // success always depends on reflection.
            success = setFlymeStatusBarMode(activity, host.isStatusBarLightMode());
            StatusBarUtils.statusBarHeight = new SystemBarTint(activity).getConfig().getStatusBarHeight();
        } else if (AppVersionUtils.isM()) {
            applyImmersiveFlags(activity);
            success = true;
            StatusBarUtils.statusBarHeight = new SystemBarTint(activity).getConfig().getStatusBarHeight();
        } else {
            // Lollipop below M without MIUI or Flyme: no flags are applied, the height is 0 and
            // the result is false.
            StatusBarUtils.statusBarHeight = 0;
        }
        return success;
    }

    /**
     * Implemented by activities that want immersive handling; enableImmersiveMode and
     * enableAdjustment read these answers on each call.
     */
    public interface ImmersiveHost {

        boolean isImmersive();

        boolean isFullScreenMode();

        /**
         * True requests dark status bar icons on every path.
         */
        boolean isStatusBarLightMode();

        /**
         * Applied by applyImmersiveFlags after the window flags that make the colour visible.
         */
        int getStatusBarColor();
    }
}
