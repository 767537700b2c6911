/*
 * Hosts the main screen: a switch that asks HotspotController to turn the access point on or off,
 * and the fragments that report back through OnFragmentInteractionListener. Turning runs on the
 * controller's TurnThread, which calls onApStateChanged; that callback posts to the UI thread to
 * set the switch to the outcome. The setup fragment enables or disables saving through
 * setSaveEnabled, which may arrive before the options menu exists. After a successful save,
 * onSaveResult turns the access point on again if it was running.
 */
package kr.braretro.technology.wifi.hotspot;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import kr.braretro.technology.wifi.hotspot.data.HotspotStateHelper;
import kr.braretro.technology.wifi.hotspot.fragment.BaseFragment;

public class MainActivity extends Activity
        implements BaseFragment.OnFragmentInteractionListener, HotspotController.StateListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private HotspotController controller;
    private CompoundButton hotspotSwitch;
    private MenuItem saveItem;
    /**
     * Cached so that a setSaveEnabled call made before the menu exists is still applied when
     * onCreateOptionsMenu creates the item.
     */
    private boolean saveEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        controller = new HotspotController(this, this);
        hotspotSwitch = findViewById(R.id.hotspot_switch);
        hotspotSwitch.setChecked(controller.isWifiApEnabled());
        hotspotSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already flipped the switch, so isChecked() is the state being
                // asked for; onApStateChanged later sets the switch to the actual outcome, which
                // can undo the flip on failure.
                controller.startTurnThread(hotspotSwitch.isChecked());
            }
        });

        // Only when the stored setting is on and the access point is not already on, so starting
        // with the hotspot running does not turn it on a second time.
        if (new HotspotStateHelper(this).isAutomaticTurnOn() && !controller.isWifiApEnabled()) {
            controller.startTurnThread(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        saveItem = menu.add(R.string.save);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Applies any state that setSaveEnabled cached before the menu existed.
        saveItem.setEnabled(saveEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == saveItem) {
            // The same save as the setup screen's button_save.
            findViewById(R.id.button_save).performClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Called on the TurnThread. */
    @Override
    public void onApStateChanged(final boolean isEnable) {
        // Views may only be changed on the UI thread, so the value is posted there instead of
        // being set from the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hotspotSwitch.setChecked(isEnable);
            }
        });
    }

    @Override
    public void onAdStateChanged(int state, int error) {
        // Ad load outcomes are only logged, under this class's simple name as the tag.
        Log.d(TAG, "onAdStateChanged state: " + state + " error: " + error);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
        // Null until the options menu has been created; saveEnabled carries the value until then.
        if (saveItem != null) {
            saveItem.setEnabled(enabled);
        }
    }

    @Override
    public void onSaveResult(boolean configChanged, boolean success) {
        // Saving turned a running access point off; the controller still counts it as on, and
        // turning it on again starts it with the new configuration.
        if (success && controller.isWifiApEnabled()) {
            controller.startTurnThread(true);
        }
    }
}
