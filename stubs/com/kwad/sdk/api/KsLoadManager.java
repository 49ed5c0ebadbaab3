/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load answers its listener before the method returns, with the ads placed for the scene's
 * position, unlike the SDK, which fetches ads over the network and answers later.
 */
public class KsLoadManager {
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_NO_AD = 2;

    interface LoadListener {
        void onError(int code, String msg);
    }

    public interface SplashScreenAdListener extends LoadListener {
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FullScreenVideoAdListener extends LoadListener {
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface NativeAdListener extends LoadListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        List<KsSplashScreenAd> ads = serve(scene, KsSplashScreenAd.class, listener);
        if (ads != null) {
            listener.onSplashScreenAdLoad(ads.isEmpty() ? null : ads.get(0));
        }
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        List<KsFullScreenVideoAd> ads = serve(scene, KsFullScreenVideoAd.class, listener);
        if (ads != null) {
            listener.onFullScreenVideoAdLoad(ads);
        }
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        List<KsNativeAd> ads = serve(scene, KsNativeAd.class, listener);
        if (ads != null) {
            listener.onNativeAdLoad(ads);
        }
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        List<KsRewardVideoAd> ads = serve(scene, KsRewardVideoAd.class, listener);
        if (ads != null) {
            listener.onRewardVideoAdLoad(ads);
        }
    }

    /**
     * The placed ads of the type, at most the scene's adNum, or null after answering onError.
     */
    private static <T> List<T> serve(KsScene scene, Class<T> type, LoadListener listener) {
        if (KsAdSDK.getConfig() == null) {
            listener.onError(ERROR_NOT_INIT, "KsAdSDK.init was not called");
            return null;
        }
        List<Object> placed = KsAdSDK.placed(scene.getPosId());
        if (placed == null) {
            listener.onError(ERROR_NO_AD, "no ad for position " + scene.getPosId());
            return null;
        }
        List<T> ads = new ArrayList<>();
        for (Object ad : placed) {
            if (type.isInstance(ad) && ads.size() < scene.getAdNum()) {
                ads.add(type.cast(ad));
            }
        }
        return ads;
    }
}
