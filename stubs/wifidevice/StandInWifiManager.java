/*
 * Stand-in for the device's Wi-Fi (a device is not rebuilt). Android 35's WifiManager no longer has
 * the hidden setWifiApEnabled(WifiConfiguration, boolean) that WifiApManager calls by reflection;
 * this WifiManager declares it and keeps Wi-Fi on/off, the access point state and the access point
 * configuration in memory. The start and the tests put it in place as the activity's Wi-Fi service.
 */
package wifidevice;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class StandInWifiManager extends WifiManager {
    private boolean wifiEnabled = true;
    private int wifiApState = WIFI_AP_STATE_DISABLED;
    private WifiConfiguration wifiApConfiguration;

    public StandInWifiManager(Context context) {
        super(context, null, context.getMainLooper());
    }

    /** Turns the access point on or off, with the given configuration or else the stored one. */
    public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
        if (configuration != null) {
            wifiApConfiguration = configuration;
        }
        // The state jumps straight to enabled or disabled and every call succeeds; a device passes
        // through the enabling or disabling state first and can fail.
        wifiApState = enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
        return true;
    }

    /** The WifiManager constructor asks this of the service, which the stand-in does not have. */
    @Override
    public boolean isVerboseLoggingEnabled() {
        return false;
    }

    @Override
    public int getWifiApState() {
        return wifiApState;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    @Override
    public boolean setWifiEnabled(boolean enabled) {
        wifiEnabled = enabled;
        return true;
    }

    @Override
    public WifiConfiguration getWifiApConfiguration() {
        return wifiApConfiguration;
    }

    @Override
    public boolean setWifiApConfiguration(WifiConfiguration configuration) {
        wifiApConfiguration = configuration;
        return true;
    }
}
