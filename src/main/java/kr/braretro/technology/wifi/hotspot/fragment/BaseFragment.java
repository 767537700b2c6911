/*
 * Shared base for the app's fragments. It requires the host context to implement
 * OnFragmentInteractionListener and keeps three protected fields for subclasses: that listener,
 * the host cast to MainActivity, and a HotspotStateHelper.
 */
package kr.braretro.technology.wifi.hotspot.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.braretro.technology.wifi.hotspot.MainActivity;
import kr.braretro.technology.wifi.hotspot.data.HotspotStateHelper;

public class BaseFragment extends h {

    protected MainActivity mainActivity;
    protected BaseFragment.OnFragmentInteractionListener listener;
    protected HotspotStateHelper helper;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // Attaching to a host without the interface fails at once with a RuntimeException that
        // names the context.
        if (context instanceof BaseFragment.OnFragmentInteractionListener) {
            listener = (BaseFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);

        //Fragment 가 속해있는 액티비티를 가져옵니다
        mainActivity = (MainActivity)c();
        // helper stays null until this method runs, so subclass code that reads it depends on this
        // method having run first.
        helper = new HotspotStateHelper(c());
    }

    @Override
    public void p() {
        super.p();
        // From here on listener is null, which is why callers such as AdFragment's callbacks check
        // it before use.
        listener = null;
    }

    public interface OnFragmentInteractionListener {

        void onAdStateChanged(int state, int error);

        void setSaveEnabled(boolean enabled);

        void onSaveResult(boolean configChanged, boolean success);
    }
}
