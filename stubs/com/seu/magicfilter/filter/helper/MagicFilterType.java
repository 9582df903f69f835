// Stand-in for the filter list of the magic-filter camera library (com.seu.magicfilter), which is
// not served. Each filter tints the stand-in's plain camera frames with its own colour.
package com.seu.magicfilter.filter.helper;

public enum MagicFilterType {
    NONE, FAIRYTALE, SUNRISE, SUNSET, WHITECAT, BLACKCAT, BEAUTY, SKINWHITEN, HEALTHY, SWEETS, ROMANCE,
    SAKURA, WARM, ANTIQUE, NOSTALGIA, CALM, LATTE, TENDER, COOL, EMERALD, EVERGREEN, CRAYON, SKETCH, AMARO,
    BRANNAN, BROOKLYN, EARLYBIRD, FREUD, HEFE, HUDSON, INKWELL, KEVIN, LOMO, N1977, NASHVILLE, PIXAR, RISE,
    SIERRA, SUTRO, TOASTER2, VALENCIA, WALDEN, XPROII;

    /** RGB tint of this filter (NONE leaves the frame as it is). */
    public int tint() {
        return this == NONE ? 0xFFFFFF : java.awt.Color.HSBtoRGB(ordinal() / (float) values().length, 0.35f, 1f) & 0xFFFFFF;
    }
}
