/*
 * Plain stand-in for the legacy AdMob AdRequest.
 */
package com.google.ads;

public class AdRequest {
}
