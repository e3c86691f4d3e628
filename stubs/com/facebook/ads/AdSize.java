/*
 * Stand-in for the ad SDK's AdSize (an ad service, not rebuilt here): the banner size that the app
 * names.
 */
package com.facebook.ads;

/**
 * A banner size.
 */
public class AdSize {

    /** A banner 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    /**
     * Unlike the SDK's AdSize, this one holds no width or height.
     */
    private AdSize() {
    }
}
