/*
 * Stand-in for AdMob's banner sizes (the ad service is not rebuilt): the one size the app asks for.
 */
package com.google.ads;

public final class AdSize {
    /** The standard banner. */
    public static final AdSize a = new AdSize();
}
