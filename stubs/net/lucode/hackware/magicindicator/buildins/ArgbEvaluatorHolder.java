// Stand-in for MagicIndicator (net.lucode.hackware is not served): blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

/**
 * Blends two ARGB colours.
 */
public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    /** The colour at {@code fraction} (0..1) of the way from {@code startValue} to {@code endValue}. */
    public static int eval(float fraction, int startValue, int endValue) {
        int a = mix(fraction, startValue >>> 24, endValue >>> 24);
        int r = mix(fraction, (startValue >> 16) & 0xff, (endValue >> 16) & 0xff);
        int g = mix(fraction, (startValue >> 8) & 0xff, (endValue >> 8) & 0xff);
        int b = mix(fraction, startValue & 0xff, endValue & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(float fraction, int start, int end) {
        // Rounds to the nearest value, while MagicIndicator's ArgbEvaluatorHolder truncates each
        // channel with an int cast.
        return start + Math.round(fraction * (end - start));
    }
}
