/*
 * Tests KSAgent's splash, full-screen video and reward video paths under Robolectric, each on an
 * ad placed under its own position code. Each test plays the user's side through the placed ad
 * (click, skip, reward, close, errors), then compares the param's whole status list and the load,
 * show and click events ADManager logged. The reported helper, shared with KSAgentMsgTest, reads
 * those events back from Robolectric's captured log.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Start, splash, full-screen video and reward video, as the framework drives them, on ads placed
 * in the ad SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAgentTest {
    /** The SDK starts once per process: every test class starts it with this same app id. */
    static final String APP_ID = "90009";

    private Activity activity;
    private KSAgent agent;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new KSAgent();
        agent.init(activity);
        agent.loadAdSource(new ADSourceParam(APP_ID));
    }

    /** The ad events ADManager.onADTJ reported for the param, e.g. "load success". */
    static List<String> reported(ADParam param) {
        // The trailing space keeps id 1 from matching id 12: "ADTJ id=1 " is no prefix of "ADTJ
        // id=12 load success".
        String prefix = "ADTJ id=" + param.getId() + " ";
        // Only this param's lines are kept, in logged order, with the prefix cut off.
        return ShadowLog.getLogsForTag("ADManager").stream()
                .filter(item -> item.msg.startsWith(prefix))
                .map(item -> item.msg.substring(prefix.length())).toList();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, which is when fragment commits take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheSdkOnceWithTheFirstAppId() {
        // A second loadAdSource with another id leaves the config on APP_ID: the SDK is not
        // started again.
        agent.loadAdSource(new ADSourceParam("12345"));
        assertEquals(APP_ID, KsAdSDK.getConfig().getAppId());
        assertEquals("kuaishou", agent.getAgentName());
    }

    @Test
    public void splashLoadsShowsOverTheActivityAndCloses() {
        KsSplashScreenAd ad = new KsSplashScreenAd();
        KsAdSDK.place(101, ad);
        // The code has spaces around the number, yet the load finds position 101 and succeeds.
        ADParam param = new ADParam(1, " 101 ", null);
        agent.loadSplash(param);
        agent.openSplash(param);
        // The splash fragment's add commit only runs when the looper idles.
        idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("KSSpalsh").isResumed());
        ad.click();
        // The skip closes the splash; the idle below applies the removal commit.
        ad.skip();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("KSSpalsh"));
        // The click gives clicked plus event 2; the skip gives closed with no event.
        assertEquals(Arrays.asList("loadSuccess", "openSuccess", "clicked", "closed"), param.getStatuses());
        assertEquals(Arrays.asList("load success", "show success", "click success"), reported(param));
    }

    @Test
    public void splashFailures() {
        ADParam none = new ADParam(2, "102", null);
        agent.loadSplash(none);
        agent.openSplash(none);
        // With nothing placed at 102 the load fails and the open fails without an ad; only the
        // load logs an event.
        assertEquals(Arrays.asList("loadFail", "openFail"), none.getStatuses());
        assertEquals(Arrays.asList("load fail"), reported(none));

        // Placing no ads leaves position 103 present but empty, which also fails the load.
        KsAdSDK.place(103);
        ADParam empty = new ADParam(3, "103", null);
        agent.loadSplash(empty);
        agent.openSplash(empty);
        assertEquals(Arrays.asList("loadFail", "openFail"), empty.getStatuses());

        KsSplashScreenAd ad = new KsSplashScreenAd();
        KsAdSDK.place(104, ad);
        ADParam broken = new ADParam(4, "104", null);
        agent.loadSplash(broken);
        agent.openSplash(broken);
        ad.showError(5, "no video");
        ad.end();
        // The show error records openFail, and the end that follows still appends closed.
        assertEquals(Arrays.asList("loadSuccess", "openFail", "closed"), broken.getStatuses());
    }

    @Test
    public void fullScreenVideoPlaysOnceAndReportsEachStep() {
        KsFullScreenVideoAd ad = new KsFullScreenVideoAd(true);
        KsAdSDK.place(201, ad);
        ADParam param = new ADParam(5, "201", null);
        agent.loadIntersitial(param);
        agent.openIntersitial(param);
        // In a portrait Activity no show config is passed; the landscape test below gets one with
        // landscape set.
        assertNull(ad.getShowConfig());
        ad.click();
        // A click also shows a Toast with the downloading text.
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        ad.close();
        // The second open after close fails: the ad plays once per load.
        agent.openIntersitial(param);
        assertEquals(Arrays.asList("loadSuccess", "openSuccess", "clicked", "closed", "openFail"), param.getStatuses());
        assertEquals(Arrays.asList("load success", "show success", "click success"), reported(param));
    }

    @Test
    public void fullScreenVideoFailures() {
        KsFullScreenVideoAd broken = new KsFullScreenVideoAd(true);
        KsAdSDK.place(202, broken);
        ADParam playError = new ADParam(6, "202", null);
        agent.loadIntersitial(playError);
        agent.openIntersitial(playError);
        // A play error records openFail, and the next open fails too.
        broken.playError(1, 2);
        agent.openIntersitial(playError);
        assertEquals(Arrays.asList("loadSuccess", "openSuccess", "openFail", "openFail"), playError.getStatuses());

        KsAdSDK.place(203, new KsFullScreenVideoAd(false));
        ADParam disabled = new ADParam(7, "203", null);
        agent.loadIntersitial(disabled);
        // The ad built with false loads but fails to open.
        agent.openIntersitial(disabled);
        assertEquals(Arrays.asList("loadSuccess", "openFail"), disabled.getStatuses());

        // 204 is placed with no ads and 205 not at all; both loads fail and log load fail.
        KsAdSDK.place(204);
        ADParam empty = new ADParam(8, "204", null);
        agent.loadIntersitial(empty);
        ADParam none = new ADParam(9, "205", null);
        agent.loadIntersitial(none);
        assertEquals(Arrays.asList("loadFail"), empty.getStatuses());
        assertEquals(Arrays.asList("load fail"), reported(empty));
        assertEquals(Arrays.asList("load fail"), reported(none));
    }

    @Test
    @Config(qualifiers = "land")
    public void fullScreenVideoPlaysLandscapeInALandscapeActivity() {
        KsFullScreenVideoAd ad = new KsFullScreenVideoAd(true);
        KsAdSDK.place(206, ad);
        ADParam param = new ADParam(10, "206", null);
        agent.loadIntersitial(param);
        agent.openIntersitial(param);
        // With the land qualifier the Activity is landscape, so the agent passes a show config
        // asking for landscape.
        assertTrue(ad.getShowConfig().isShowLandscape());
    }

    @Test
    public void rewardVideoSucceedsOnlyWhenRewardedBeforeDismissal() {
        KsRewardVideoAd ad = new KsRewardVideoAd(true);
        KsAdSDK.place(301, ad);
        ADParam param = new ADParam(11, "301", null);
        agent.loadVideo(param);
        agent.openVideo(param);
        ad.click();
        ad.reward();
        ad.close();
        agent.openVideo(param);
        // openSuccess is appended only on close after a reward, so clicked comes before it, and
        // the show event is logged then too.
        assertEquals(Arrays.asList("loadSuccess", "clicked", "openSuccess", "closed", "openFail"), param.getStatuses());
        assertEquals(Arrays.asList("load success", "click success", "show success"), reported(param));

        // Reloading the same param loads the ad again; closing without a reward records openFail
        // then closed and logs no show.
        agent.loadVideo(param);
        agent.openVideo(param);
        ad.close();
        assertEquals(Arrays.asList("loadSuccess", "clicked", "openSuccess", "closed", "openFail",
                "loadSuccess", "openFail", "closed"), param.getStatuses());
        assertEquals(Arrays.asList("load success", "click success", "show success", "load success"), reported(param));
    }

    @Test
    public void rewardVideoFailures() {
        KsRewardVideoAd broken = new KsRewardVideoAd(true);
        KsAdSDK.place(302, broken);
        ADParam playError = new ADParam(12, "302", null);
        agent.loadVideo(playError);
        agent.openVideo(playError);
        broken.playError(1, 2);
        agent.openVideo(playError);
        // The reward video never appends openSuccess at open, so only the play error's openFail
        // shows, then the failed reopen.
        assertEquals(Arrays.asList("loadSuccess", "openFail", "openFail"), playError.getStatuses());

        KsAdSDK.place(303, new KsRewardVideoAd(false));
        ADParam disabled = new ADParam(13, "303", null);
        agent.loadVideo(disabled);
        agent.openVideo(disabled);
        ADParam none = new ADParam(14, "304", null);
        agent.loadVideo(none);
        assertEquals(Arrays.asList("loadSuccess", "openFail"), disabled.getStatuses());
        assertEquals(Arrays.asList("loadFail"), none.getStatuses());
        // disabled loads but fails to open, and position 304 has nothing placed, so its load
        // fails.
        assertEquals(Arrays.asList("load fail"), reported(none));
    }
}
