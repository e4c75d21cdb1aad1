/*
 * Static one-line wrappers over platform setters for StaticLayout.Builder, LayerDrawable,
 * PlaybackParams and StrictMode thread policy builders. Apart from the speed setter, these
 * wrappers return nothing. Callers therefore obtain a builder, apply each option in turn, and then
 * build it themselves.
 */
package com.calderix.japaneseguru.ui.reading;

import android.graphics.drawable.LayerDrawable;
import android.media.PlaybackParams;
import android.os.StrictMode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class StaticLayoutHelper {
    /**
     * Lays out characters from index 0 up to length, so length must not exceed input.length().
     */
    public static StaticLayout.Builder obtainLayoutBuilder(CharSequence input, int length, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(input, 0, length, paint, width);
    }

    public static void applyMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void applyAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
        builder.setTextDirection(heuristic);
    }

    public static void applyEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt mode) {
        builder.setEllipsize(mode);
    }

    public static void applyIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }

    public static void applyHyphenationFrequency(StaticLayout.Builder builder, int frequency) {
        builder.setHyphenationFrequency(frequency);
    }

    public static void applyLineSpacing(StaticLayout.Builder builder, float multiplier) {
        // The additive spacing is fixed at 0, so line height is scaled only by the multiplier. For
        // example, 1.5 gives lines one and a half times the font's natural spacing.
        builder.setLineSpacing(0.0f, multiplier);
    }

    public static void centerLayerGravity(LayerDrawable drawable) {
        // Acts on layer index 1, the second layer. The value 17 is Gravity.CENTER.
        drawable.setLayerGravity(1, 17);
    }

    public static void sizeLayer(LayerDrawable drawable, int width, int height) {
        drawable.setLayerSize(1, width, height);
    }

    /**
     * Sets speed 2.0 on the given params and returns that same object, so the result can go
     * straight to a player.
     */
    public static PlaybackParams applyDoubleSpeed(PlaybackParams params) {
        return params.setSpeed(2.0f);
    }

    public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder policyBuilder) {
        policyBuilder.detectResourceMismatches();
    }
}
