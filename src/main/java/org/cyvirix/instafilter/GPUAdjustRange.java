/*
 * Stateless conversions from slider progress to filter parameters. Each is linear, or linear in
 * two pieces that meet at 50. Nothing is clamped, so progress outside 0 to 100 gives values past
 * the stated ranges.
 */
package org.cyvirix.instafilter;

/**
 * Maps a slider progress from 0 to 100 to a filter's value. Progress 50 leaves the image as it is,
 * except for hue, shadow, highlight and vignette, where 0 does.
 */
public class GPUAdjustRange {
    /** -0.5 to 0.5. */
    public static float getBrightnessRange(int progress) {
        return (progress - 50) / 100f;
    }

    /** 0.5 to 2. */
    public static float getContrastRange(int progress) {
        // Two slopes that both give 1 at 50: progress 25 gives 0.75, progress 75 gives 1.5,
        // progress 100 gives 2.
        return progress <= 50 ? 0.5f + progress / 100f : 1 + (progress - 50) / 50f;
    }

    /** 0 (grey) to 2. */
    public static float getSaturationRange(int progress) {
        return progress / 50f;
    }

    /** -1 to 1 stops. */
    public static float getExposureRange(int progress) {
        // Progress 25 gives -0.5.
        return (progress - 50) / 50f;
    }

    /** -2 (soft) to 2. */
    public static float getSharpenRange(int progress) {
        // Progress 75 gives 1, progress 0 gives -2.
        return (progress - 50) / 25f;
    }

    /** -100 (green) to 100 (magenta). */
    public static float getTintRange(int progress) {
        // Progress 0 gives -100, progress 50 gives 0.
        return (progress - 50) * 2f;
    }

    /** 2 (dark) to 0.5 (light). */
    public static float getGammaRange(int progress) {
        // Falls faster below 50 than above: progress 25 gives 1.5, progress 50 gives 1, progress
        // 100 gives 0.5.
        return progress <= 50 ? 2 - progress / 50f : 1 - (progress - 50) / 100f;
    }

    /** 0 to 360 degrees. */
    public static float getHueRange(int progress) {
        // Progress 50 gives 180.
        return progress * 3.6f;
    }

    /** 0 to 1. */
    public static float getShadowRange(int progress) {
        return progress / 100f;
    }

    /** 1 to 0. */
    public static float getHighlightRange(int progress) {
        // Runs opposite to the slider: progress 0 gives 1, progress 40 gives 0.6.
        return 1 - progress / 100f;
    }

    /** 0 to 2. */
    public static float getRRange(int progress) {
        return progress / 50f;
    }

    /**
     * Same scale as getRRange: progress 50 gives 1.
     */
    public static float getGRange(int progress) {
        return progress / 50f;
    }

    /**
     * Same scale as getRRange: progress 50 gives 1.
     */
    public static float getBRange(int progress) {
        return progress / 50f;
    }

    /** The vignette start, 0.75 (none shows) to 0.25. */
    public static float getVigneeteRange(int progress) {
        // Each progress step moves the start by 0.005: progress 50 gives 0.5, progress 100 gives
        // 0.25.
        return 0.75f - progress / 200f;
    }
}
