/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class KsNativeAd {
    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayResume();

        void onVideoPlayPause();

        void onVideoPlayEnd();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    private final String appName;
    private final String adDescription;
    private final String appIconUrl;
    private final String actionDescription;
    private final int interactionType;
    private final int materialType;
    private final List<KsImage> imageList;
    private KsAppDownloadListener downloadListener;
    private VideoPlayListener videoPlayListener;

    public KsNativeAd(String appName, String adDescription, String appIconUrl, String actionDescription,
                      int interactionType, int materialType, List<KsImage> imageList) {
        this.appName = appName;
        this.adDescription = adDescription;
        this.appIconUrl = appIconUrl;
        this.actionDescription = actionDescription;
        this.interactionType = interactionType;
        this.materialType = materialType;
        this.imageList = imageList;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public List<KsImage> getImageList() {
        return imageList;
    }

    /**
     * A plain grey mark in place of the SDK's logo.
     */
    public Bitmap getSdkLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    /**
     * A plain black placeholder in place of the playing video.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        View videoView = new View(context);
        videoView.setBackgroundColor(Color.BLACK);
        return videoView;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * The user's download of the advertised app has reached this percentage; 100 is finished.
     */
    public void download(int percent) {
        if (percent >= 100) {
            downloadListener.onDownloadFinished();
        } else {
            downloadListener.onProgressUpdate(percent);
        }
    }

    /**
     * Clicks on the click views report onAdClicked; the ad view attached to a window reports
     * onAdShow.
     */
    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    listener.onAdClicked(clicked, KsNativeAd.this);
                }
            });
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                listener.onAdShow(KsNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }
}
