/* Stand-in for the Banner 1.4 library's BannerConfig, which no registry here serves (only the
 * 2.x API is): the indicator style and gravity values the app passes (by name or as 1, 6, 7). */
package com.youth.banner;

public class BannerConfig {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
