/*
 * Wraps WifiManager to read and change the hotspot state and configuration, reaching the hotspot
 * methods through reflection on WifiManager's runtime class. Each reflective call catches every
 * exception, logs it and returns a fallback: false, null or WIFI_AP_STATE_FAILED. isWifiApEnabled
 * builds on getWifiApState, so its answer depends on the state shift applied there.
 */
package kr.braretro.technology.wifi.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

public class WifiApManager {
    private final WifiManager wifiManager;

    private WifiConfiguration config = null;

    public WifiApManager(Context context) {
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }

    public int getWifiApState() {
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            // For example, a raw state of 3 becomes 13, while 12 is returned unchanged.
            int state = (Integer) method.invoke(wifiManager);
            // states reported below 10 are shifted into the 10.. range
            if (state < 10) {
                state = state + 10;
            }
            Log.d("WifiAP", "getWifiAPState.state " + (state == -1 ? "UNKNOWN" : state));
            return state;
        } catch (Exception e) {
            Log.e("WifiApManager", "", e);
            // Any reflection failure reports WIFI_AP_STATE_FAILED, so isWifiApEnabled returns false.
            return WifiManager.WIFI_AP_STATE_FAILED;
        }
    }

    /**
     * Returns the platform's boolean, or false when the reflective lookup or call throws.
     */
    public boolean setWifiApConfig(WifiConfiguration wifiConfigModel) {
        boolean result = false;
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
            result = (Boolean)method.invoke(wifiManager, wifiConfigModel);
            return result;
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
        }
        return result;
    }

    /**
     * Returns the reflective call's result, or false if the method is missing or throws; when
     * enable is false, station Wi-Fi is left as it is.
     */
    public boolean startWifiAp(WifiConfiguration config, boolean enable) {
        boolean result = false;
        try {
            // Station Wi-Fi is switched off before the hotspot is requested and is not switched
            // back here if the hotspot call fails.
            if (enable) {
                wifiManager.setWifiEnabled(false);
            }
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
            result = (Boolean)method.invoke(wifiManager, config, enable);
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
        }
        return result;
    }

    public boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isWifiApEnabled() {
        // Any state other than WIFI_AP_STATE_ENABLED, including enabling, gives false.
        return getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED;
    }

    public WifiConfiguration getWifiApConfig() {
        WifiConfiguration result = null;
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            result = (WifiConfiguration)method.invoke(wifiManager);
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
        }
        return result;
    }
}
