/*
 * Sets a colour filter on an ImageView and never changes the bitmap itself, so clearing the filter
 * gives the original back. Each numbered effect chooses a saturation, per-channel scales and one
 * offset for apply. apply chains a saturation matrix with a scale-and-offset matrix. Any effect
 * replaces the filter set before it rather than stacking on top of it.
 */
package com.weltalin.app2019.couplephotosuit.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects drawn over the photo. Effect 0 restores the original colours. */
public class ImageFilters {

    /** Sets the saturation, then scales red, green and blue and adds an offset (0-255) to each. */
    private static void apply(ImageView view, float saturation, float r, float g, float b, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 gives grey, 1 keeps the colours and 2 pushes them twice as far from grey.
        matrix.setSaturation(saturation);
        // postConcat makes this matrix act after the saturation step: colours first move toward or
        // away from grey, then each channel is scaled and offset.
        matrix.postConcat(new ColorMatrix(new float[]{
                r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffect0(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        apply(view, 0, 1, 1, 1, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        apply(view, 0, 1.07f, 0.74f, 0.43f, 0);
    }

    /** Invert. */
    public static void applyEffect3(ImageView view) {
        apply(view, 1, -1, -1, -1, 255);
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        apply(view, 1, 1.2f, 1, 0.8f, 0);
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        apply(view, 1, 0.8f, 1, 1.2f, 0);
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        apply(view, 1, 1, 1, 1, 50);
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        apply(view, 1, 1, 1, 1, -50);
    }

    /** More contrast. */
    public static void applyEffect8(ImageView view) {
        // 1.5 × 128 - 64 = 128, so mid-grey stays put while darker and lighter values spread
        // apart.
        apply(view, 1, 1.5f, 1.5f, 1.5f, -64);
    }

    /** Less contrast. */
    public static void applyEffect9(ImageView view) {
        // 0.6 × 128 + 51 ≈ 128, so every value is pulled toward mid-grey.
        apply(view, 1, 0.6f, 0.6f, 0.6f, 51);
    }

    /** Vivid. */
    public static void applyEffect10(ImageView view) {
        apply(view, 2, 1, 1, 1, 0);
    }

    /** Muted. */
    public static void applyEffect11(ImageView view) {
        apply(view, 0.4f, 1, 1, 1, 0);
    }

    /** Red tint. */
    public static void applyEffect12(ImageView view) {
        apply(view, 1, 1.3f, 0.9f, 0.9f, 0);
    }

    /** Green tint. */
    public static void applyEffect13(ImageView view) {
        apply(view, 1, 0.9f, 1.3f, 0.9f, 0);
    }

    /** Blue tint. */
    public static void applyEffect14(ImageView view) {
        apply(view, 1, 0.9f, 0.9f, 1.3f, 0);
    }

    /** Faded. */
    public static void applyEffect15(ImageView view) {
        apply(view, 0.5f, 1.1f, 1, 0.8f, 20);
    }

    /** Hard grey. */
    public static void applyEffect16(ImageView view) {
        apply(view, 0, 1.6f, 1.6f, 1.6f, -80);
    }

    /** Cyanotype. */
    public static void applyEffect17(ImageView view) {
        apply(view, 0, 0.6f, 0.9f, 1.2f, 0);
    }

    /** Grey negative. */
    public static void applyEffect18(ImageView view) {
        apply(view, 0, -1, -1, -1, 255);
    }
}
