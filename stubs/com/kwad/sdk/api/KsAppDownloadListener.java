/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();

    void onDownloadPaused();
}
