/*
 * Shows a banner ad from the fragment_ad layout and passes the fragment's lifecycle on to it: the
 * view is inflated in onCreateView, the AdView is found and sent one request in onActivityCreated,
 * and pause, resume and destroy are forwarded to it.
 */
package com.peldelia.ex2048;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/*
 * Fragment containing Ad and managing it
 */
public class AdFragment extends Fragment {

    private AdView adView;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView() returns the view built in onCreateView, which has already run by the time
        // onActivityCreated is called.
        adView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ad, container, false);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onActivityCreated assigned the field.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
