/*
 * Stand-in for the ad SDK's Ad, the ad handed to a listener. The ad service is not rebuilt.
 */
package com.facebook.ads;

public interface Ad {
}
