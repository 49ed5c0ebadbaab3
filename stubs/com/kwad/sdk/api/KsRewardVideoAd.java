/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends KsVideoAd {
    public interface RewardAdInteractionListener extends VideoListener {
        void onRewardVerify();
    }

    public KsRewardVideoAd(boolean enabled) {
        super(enabled);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored; the SDK opens its video page from it.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        show(config);
    }

    /**
     * The user has watched enough for the reward.
     */
    public void reward() {
        ((RewardAdInteractionListener) listener).onRewardVerify();
    }
}
