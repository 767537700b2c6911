/*
 * Stand-in for the support library's Fragment under the obfuscated name the app's code uses (not
 * served by any registry). android.app.Fragment does the work; its callbacks are forwarded to the
 * names the app overrides, and the short names call the matching Fragment methods.
 */
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends android.app.Fragment, so it lives in the activity's platform fragment manager; the
 * support library's Fragment does not extend it and uses its own fragment manager.
 */
public class h extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        j();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        p();
    }

    public void a(Context context) {
    }

    public void f(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void j() {
    }

    public void p() {
    }

    public final Activity c() {
        return getActivity();
    }

    public final Resources d() {
        return getResources();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final CharSequence b(int resId) {
        return getText(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
