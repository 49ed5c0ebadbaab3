/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

/**
 * What the full-screen and the reward video ads share: the enabled flag, the play config of the
 * last show, and the user's actions on the shown video.
 */
abstract class KsVideoAd {
    interface VideoListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();
    }

    private final boolean enabled;
    private KsVideoPlayConfig showConfig;
    VideoListener listener;

    KsVideoAd(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAdEnable() {
        return enabled;
    }

    /**
     * The play config of the last show; null when it was left to the defaults.
     */
    public KsVideoPlayConfig getShowConfig() {
        return showConfig;
    }

    void show(KsVideoPlayConfig config) {
        showConfig = config;
        listener.onVideoPlayStart();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onPageDismiss();
    }

    public void playError(int what, int extra) {
        listener.onVideoPlayError(what, extra);
    }
}
