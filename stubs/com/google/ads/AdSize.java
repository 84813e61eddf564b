/*
 * Plain stand-in for the legacy AdMob AdSize.
 */
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
