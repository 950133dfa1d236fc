package com.ixratia.app.module.detail;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.app.R;

import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** What the detail part's tests read from the screen. */
public final class Screens {
    private Screens() {
    }

    /** The text of the latest toast (the app's toasts are a custom view with R.id.text). */
    public static String toast() {
        // Runs pending main-looper work first, so a toast posted from a callback is already shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Depth-first pre-order search that includes the root itself; returns the first match, or null
     * when none.
     */
    public static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The TextView showing exactly this text. */
    public static View text(View root, String text) {
        // Exact match, unlike the contains checks used elsewhere; null when absent.
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }
}
