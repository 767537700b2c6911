/*
 * Process-wide static values: the SDK level, read once when the class loads, and an access point
 * state.
 */
package kr.braretro.technology.wifi.hotspot;

import android.os.Build;

public class AppConfig {
    public static int sdkVersion = Build.VERSION.SDK_INT;
    // HotspotController stores the last access point state read here.
    public static int wifiApState;
}
