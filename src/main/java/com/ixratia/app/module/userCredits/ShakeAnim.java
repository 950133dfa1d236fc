/*
 * Plays a horizontal shake on a view: a one-second translation toward the given x offset, driven
 * by a cycle interpolator so the view swings back and forth and ends where it began.
 */
package com.ixratia.app.module.userCredits;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public final class ShakeAnim {

    public static void startAnim(final View view, int offset) {
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);
        // Seven sine cycles over the duration move the view between +offset and -offset seven
        // times, ending at zero displacement.
        animation.setInterpolator(new CycleInterpolator(7F));
        animation.setDuration(1000L);
        // The listener only logs the view's visibility at each phase and changes no state.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("yq", "----onAnimationStart----" + view.getVisibility());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("yq", "----onAnimationEnd----" + view.getVisibility());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.e("yq", "----onAnimationRepeat----" + view.getVisibility());
            }
        });
        view.startAnimation(animation);
    }
}
