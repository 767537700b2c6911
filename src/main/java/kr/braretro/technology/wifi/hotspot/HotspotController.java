/*
 * Turns the device's portable Wi-Fi hotspot on or off on a background thread and reports the
 * outcome through a listener and a toast. Requests go through startTurnThread, whose TurnThread
 * claims the shared changing flag under the controller's lock and then runs turnOn or turnOff,
 * both of which call WifiApManager. turnOn stores whether station Wi-Fi was on before the hotspot
 * starts, and turnOff reads that value back to restore it. The wifiApEnabled flag is a cached
 * result that only the constructor, turnOn and turnOff update.
 */
package kr.braretro.technology.wifi.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import kr.braretro.technology.wifi.hotspot.data.HotspotStateHelper;

public class HotspotController {
    private final static String tag = HotspotController.class.getSimpleName();
    /**
     * 在线程中展示toast
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created without a looper argument, so it runs on the looper of the
            // thread that built the controller; code 100 carries the toast text under the
            // "message" key.
            switch (msg.what) {
                case 100: {
                    Bundle data = msg.getData();
                    String message = data.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
    protected StateListener listener;
    private boolean wifiApEnabled = false;
    private WifiApManager apManager;
    private HotspotStateHelper stateHelper;
    /**
     * Set while a turn is in progress so that a second TurnThread started meanwhile returns
     * without acting; turnOn and turnOff clear it when they finish.
     */
    private volatile boolean changing = false;
    private Context context;
    private WifiConfiguration apConfig;

    /**
     * Takes a snapshot of the hotspot state, so isWifiApEnabled reports that snapshot until a turn
     * updates it.
     */
    public HotspotController(Context context, StateListener listener) {
        apManager = new WifiApManager(context);
        wifiApEnabled = apManager.isWifiApEnabled();
        apConfig = apManager.getWifiApConfig();
        stateHelper = new HotspotStateHelper(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Re-reads the configuration on every call instead of returning the copy taken at
     * construction; the result is null if the reflective lookup fails.
     */
    public WifiConfiguration getApConfig() {
        apConfig = apManager.getWifiApConfig();
        return apConfig;
    }

    /**
     * Posts to the handler so that turnOn and turnOff, which run off that thread, can still show a
     * toast.
     */
    public void showMessage(int what, String msg) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("message", msg);
        message.what = 100;
        message.setData(data);
        handler.sendMessage(message);
    }

    public void startTurnThread(boolean enable) {
        new TurnThread(enable).start();
    }

    /**
     * Returns the cached flag; getWifiApState gives the live value.
     */
    public boolean isWifiApEnabled() {
        return wifiApEnabled;
    }

    public int getWifiApState() {
        return apManager.getWifiApState();
    }

    public void turnOn() {
        Log.d(tag, "turnOn");
        changing = true;
        String result;

        // Read before the hotspot starts, because startWifiAp switches station Wi-Fi off when
        // enabling.
        boolean isWifiEnabled = apManager.isWifiEnabled();
        AppConfig.wifiApState = apManager.getWifiApState();
        Log.d(tag, "wifi_ap_state=" + AppConfig.wifiApState);
        // If the hotspot is already on, no toast is shown and the listener just receives the
        // cached flag.
        if (!apManager.isWifiApEnabled()) {
            boolean succ = apManager.startWifiAp(null, true);
            if (succ) {
                result = context.getString(R.string.turn_on_portable_wifi_hotspot);
                // Saved only on success, so turnOff restores the Wi-Fi state from before this
                // turn.
                stateHelper.saveWifiEnabled(isWifiEnabled);
                wifiApEnabled = true;
            } else {
                result = context.getString(R.string.turn_on_portable_wifi_hotspot_failed);
                wifiApEnabled = false;
            }
            Log.e(tag, "turnOn result: " + result);
            showMessage(100, result);
        }

        Log.e(tag, "turnOn mIsWifiApEnabled: " + wifiApEnabled);
        // Runs on whichever thread called turnOn, which is a TurnThread when started through
        // startTurnThread.
        listener.onApStateChanged(wifiApEnabled);
        changing = false;
    }

    public void turnOff() {
        Log.d(tag, "turnOff");
        changing = true;
        String result;

        AppConfig.wifiApState = apManager.getWifiApState();
        Log.d(tag, "wifi_ap_state=" + AppConfig.wifiApState);
        if (apManager.isWifiApEnabled()) {
            boolean succ = apManager.startWifiAp(null, false);
            if (succ) {
                result = context.getString(R.string.turn_off_portable_wifi_hotspot);
                // Restores the station Wi-Fi state saved by the last successful turnOn.
                boolean originalWifiEnabled = stateHelper.getSavedWifiEnabled();
                apManager.setWifiEnabled(originalWifiEnabled);
                wifiApEnabled = false;
            } else {
                result = context.getString(R.string.turn_off_portable_wifi_hotspot_failed);
                wifiApEnabled = true;
            }
            Log.e(tag, "turnOn result: " + result);
            showMessage(100, result);
        }
        Log.e(tag, "turnOff mIsWifiApEnabled: " + wifiApEnabled);
        listener.onApStateChanged(wifiApEnabled);
        changing = false;
    }

    class TurnThread extends Thread {
        boolean enable;

        TurnThread(boolean enable) {
            this.enable = enable;
        }

        @Override
        public void run() {
            // Checking and setting changing under the controller's lock keeps two threads started
            // together from both proceeding; the lock is released before the slow turn runs.
            synchronized (HotspotController.this) {
                if (changing) {
                    return;
                }
                changing = true;
            }
            if (enable) {
                turnOn();
            } else {
                turnOff();
            }
        }
    }

    public interface StateListener {
        void onApStateChanged(boolean isEnable);
    }
}
