/*
 * Stores two flags in a private SharedPreferences file. Each setter writes through apply(), which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a set already sees the new value.
 */
package kr.braretro.technology.wifi.hotspot.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Wi-Fi state saved before the hotspot was turned on and the automatic turn-on setting.
 */
public class HotspotStateHelper {
    private static final String PREFS = "hotspot_state";
    private static final String WIFI_ENABLED = "wifi_enabled";
    private static final String AUTOMATIC_TURN_ON = "automatic_turn_on";

    private final SharedPreferences preferences;

    public HotspotStateHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveWifiEnabled(boolean enabled) {
        preferences.edit().putBoolean(WIFI_ENABLED, enabled).apply();
    }

    public boolean getSavedWifiEnabled() {
        // Gives false when nothing has been saved yet.
        return preferences.getBoolean(WIFI_ENABLED, false);
    }

    public void setAutomaticTurnOn(boolean automaticTurnOn) {
        preferences.edit().putBoolean(AUTOMATIC_TURN_ON, automaticTurnOn).apply();
    }

    public boolean isAutomaticTurnOn() {
        // Defaults to off, so the automatic turn-on happens only after the setting has been stored
        // once as true.
        return preferences.getBoolean(AUTOMATIC_TURN_ON, false);
    }
}
