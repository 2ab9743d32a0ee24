/*
 * Stand-in for the ad SDK's AdSize: the banner size asked for.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
