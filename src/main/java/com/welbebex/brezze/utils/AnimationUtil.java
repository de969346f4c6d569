package com.welbebex.brezze.utils;

import android.view.View;
import android.view.animation.ScaleAnimation;

/** Small press animations. */
public class AnimationUtil {

    /** The view shrinks a little while it is pressed. */
    public static void ScaleAnimation(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    animate(v, 1f, 0.9f);
                    break;
                case android.view.MotionEvent.ACTION_UP:
                case android.view.MotionEvent.ACTION_CANCEL:
                    animate(v, 0.9f, 1f);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    private static void animate(View view, float from, float to) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
