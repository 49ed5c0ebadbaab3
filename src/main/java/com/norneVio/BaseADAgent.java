/*
 * Defines what every ad agent implements: load and open for splash, banner, interstitial, offer
 * wall, native message and video ads, plus close for all but splash and offer wall. init stores
 * the Activity both in mActivity and in ADManager, so it must run before any call that shows a
 * view or fragment through ADManager.
 */
package com.norneVio;

import android.app.Activity;

import com.libVigame.VigameLog;

/**
 * One ad source of the framework. The framework calls init with its Activity, then loadAdSource,
 * then load, open and close for each kind of ad.
 */
public abstract class BaseADAgent {
    protected Activity mActivity;

    public boolean init(Activity activity) {
        mActivity = activity;
        ADManager.getInstance().setActivity(activity);
        // The base always reports success.
        return true;
    }

    /**
     * Only logs "<agent name> ready" under tag BaseADAgent.
     */
    protected void onInitFinish() {
        VigameLog.i("BaseADAgent", getAgentName() + " ready");
    }

    public abstract void loadAdSource(ADSourceParam sourceParam);

    public abstract void loadSplash(ADParam param);

    public abstract void openSplash(ADParam param);

    public abstract void loadBanner(ADParam param);

    public abstract void openBanner(ADParam param);

    public abstract void closeBanner(ADParam param);

    public abstract void loadIntersitial(ADParam param);

    public abstract void openIntersitial(ADParam param);

    public abstract void closeIntersitial(ADParam param);

    public abstract void loadOfferWall(ADParam param);

    public abstract void openOfferWall(ADParam param);

    public abstract void loadMsg(ADParam param);

    public abstract void openMsg(ADParam param);

    public abstract void closeMsg(ADParam param);

    public abstract void loadVideo(ADParam param);

    public abstract void openVideo(ADParam param);

    public abstract void closeVideo(ADParam param);

    public abstract String getAgentName();
}
