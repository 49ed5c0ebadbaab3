/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends KsVideoAd {
    public interface FullScreenVideoAdInteractionListener extends VideoListener {
        void onSkippedVideo();
    }

    public KsFullScreenVideoAd(boolean enabled) {
        super(enabled);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored; the SDK opens its video page from it.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        show(config);
    }
}
