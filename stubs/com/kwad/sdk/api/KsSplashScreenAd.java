/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    private SplashScreenAdInteractionListener listener;

    /**
     * The splash as a fragment: a plain placeholder that reports the show start when shown.
     */
    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        SplashFragment fragment = new SplashFragment();
        fragment.ad = this;
        return fragment;
    }

    public void click() {
        listener.onAdClicked();
    }

    public void skip() {
        listener.onSkippedAd();
    }

    public void end() {
        listener.onAdShowEnd();
    }

    public void showError(int code, String extra) {
        listener.onAdShowError(code, extra);
    }

    public static class SplashFragment extends Fragment {
        KsSplashScreenAd ad;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(inflater.getContext());
            view.setBackgroundColor(Color.DKGRAY);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            ad.listener.onAdShowStart();
        }
    }
}
