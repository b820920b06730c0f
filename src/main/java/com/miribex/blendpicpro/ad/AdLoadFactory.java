/*
 * Creates a new AdLoader of one of two concrete kinds on each call.
 */
package com.miribex.blendpicpro.ad;

public class AdLoadFactory {
    public static AdLoader getAdMobLoader () {
        return new MobAdLoader();
    }

    public static AdLoader getFacebookAdLoader () {
        return new FacebookAdLoader();
    }
}
