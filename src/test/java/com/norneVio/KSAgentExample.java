/*
 * Runs KSAgent through one pass of each ad kind as the framework would (init, loadAdSource, then
 * load and open per param) and prints each param's status list to standard output. It asserts
 * nothing and fails only if a call throws. The placed ads play the user's part: the splash ends,
 * the full-screen video is clicked and closed, the message is opened and closed at once, and the
 * reward video rewards before it closes.
 */
package com.norneVio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.norneVio.ADAgents.KSAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The framework's part and no more: starts KSAgent on an Activity, loads and opens each kind of ad
 * on ads placed in the ad SDK stand-in, and prints what each param reports.
 * Run: mvn -B test -Dtest=KSAgentExample
 */
@RunWith(RobolectricTestRunner.class)
public class KSAgentExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KSAgent agent = new KSAgent();
        agent.init(activity);
        // init must come first so ADManager holds the Activity before any ad is shown.
        agent.loadAdSource(new ADSourceParam("90009"));

        KsSplashScreenAd splashAd = new KsSplashScreenAd();
        KsAdSDK.place(101, splashAd);
        ADParam splash = new ADParam(1, "101", null);
        agent.loadSplash(splash);
        agent.openSplash(splash);
        // Idling runs the splash fragment's add commit before end removes it.
        shadowOf(Looper.getMainLooper()).idle();
        splashAd.end();
        print("splash", splash);

        KsFullScreenVideoAd fullScreenAd = new KsFullScreenVideoAd(true);
        KsAdSDK.place(201, fullScreenAd);
        ADParam fullScreen = new ADParam(2, "201", null);
        agent.loadIntersitial(fullScreen);
        agent.openIntersitial(fullScreen);
        fullScreenAd.click();
        fullScreenAd.close();
        print("full-screen video", fullScreen);

        KsAdSDK.place(301, new KsNativeAd("Example app", "An example message", null, null, 1, 1, null));
        ADParam msg = new ADParam(3, "301", Map.of("width", "720", "x", "0", "y", "300"));
        agent.loadMsg(msg);
        agent.openMsg(msg);
        agent.closeMsg(msg);
        print("native message", msg);

        KsRewardVideoAd rewardAd = new KsRewardVideoAd(true);
        KsAdSDK.place(401, rewardAd);
        ADParam reward = new ADParam(4, "401", null);
        agent.loadVideo(reward);
        agent.openVideo(reward);
        // The reward must come before close for the status list to contain openSuccess.
        rewardAd.reward();
        rewardAd.close();
        print("reward video", reward);
    }

    private static void print(String kind, ADParam param) {
        // Prints, for example, "full-screen video: [loadSuccess, openSuccess, clicked, closed]".
        System.out.println(kind + ": " + param.getStatuses());
    }
}
