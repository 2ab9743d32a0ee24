/*
 * Stand-in for the ad SDK's AdSettings. With no ad service there are no test devices to register.
 */
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
