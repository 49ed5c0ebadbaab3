/*
 * Wraps a loaded splash ad in a Fragment added over the Activity's content view under the tag
 * "KSSpalsh", and turns the SDK listener's callbacks into ADParam status calls and ADManager
 * events. A click reports event 2 and a show start reports event 1. A show end and a skip both
 * remove the fragment by its tag and mark the param closed. A show error only records openFail: it
 * neither removes the fragment nor reports an event.
 */
package com.norneVio.ADAgents;

import android.app.Fragment;
import android.app.FragmentManager;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.libVigame.VigameLog;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

/**
 * Shows a loaded splash ad as a fragment over ADManager's Activity and reports its events to the
 * param, as KSAgent's other open methods do.
 */
public class KSSpalsh {
    private static final String TAG = "KSSpalsh";

    public static void openSlashFragment(KsSplashScreenAd ksSplashScreenAd, final ADParam param) {
        // The manager is captured before the listener is built, so close() later looks up the
        // fragment in the same FragmentManager it was added to.
        final FragmentManager manager = ADManager.getInstance().getActivity().getFragmentManager();
        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                VigameLog.i(TAG, "Splash clicked");
                param.onClicked();
                ADManager.getInstance().onADTJ(param, 2, 1);
            }

            @Override
            public void onAdShowError(int code, String extra) {
                VigameLog.e(TAG, "Splash show error,errorCode=" + code + ",extra=" + extra);
                param.openFail();
            }

            @Override
            public void onAdShowEnd() {
                VigameLog.i(TAG, "Splash show end");
                close();
            }

            @Override
            public void onAdShowStart() {
                VigameLog.i(TAG, "Splash show start");
                param.openSuccess();
                ADManager.getInstance().onADTJ(param, 1, 1);
            }

            @Override
            public void onSkippedAd() {
                VigameLog.i(TAG, "Splash skipped");
                close();
            }

            private void close() {
                // The fragment is found by tag because it exists only after getFragment returns; a
                // second close finds nothing and only appends closed again.
                Fragment shown = manager.findFragmentByTag(TAG);
                if (shown != null) {
                    manager.beginTransaction().remove(shown).commitAllowingStateLoss();
                }
                param.setStatusClosed();
            }
        });
        // commitAllowingStateLoss lets the add proceed even after the Activity saved its state;
        // the commit runs when the main looper next runs, which is why the tests idle the looper
        // before looking for the fragment.
        manager.beginTransaction().add(android.R.id.content, fragment, TAG).commitAllowingStateLoss();
    }
}
