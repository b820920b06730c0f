/*
 * Builds property animations with NineOldAndroids' ObjectAnimator, served from a lazily created
 * singleton. fade returns an alpha animator that the caller must start. zoom starts its own scale
 * animators and chains a reverse pass when the X animator ends.
 */
package com.miribex.blendpicpro.utils.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {
    /**
     * Marking the field volatile, together with the double-checked lock below, makes other threads
     * see a fully constructed instance.
     */
    private static volatile AnimationUtils animationUtils;

    public static AnimationUtils getInstances() {
        if (animationUtils == null) {
            synchronized (AnimationUtils.class) {
                if (animationUtils == null) {
                    animationUtils = new AnimationUtils();
                }
            }
        }
        return animationUtils;
    }

    private AnimationUtils() {
    }

    public ObjectAnimator fade(Object obj, Interpolator interpolator, long duration,
                               int startValue, int endValue) {
        // Start and end use a 0–255 scale divided by 255, so fade(v, i, 300, 0, 255) animates
        // alpha from 0.0 to 1.0.
        ObjectAnimator fade = ObjectAnimator.ofFloat(obj, "Alpha", startValue / 255.0f, endValue / 255.0f);
        fade.setDuration(duration);
        fade.setInterpolator(interpolator);
        return fade;
    }

    /**
     * Scales obj on both axes from startValue to endValue and then back, each leg taking duration.
     * For example, 1.0→1.2→1.0 takes two durations. The X and Y animators run side by side.
     */
    public void zoom(final Object obj, final Interpolator interpolator, final long duration,
                     final float startValue,final float endValue) {
        ObjectAnimator zoomX_in = ObjectAnimator.ofFloat(obj, "scaleX", startValue, endValue);
        zoomX_in.setDuration(duration);
        zoomX_in.setInterpolator(interpolator);
        zoomX_in.start();

        ObjectAnimator zoomY_out = ObjectAnimator.ofFloat(obj, "scaleY", startValue, endValue);
        zoomY_out.setDuration(duration);
        zoomY_out.setInterpolator(interpolator);
        zoomY_out.start();

        // Only the end of the X animator triggers both reverse animators. Cancelling zoomX_in also
        // reaches onAnimationEnd, so the reverse pass still starts.
        zoomX_in.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator zoomX = ObjectAnimator.ofFloat(obj, "scaleX", endValue, startValue);
                zoomX.setDuration(duration);
                zoomX.setInterpolator(interpolator);
                zoomX.start();
                ObjectAnimator zoomY = ObjectAnimator.ofFloat(obj, "scaleY", endValue, startValue);
                zoomY.setDuration(duration);
                zoomY.setInterpolator(interpolator);
                zoomY.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
