// Stands in for youth banner 1.4.x's BannerConfig (com.youth.banner), which no registry here serves.
package com.youth.banner;

/** Indicator styles and gravities, with the library's values. */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
