/*
 * Edits the Wi-Fi hotspot configuration: the SSID, a security type given as spinner positions 0, 1
 * or 2, the password, and an automatic turn-on option stored through helper. The view-setup
 * override reads the current configuration from WifiApManager, derives securityType from it and
 * fills the form in setupViews. Text and spinner changes re-run the save button check, which also
 * reports the enabled state to the host. Saving builds a new WifiConfiguration from the form,
 * hands it to WifiApManager and reports the outcome to the host listener.
 */
package kr.braretro.technology.wifi.hotspot.fragment;

import android.content.res.ColorStateList;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import kr.braretro.technology.wifi.hotspot.AppConfig;
import kr.braretro.technology.wifi.hotspot.R;
import kr.braretro.technology.wifi.hotspot.WifiApManager;

public class WifiApFragment extends BaseFragment
        implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = WifiApFragment.class.getSimpleName();

    private WifiApManager configManager;
    /**
     * Holds the configuration read at setup. Each save attempt replaces it with the newly built
     * configuration, which may be null.
     */
    private WifiConfiguration wifiConfig = null;

    private TextView saveButton;
    /**
     * The button's original colors, captured right after binding so that updateSaveButton can
     * restore them when it re-enables the button.
     */
    ColorStateList saveButtonTextColors;

    private TextView ssidText;
    private EditText passwordText;
    private View rootView;

    // spinner position: 0 open, 1 WPA PSK, 2 WPA2 PSK
    private int securityType = 0;

    /**
     * Passed to the host in onSaveResult. saveAndRestartHotspot resets it to false after a save
     * made while the hotspot is enabled.
     */
    private boolean configSaved = false;

    /**
     * Returns the security type of the given configuration as a spinner position.
     */
    public static int getSecurityType(WifiConfiguration config) {
        // WPA_PSK is tested first, so a configuration with both key-management bits set reports 1.
        // The config must not be null.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 1;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA2_PSK)) {
            return 2;
        }
        return 0;
    }

    public WifiConfiguration buildWifiConfiguration() {
        WifiConfiguration config = new WifiConfiguration();

        config.SSID = ssidText.getText().toString();

        // The cases compare spinner positions with KeyMgmt constants, which lines up because
        // KeyMgmt.NONE is 0 and KeyMgmt.WPA_PSK is 1. Position 2 is matched as a literal and
        // mapped to WPA2_PSK. For example, position 2 with the password "secret12" produces
        // WPA2_PSK, OPEN auth and that key.
        switch (securityType) {
            case WifiConfiguration.KeyMgmt.WPA_PSK: {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                // An empty password leaves preSharedKey unset rather than setting an empty key.
                if (passwordText.length() != 0) {
                    config.preSharedKey = passwordText.getText().toString();
                }
                break;

            }
            case 2: {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                if (passwordText.length() != 0) {
                    config.preSharedKey = passwordText.getText().toString();
                }
                break;
            }
            case WifiConfiguration.KeyMgmt.NONE: {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            }
            // Any position outside 0 to 2 produces null, which saveWifiConfiguration treats as
            // nothing to save.
            default:
                return null;
        }
        return config;
    }

    public boolean saveWifiConfiguration() {
        Log.d(TAG, "setWifiApConfiguration");

        wifiConfig = buildWifiConfiguration();
        boolean success = false;
        // A null build skips both the manager call and the host callback, and the method returns
        // false.
        if (wifiConfig != null) {
            Log.d(TAG, "Setup Wi-Fi AP Configuration");
            success = configManager.setWifiApConfig(wifiConfig);
            if (!success) {
                Toast.makeText(c(), a(R.string.alert_dialog_text_entry) + " Failed...", Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "Share Action Provider is null or mWifiConfig is null");
            }
            // Called on success and on failure, so the host hears about every attempted save.
            // listener must not be null at this point.
            listener.onSaveResult(configSaved, success);
        }
        return success;
    }

    public boolean saveAndRestartHotspot() {

        boolean success = false;

        // When the access point reports WIFI_AP_STATE_ENABLED, startWifiAp(null, false) runs
        // before the save. configSaved is reset afterwards, so onSaveResult has already received
        // the previous value.
        if (configManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED) {
            configManager.startWifiAp(null, false);
            success = saveWifiConfiguration();
            configSaved = false;
        } else {
            success = saveWifiConfiguration();
        }
        return success;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_wifi_hotspot, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        rootView = view;

        //Button Bind
        this.saveButton = view.findViewById(R.id.button_save);
        saveButtonTextColors = saveButton.getTextColors();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonSave(v);
            }
        });

        // The manager, and the securityType derived from its current configuration, must be ready
        // before setupViews, which reads wifiConfig and securityType to fill the form.
        configManager = new WifiApManager(c());

        wifiConfig = configManager.getWifiApConfig();
        if (wifiConfig != null) {
            securityType = getSecurityType(wifiConfig);
        }

        setupViews(view);
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSaveButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onButtonSave(View view) {

        if (saveAndRestartHotspot()) {
            Toast.makeText(c(), a(R.string.save_success), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.show_password:
                // Keeps the text class and swaps only the variation, so the typed password stays
                // while it switches between visible and masked.
                passwordText.setInputType(
                        InputType.TYPE_CLASS_TEXT | (((CheckBox) view).isChecked() ?
                                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));

                break;

                case R.id.automatic_turn_on:

                    boolean automaticTurnOn = ((CheckBox)view).isChecked();
                    // The checkbox state is passed to helper as soon as it is clicked, independent
                    // of the save button.
                    helper.setAutomaticTurnOn(automaticTurnOn);

                    break;


        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        securityType = position;
        // rootView is set at the start of view setup. Before that, a selection only updates
        // securityType.
        if (rootView != null) {
            updateFieldsVisibility(rootView);
            updateSaveButton();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setupViews(View rootView) {

        Spinner securitySpinner = rootView.findViewById(R.id.security);

        rootView.findViewById(R.id.type).setVisibility(View.VISIBLE);

        ssidText = rootView.findViewById(R.id.ssid);
        passwordText = rootView.findViewById(R.id.password);

        // The spinner adapter is replaced with the wifi_ap_security2 entries only below Ice Cream
        // Sandwich and only when the type is 0 or 1. Otherwise the adapter is left as it is.
        if (securityType < 2 && AppConfig.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.d(TAG, "AppConfig.sdkVersion=" + AppConfig.sdkVersion);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(c(), R.array.wifi_ap_security2,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            securitySpinner.setAdapter(adapter);
        }

        // Fields are filled only from an existing configuration, and the password only for types 1
        // and 2. With no configuration, securityType stays 0.
        if (wifiConfig != null) {

            ssidText.setText(wifiConfig.SSID);

            securitySpinner.setSelection(securityType);

            if (securityType == WifiConfiguration.KeyMgmt.WPA_PSK || securityType == 2) {
                passwordText.setText(wifiConfig.preSharedKey);
            }
        }
        // The text watchers are added after the fields are filled, so the setText calls above do
        // not run updateSaveButton. The explicit calls at the end set the initial state instead.
        ssidText.addTextChangedListener(this);
        passwordText.addTextChangedListener(this);
        rootView.findViewById(R.id.show_password).setOnClickListener(this);
        rootView.findViewById(R.id.automatic_turn_on).setOnClickListener(this);

        boolean automaticTurnOn = helper.isAutomaticTurnOn();
        ((CheckBox) rootView.findViewById(R.id.automatic_turn_on)).setChecked(automaticTurnOn);

        securitySpinner.setOnItemSelectedListener(this);

        updateFieldsVisibility(rootView);
        updateSaveButton();
    }

    private void updateFieldsVisibility(View rootView) {
        if (securityType == WifiConfiguration.KeyMgmt.NONE) {
            rootView.findViewById(R.id.fields).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.fields).setVisibility(View.VISIBLE);
        }
    }

    private void updateSaveButton() {
        // Saving is blocked when a PSK type has a password shorter than 8 characters or the SSID
        // is empty. For example, WPA2 with "abc1234" (7 characters) disables the button, while an
        // open network with any non-empty SSID enables it.
        if (((securityType == WifiConfiguration.KeyMgmt.WPA_PSK
                || securityType == 2 ) && passwordText.length() < 8) || (ssidText != null && ssidText.length() == 0)) {
            saveButton.setEnabled(false);
            saveButton.setTextColor(d().getColor(R.color.button));
            listener.setSaveEnabled(false);
        } else {
            saveButton.setEnabled(true);
            saveButton.setTextColor(saveButtonTextColors);
            listener.setSaveEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int end, int count) {

    }

}
