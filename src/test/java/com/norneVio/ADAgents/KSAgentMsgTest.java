/*
 * Tests KSAgent's native message ads under Robolectric against a local HTTP server that serves an
 * 8x8 PNG for any path ending in .png and a 404 for anything else. Each test places a KsNativeAd
 * under position 400 + id, loads and opens it with named values, then checks the views the agent
 * added to the Activity, the layout sizes derived from the width, the param's status list and the
 * events ADManager logged. Picture downloads answer from background threads, so the tests poll the
 * main looper with waitFor before checking images.
 */
package com.norneVio.ADAgents;

import static com.norneVio.ADAgents.KSAgentTest.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The native message: loaded by material type, its pictures downloaded from a server on
 * 127.0.0.1, opened at the param's width/x/y and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAgentMsgTest {
    private HttpServer server;
    private String base;
    private Activity activity;
    private KSAgent agent;

    @Before
    public void start() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 8x8 image encoded once; every .png request gets these same bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, read back into base once the server is bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith(".png");
            // A length of -1 tells HttpServer there is no body, which suits the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    png.writeTo(out);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new KSAgent();
        // init must come before loadAdSource so ADManager holds this Activity when the agent adds
        // its views.
        agent.init(activity);
        // Uses the shared APP_ID because the SDK is started only once per process, as
        // startsTheSdkOnceWithTheFirstAppId checks.
        agent.loadAdSource(new ADSourceParam(KSAgentTest.APP_ID));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private ADParam load(int id, KsNativeAd ad, String... values) {
        // Position 400 + id gives each ad its own slot in KsAdSDK's static map, which outlives a
        // single test.
        KsAdSDK.place(400 + id, ad);
        Map<String, String> named = new HashMap<>();
        // values is read as name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < values.length; i += 2) {
            named.put(values[i], values[i + 1]);
        }
        ADParam param = new ADParam(id, String.valueOf(400 + id), named);
        agent.loadMsg(param);
        return param;
    }

    private List<KsImage> images(String... names) {
        KsImage[] list = new KsImage[names.length];
        for (int i = 0; i < names.length; i++) {
            list[i] = new KsImage(base + names[i]);
        }
        return Arrays.asList(list);
    }

    /** Runs the main looper until the downloads have answered. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds, idling the main looper
        // each round so the downloads' posted answers run; the assert fails the test if they never
        // came.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void messageLoadsOpensReportsAndCloses() throws Exception {
        KsNativeAd ad = new KsNativeAd("App", "Desc", base + "icon.png", "ignored", 1, 2, images("big.png"));
        // With width 720 the outer top is y minus the description's height and bottom margin: 200
        // − (84 + 6) = 110, the same rule the no-width case below shows with 37 + 2.
        ADParam param = load(1, ad, "width", "720", "x", "10", "y", "200");
        agent.openMsg(param);
        waitFor(() -> ((ImageView) view(R.id.img_big)).getDrawable() != null
                && ((ImageView) view(R.id.img_icon)).getDrawable() != null);

        // The message's parent carries the outer layout params the agent placed over the content
        // view.
        View message = view(R.id.rl_adContent);
        FrameLayout.LayoutParams outer = (FrameLayout.LayoutParams) ((View) message.getParent()).getLayoutParams();
        assertEquals(Arrays.asList(720, 723, 10, 110), Arrays.asList(outer.width, outer.height, outer.leftMargin, outer.topMargin));
        assertEquals("App", ((TextView) view(R.id.tv_tittle)).getText().toString());
        assertEquals("Desc", ((TextView) view(R.id.tv_desc)).getText().toString());
        assertEquals("立即下载", ((TextView) view(R.id.tv_action)).getText().toString());
        assertNotNull(((ImageView) view(R.id.img_logo)).getDrawable());
        assertEquals(View.GONE, view(R.id.fl_videoView).getVisibility());

        // For this ad loadSuccess comes only when its picture finishes downloading, so it follows
        // openSuccess, while the load event was logged before the show, so reported starts with
        // load success.
        view(R.id.tv_desc).performClick();
        view(R.id.close).performClick();
        // Clicking close takes the whole message off the Activity.
        assertNull(activity.findViewById(R.id.rl_adContent));
        assertEquals(Arrays.asList("openSuccess", "loadSuccess", "clicked", "closed"), param.getStatuses());
        assertEquals(Arrays.asList("load success", "show success", "click success"), reported(param));
    }

    @Test
    public void layoutIsSizedFromTheWidth() {
        ADParam param = load(2, new KsNativeAd(null, null, null, null, 2, 1, null), "width", "720");
        agent.openMsg(param);
        // -2 is WRAP_CONTENT: the content takes the given 720 px width and wraps its height.
        assertEquals(Arrays.asList(720, -2), size(R.id.rl_adContent));
        // Sizes scale by width / 720 and truncate, so at 720 they stay 84, 426, 90, 522 and 132,
        // and the action button is half the width.
        assertEquals(Arrays.asList(720, 84), size(R.id.tv_desc));
        assertEquals(6, margins(R.id.tv_desc).bottomMargin);
        assertEquals(Arrays.asList(720, 426), size(R.id.rl_middle));
        assertEquals(90, margins(R.id.rl_middle).topMargin);
        assertEquals(522, margins(R.id.ll_tittle).topMargin);
        assertEquals(Arrays.asList(360, 132), size(R.id.tv_action));
        // closeMsg must run first: the next message reuses the same view ids, and findViewById
        // could otherwise return this message's views.
        agent.closeMsg(param);

        ADParam noWidth = load(3, new KsNativeAd(null, null, null, null, 2, 1, null), "y", "200");
        agent.openMsg(noWidth);
        // Without a width the content scales from the screen's 320 px: 320 * 84 / 720 = 37, and
        // y moves up 37 + 2.
        FrameLayout.LayoutParams outer = (FrameLayout.LayoutParams) ((View) view(R.id.rl_adContent).getParent()).getLayoutParams();
        // Outer width -1 is MATCH_PARENT and height -2 WRAP_CONTENT; top 161 is 200 − 39, from the
        // note above.
        assertEquals(Arrays.asList(-1, -2, -1, 161), Arrays.asList(outer.width, outer.height, outer.leftMargin, outer.topMargin));
        assertEquals(Arrays.asList(320, -2), size(R.id.rl_adContent));
        assertEquals(Arrays.asList(320, 37), size(R.id.tv_desc));
        // The action is half of 320 wide and 320 * 132 / 720 = 58.67, truncated to 58, high.
        assertEquals(Arrays.asList(160, 58), size(R.id.tv_action));
    }

    /**
     * Width and height as set, where -1 stands for MATCH_PARENT and -2 for WRAP_CONTENT.
     */
    private List<Integer> size(int id) {
        ViewGroup.LayoutParams params = view(id).getLayoutParams();
        return Arrays.asList(params.width, params.height);
    }

    private ViewGroup.MarginLayoutParams margins(int id) {
        return (ViewGroup.MarginLayoutParams) view(id).getLayoutParams();
    }

    @Test
    public void videoAndImageGroupMaterials() throws Exception {
        KsNativeAd video = new KsNativeAd("App", null, null, null, 2, 1, null);
        ADParam videoParam = load(4, video, "width", "720");
        agent.openMsg(videoParam);
        // The agent puts the ad's video view into fl_videoView as its only child.
        assertEquals(1, ((ViewGroup) view(R.id.fl_videoView)).getChildCount());
        assertEquals("立即查看", ((TextView) view(R.id.tv_action)).getText().toString());
        assertEquals("", ((TextView) view(R.id.tv_desc)).getText().toString());
        // download drives the ad's download listener; the agent writes the progress into the
        // action text, and 100 switches it to the install text.
        video.download(42);
        assertEquals("42%", ((TextView) view(R.id.tv_action)).getText().toString());
        video.download(100);
        assertEquals("点击安装", ((TextView) view(R.id.tv_action)).getText().toString());
        // This ad needs no picture download, so loadSuccess comes at load, ahead of openSuccess.
        assertEquals(Arrays.asList("loadSuccess", "openSuccess"), videoParam.getStatuses());
        agent.closeMsg(videoParam);

        ADParam group = load(5, new KsNativeAd(null, null, null, null, 1, 3, images("a.png", "b.png")), "width", "720");
        agent.openMsg(group);
        waitFor(() -> ((ImageView) view(R.id.img_group0)).getDrawable() != null
                && ((ImageView) view(R.id.img_group1)).getDrawable() != null);
        // Only two pictures were given, so the third group slot is hidden.
        assertEquals(View.GONE, view(R.id.img_group2).getVisibility());
        // One loadSuccess arrives per downloaded picture, both after openSuccess.
        assertEquals(Arrays.asList("openSuccess", "loadSuccess", "loadSuccess"), group.getStatuses());
    }

    @Test
    public void failedLoadsAndPictures() throws Exception {
        ADParam unknown = load(6, new KsNativeAd(null, null, null, null, 1, 5, null));
        agent.openMsg(unknown);
        // The agent can't build a message from this ad, so the load fails and the later open fails
        // as well; the failed open logs no event.
        assertEquals(Arrays.asList("loadFail", "openFail"), unknown.getStatuses());
        assertEquals(Collections.singletonList("load fail"), reported(unknown));

        // Position 499 has nothing placed, so the load finds no ad.
        ADParam none = new ADParam(7, "499", null);
        agent.loadMsg(none);
        assertEquals(Collections.singletonList("load fail"), reported(none));

        KsNativeAd noVideo = new KsNativeAd(null, null, null, null, 1, 1, null) {
            @Override
            public View getVideoView(Context context, KsAdVideoPlayConfig config) {
                return null;
            }
        };
        // Each of these ads lacks its content: no video view, a single image with a null URL, or
        // an empty image list; each fails at load, and open fails after.
        List<KsNativeAd> noContent = Arrays.asList(noVideo,
                new KsNativeAd(null, null, null, null, 1, 2, Collections.singletonList(new KsImage(null))),
                new KsNativeAd(null, null, null, null, 1, 3, Collections.emptyList()));
        for (int i = 0; i < noContent.size(); i++) {
            // 10 + i gives each ad its own position, 410 to 412.
            ADParam empty = load(10 + i, noContent.get(i));
            agent.openMsg(empty);
            assertEquals(Arrays.asList("loadFail", "openFail"), empty.getStatuses());
            assertEquals(Collections.singletonList("load fail"), reported(empty));
        }

        // Neither the icon URL nor the picture path ends in .png, so the server answers 404: the
        // icon is hidden and the picture reports loadFail after openSuccess.
        ADParam missing = load(8, new KsNativeAd(null, null, base + "gone", null, 1, 2, images("gone")));
        agent.openMsg(missing);
        // size() == 2 waits for the picture's loadFail, which only arrives after openSuccess.
        waitFor(() -> view(R.id.img_icon).getVisibility() == View.GONE && missing.getStatuses().size() == 2);
        assertEquals(Arrays.asList("openSuccess", "loadFail"), missing.getStatuses());
    }
}
