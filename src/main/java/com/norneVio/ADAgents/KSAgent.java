/*
 * Adapts the Ks ad SDK to the host's BaseADAgent contract for splash, full-screen interstitial
 * video, native message and rewarded video ads. The SDK is started once per process from
 * loadAdSource, and then each ad kind follows a load-then-open pattern. A load call asks the SDK's
 * load manager for an ad, sets the load status on the ADParam, reports through ADManager.onADTJ,
 * and caches the result in a SparseArray keyed by ADParam.getId(). The matching open call looks up
 * that entry and fails at once if it is missing. Playback and click callbacks then drive the
 * param's status and further onADTJ reports. In this class, onADTJ takes 0 for load results, 1 for
 * shows and 2 for clicks, and its last argument is 1 on success and 0 on failure.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLog;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.util.ArrayList;
import java.util.List;

public class KSAgent extends BaseADAgent {
    String TAG = "KuaiShouAgent";

    /**
     * Static, so the SDK init and the socket factory change below run only once per process, even
     * across agent instances. The first app id seen wins, and app ids passed on later calls are
     * ignored.
     */
    private static boolean needInit = true;

    @Override
    public boolean init(Activity context) {
        super.init(context);

        // Finishes at once without starting the SDK. The SDK needs an app id, which only arrives
        // later with loadAdSource.
        onInitFinish();
        return true;
    }


    @Override
    public void loadAdSource(final ADSourceParam sourceParam) {
        final String mAppID = sourceParam.getAppId();
        // Relies on mActivity, which the base class holds, so init must have run before this call.
        initKsSDK(mActivity.getApplication(), mAppID);

    }

    static void initKsSDK(Application application, String appid) {
        if (needInit) {
            // Changes the hostname verifier on the shared Apache SSLSocketFactory instance, so the
            // change affects every user of that factory in the process, not only this SDK.
            SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // Notification display and debug mode are both turned on in the builder; only the app
            // id comes from the source param.
            KsAdSDK.init(application, new SdkConfig.Builder()
                    .appId(appid)
                    .showNotification(true)
                    .debug(true)
                    .build());
            // Cleared only after init returns, so if KsAdSDK.init throws, the next loadAdSource
            // call tries again.
            needInit = false;
        }
    }

    /**
     * Loaded splash ads keyed by ADParam id, filled by loadSplash and read by openSplash. No code
     * in this class removes entries.
     */
    SparseArray<KsSplashScreenAd> splashArray = new SparseArray<>();

    @Override
    public void loadSplash(final ADParam param) {

        // The placement code must be a decimal long after trimming; otherwise parseLong throws
        // NumberFormatException before any request is made.
        long posId = Long.parseLong(param.getCode().trim());
        final KsScene scene = new KsScene.Builder(posId).build();


        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                VigameLog.i(TAG, "Splash load failed;errorCode=" + code + ",errorMsg=" + msg);
                // A failed request sets the fail status and reports a failed load (0, 0).
                param.setStatusLoadFail();
                ADManager.getInstance().onADTJ(param, 0, 0);

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                // A successful callback can still deliver null, which is treated as a failure
                // below.
                if (ksSplashScreenAd != null) {
                    VigameLog.i(TAG, "Splash load success");
                    param.setStatusLoadSuccess();
                    splashArray.put(param.getId(), ksSplashScreenAd);
                    ADManager.getInstance().onADTJ(param, 0, 1);
                } else {
                    VigameLog.i(TAG, "Splash loaded,but is null");
                    // On this null path only the status changes; no onADTJ report is sent.
                    param.setStatusLoadFail();
                }
            }
        });

    }

    /**
     * Banner load, open and close have empty bodies, so a banner param passed here keeps whatever
     * status it already had.
     */
    @Override
    public void loadBanner(ADParam param) {

    }

    @Override
    public void openSplash(final ADParam param) {
        // Only a splash cached by an earlier successful loadSplash with the same id can be shown.
        final KsSplashScreenAd ksSplashScreenAd = splashArray.get(param.getId());
        if (ksSplashScreenAd != null) {
            // Showing and its status updates are left to KSSpalsh.openSlashFragment, which gets
            // the cached ad and the param.
            KSSpalsh.openSlashFragment(ksSplashScreenAd, param);
        } else {
            param.openFail();
        }
    }

    @Override
    public void openBanner(ADParam param) {

    }


    /**
     * Loaded full-screen video ads keyed by ADParam id. An entry is removed when its page is
     * dismissed or playback fails, so each show needs a new load.
     */
    SparseArray<KsFullScreenVideoAd> fullScreenVideoAdArray = new SparseArray<>();

    @Override
    public void loadIntersitial(final ADParam param) {
        // Same numeric placement-code rule as loadSplash: the trimmed code must parse as a long.
        long posId = Long.parseLong(param.getCode().trim());
        final KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                VigameLog.e(TAG, "Full screen video load fail,errorCode=" + code + "errorMsg=" + msg);
                param.setStatusLoadFail();
                ADManager.getInstance().onADTJ(param, 0, 0);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAdList) {
                // A null or empty list counts as a failed load and is reported as one, unlike the
                // splash null path.
                if (ksFullScreenVideoAdList != null && ksFullScreenVideoAdList.size() > 0) {
                    param.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(param, 0, 1);
                    VigameLog.i(TAG, "Full screen video load success");
                    // Only the first ad of the list is kept; any others are dropped.
                    fullScreenVideoAdArray.put(param.getId(), ksFullScreenVideoAdList.get(0));
                } else {
                    param.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(param, 0, 0);
                    VigameLog.e(TAG, "Full screen video load fail,list return empty.");
                }
            }
        });
    }

    @Override
    public void openIntersitial(final ADParam param) {
        final KsFullScreenVideoAd fullScreenVideoAd = fullScreenVideoAdArray.get(param.getId());
        // isAdEnable is checked as well as presence, so a cached ad the SDK no longer allows to
        // show leads to openFail instead of a show attempt.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {

            // The listener is attached just before showing, so its callbacks close over this param
            // and remove the cache entry for its id.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    VigameLog.i(TAG, "Full screen video click");
                    // Each click shows a short fixed toast before the click is reported as (2, 1).
                    Toast.makeText(mActivity, "正在下载...", Toast.LENGTH_SHORT).show();
                    param.onClicked();
                    ADManager.getInstance().onADTJ(param, 2, 1);
                }

                @Override
                public void onPageDismiss() {
                    VigameLog.i(TAG, "Full screen video closed");
                    param.setStatusClosed();
                    // Dropping the entry on dismiss means a second openIntersitial for this id
                    // fails until loadIntersitial runs again.
                    fullScreenVideoAdArray.remove(param.getId());
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    VigameLog.i(TAG, "Full screen video play error,errorCode=" + code + ",extra" + extra);
                    param.openFail();
                    // A play error both fails the open and drops the cached ad.
                    fullScreenVideoAdArray.remove(param.getId());
                }

                @Override
                public void onVideoPlayEnd() {
                    VigameLog.i(TAG, "Full screen video play end");
                }

                @Override
                public void onVideoPlayStart() {
                    VigameLog.i(TAG, "Full screen video play start");
                    // Open success is reported only when the video actually starts, not when
                    // showFullScreenVideoAd is called.
                    param.openSuccess();
                    ADManager.getInstance().onADTJ(param, 1, 1);
                }

                @Override
                public void onSkippedVideo() {
                    // Skips and play ends only log; the dismiss callback is what closes the param.
                    VigameLog.i(TAG, "Full screen video ship");
                }
            });
            // In landscape, a config requesting landscape display is built; in portrait, null is
            // passed to showFullScreenVideoAd.
            KsVideoPlayConfig config = null;
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                config = new KsVideoPlayConfig.Builder().showLandscape(true).build();
            }
            fullScreenVideoAd.showFullScreenVideoAd(mActivity, config);
        } else {
            VigameLog.e(TAG, "Full screen video is null or is not enable");
            param.openFail();
        }

    }

    /**
     * Offer wall load and open, and the interstitial and banner close calls, have empty bodies;
     * the full-screen ad closes itself and reports through onPageDismiss.
     */
    @Override
    public void openOfferWall(ADParam param) {

    }

    @Override
    public void closeBanner(ADParam param) {

    }

    @Override
    public void closeIntersitial(ADParam param) {

    }

    @Override
    public void loadOfferWall(ADParam param) {

    }

    /**
     * Fully built native message layouts keyed by ADParam id, filled at the end of a successful
     * loadMsg and read by openMsg.
     */
    SparseArray<RelativeLayout> msgArray = new SparseArray<>();

    @Override
    public void loadMsg(final ADParam param) {
        // Unlike the other loaders, the code is not trimmed, so surrounding spaces make parseLong
        // throw.
        long posId = Long.parseLong(param.getCode());
        // Asks for exactly one native ad; only the first list entry is used below.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                VigameLog.e(TAG, "Msg load fail,errorCode=" + code + "errorMsg=" + msg);
                param.setStatusLoadFail();
                ADManager.getInstance().onADTJ(param, 0, 0);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> ksNativeAds) {
                // A null first entry in a non-empty list is treated like an empty list and goes to
                // the failure branch at the end.
                if (ksNativeAds != null && ksNativeAds.size() > 0 && ksNativeAds.get(0) != null) {
                    VigameLog.e(TAG, "Msg load data loaded");
                    KsNativeAd ksNativeAd = ksNativeAds.get(0);

                    // The layout and view ids are looked up by name in the host app's package at
                    // runtime, so the host must ship resources with these names.
                    int layoutid = mActivity.getResources().getIdentifier("native_msg", "layout", mActivity.getPackageName());
                    // Inflated with no parent, so layout params are only applied when
                    // ADManager.addView attaches it in openMsg.
                    final RelativeLayout adLayout = (RelativeLayout) mActivity.getLayoutInflater().inflate(layoutid, null);

                    final ImageView imageBig = adLayout.findViewById(mActivity.getResources().getIdentifier("img_big", "id", mActivity.getPackageName()));
                    final ImageView logo = adLayout.findViewById(mActivity.getResources().getIdentifier("img_logo", "id", mActivity.getPackageName()));
                    final TextView tittle = adLayout.findViewById(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName()));
                    final TextView desc = adLayout.findViewById(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName()));
                    final TextView button = adLayout.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
                    final ImageView icon = adLayout.findViewById(mActivity.getResources().getIdentifier("img_icon", "id", mActivity.getPackageName()));
                    ImageView close = adLayout.findViewById(mActivity.getResources().getIdentifier("close", "id", mActivity.getPackageName()));
                    FrameLayout flVideoView = adLayout.findViewById(mActivity.getResources().getIdentifier("fl_videoView", "id", mActivity.getPackageName()));

                    // The SDK logo bitmap is set directly; title and description fall back to
                    // empty text when the SDK gives null.
                    logo.setImageBitmap(ksNativeAd.getSdkLogo());
                    tittle.setText(ksNativeAd.getAppName() != null ? ksNativeAd.getAppName() : "");
                    desc.setText(ksNativeAd.getAdDescription() != null ? ksNativeAd.getAdDescription() : "");
                    // The app icon loads asynchronously and is hidden if the download fails or
                    // yields a null bitmap; it never affects the load status.
                    if (ksNativeAd.getAppIconUrl() != null) {
                        NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue();
                        normalLoadPictrue.getPicture(ksNativeAd.getAppIconUrl(), new NormalLoadPictrue.PicLoadListener() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                if (null != bitmap) {
                                    icon.setImageBitmap(bitmap);
                                } else {
                                    icon.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFail() {
                                icon.setVisibility(View.GONE);
                            }
                        });

                    }
                    // The close view is kept out of the click list below and has its own listener,
                    // which runs closeMsg for this param.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeMsg(param);
                        }
                    });

                    button.setText(ksNativeAd.getActionDescription() != null ? ksNativeAd.getActionDescription() : "立即下载");
                    // The final button label depends only on interaction type: type 2 gets one
                    // fixed label and every other type gets the other one.
                    if (ksNativeAd.getInteractionType() == 2) {
                        button.setText("立即查看");
                    } else {
                        button.setText("立即下载");
                    }
                    // After registration, download progress rewrites the button text: percent
                    // while running, and fixed labels for idle, finished, failed, installed and
                    // paused. A download start does not change it.
                    ksNativeAd.setDownloadListener(new KsAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            button.setText("立即下载");
                        }

                        @Override
                        public void onDownloadStarted() {

                        }

                        @Override
                        public void onProgressUpdate(int progress) {
                            button.setText(progress + "%");
                        }

                        @Override
                        public void onDownloadFinished() {
                            button.setText("点击安装");
                        }

                        @Override
                        public void onDownloadFailed() {
                            button.setText("再次下载");
                        }

                        @Override
                        public void onInstalled() {
                            button.setText("点击打开");
                        }

                        @Override
                        public void onDownloadPaused() {
                            button.setText("继续下载");
                        }
                    });
                    // The material type picks how the media area is filled. Types 1, 2 and 3 are
                    // the video, single-image and group-image cases named in the logs; any other
                    // value fails the load.
                    switch (ksNativeAd.getMaterialType()) {
                        case 1: {

                            VigameLog.i(TAG, "Msg is video type");
                            // Every video playback callback is empty; playback only needs a
                            // listener to be set.
                            ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                                @Override
                                public void onVideoPlayStart() {
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                }

                                @Override
                                public void onVideoPlayResume() {
                                }

                                @Override
                                public void onVideoPlayPause() {
                                }

                                @Override
                                public void onVideoPlayEnd() {

                                }
                            });
                            // Video starts muted and may start on mobile data as well as on Wi-Fi.
                            KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false)
                                    .dataFlowAutoStart(true).build();
                            final View videoView = ksNativeAd.getVideoView(mActivity, config);
                            // The view is added only if it has no parent yet, since Android throws
                            // when a view that already has a parent is added again. In this case
                            // the status is set to success synchronously.
                            if (videoView != null && videoView.getParent() == null) {
                                flVideoView.addView(videoView);
                                param.setStatusLoadSuccess();
                            } else {
                                param.setStatusLoadFail();
                                ADManager.getInstance().onADTJ(param, 0, 0);
                                return;
                            }
                        }
                        break;
                        case 2: {
                            VigameLog.i(TAG, "Msg is single image type");
                            flVideoView.setVisibility(View.GONE);
                            // For a valid image the load status is set later, inside the picture
                            // callback. That happens after the onADTJ load-success report at the
                            // end of this method.
                            if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
                                // Only the first image of the list is shown, and only if the SDK
                                // marks it valid.
                                KsImage adImage = ksNativeAd.getImageList().get(0);
                                if (adImage != null && adImage.isValid()) {
                                    NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue();
                                    normalLoadPictrue.getPicture(adImage.getImageUrl(), new NormalLoadPictrue.PicLoadListener() {
                                        @Override
                                        public void onLoaded(Bitmap bm) {
                                            VigameLog.i(TAG, "Msg image load success");
                                            imageBig.setImageBitmap(bm);
                                            param.setStatusLoadSuccess();
                                        }

                                        @Override
                                        public void onFail() {
                                            VigameLog.i(TAG, "Msg image load failed");
                                            param.setStatusLoadFail();
                                        }
                                    });

                                } else {
                                    param.setStatusLoadFail();
                                    ADManager.getInstance().onADTJ(param, 0, 0);
                                    return;
                                }
                            } else {
                                param.setStatusLoadFail();
                                ADManager.getInstance().onADTJ(param, 0, 0);
                                return;
                            }
                        }
                        break;
                        // Group images are placed in a separate horizontal row inflated from the
                        // SDK package's own R, and not through a name lookup in the host package.
                        case 3: {
                            VigameLog.i(TAG, "Msg is group image type");
                            List<KsImage> groupImageList = ksNativeAd.getImageList();
                            LinearLayout groupImage = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.native_msg_image_group, null);
                            groupImage.setOrientation(LinearLayout.HORIZONTAL);
                            if (groupImageList != null && !groupImageList.isEmpty()) {
                                // Only the first three entries get an image view. Each loader
                                // callback overwrites the load status, so whichever image finishes
                                // last decides it. For example, image 0 failing and then image 1
                                // succeeding leaves the status at success.
                                for (int i = 0; i < groupImageList.size(); i++) {
                                    // Reads the list through getImageList again instead of using
                                    // groupImageList, which points to the same data as long as the
                                    // SDK returns the same list.
                                    KsImage adImage = ksNativeAd.getImageList().get(i);
                                    if (adImage != null && adImage.isValid()) {
                                        if (i == 0) {
                                            final ImageView groupImg1 = groupImage.findViewById(R.id.img_group0);
                                            new NormalLoadPictrue().getPicture(adImage.getImageUrl(), new NormalLoadPictrue.PicLoadListener() {
                                                @Override
                                                public void onLoaded(Bitmap bm) {
                                                    groupImg1.setImageBitmap(bm);
                                                    param.setStatusLoadSuccess();
                                                    VigameLog.i(TAG, "Msg group image0 load success");
                                                }

                                                @Override
                                                public void onFail() {
                                                    groupImg1.setVisibility(View.GONE);
                                                    param.setStatusLoadFail();
                                                    VigameLog.i(TAG, "Msg group image0 load failed");
                                                }
                                            });
                                        } else if (i == 1) {
                                            final ImageView groupImg2 = groupImage.findViewById(R.id.img_group1);
                                            new NormalLoadPictrue().getPicture(adImage.getImageUrl(), new NormalLoadPictrue.PicLoadListener() {
                                                @Override
                                                public void onLoaded(Bitmap bm) {
                                                    param.setStatusLoadSuccess();
                                                    groupImg2.setImageBitmap(bm);
                                                    VigameLog.i(TAG, "Msg group image1 load success");
                                                }

                                                @Override
                                                public void onFail() {
                                                    groupImg2.setVisibility(View.GONE);
                                                    param.setStatusLoadFail();
                                                    VigameLog.i(TAG, "Msg group image1 load failed");
                                                }
                                            });
                                        } else if (i == 2) {
                                            final ImageView groupImg3 = groupImage.findViewById(R.id.img_group2);
                                            new NormalLoadPictrue().getPicture(adImage.getImageUrl(), new NormalLoadPictrue.PicLoadListener() {
                                                @Override
                                                public void onLoaded(Bitmap bitmap) {
                                                    param.setStatusLoadSuccess();
                                                    groupImg3.setImageBitmap(bitmap);
                                                    VigameLog.i(TAG, "Msg group image2 load success");
                                                }

                                                @Override
                                                public void onFail() {
                                                    groupImg3.setVisibility(View.GONE);
                                                    param.setStatusLoadFail();
                                                    VigameLog.i(TAG, "Msg group image2 load failed");
                                                }
                                            });
                                        }
                                    }
                                }
                                // With exactly two images the third view is hidden. Lists of other
                                // sizes leave all three views as they are.
                                if (groupImageList.size() == 2) {
                                    ImageView groupImg3 = groupImage.findViewById(R.id.img_group2);
                                    groupImg3.setVisibility(View.GONE);
                                }
                                FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams
                                        (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                // The row fills the media frame, which this case keeps visible,
                                // unlike the single-image case.
                                flVideoView.addView(groupImage, groupParams);
                            }
                            else {
                                param.setStatusLoadFail();
                                VigameLog.i(TAG, "Msg is group image list is null");
                                ADManager.getInstance().onADTJ(param, 0, 0);
                                return;
                            }
                            break;
                        }
                        // Unknown material types fail the load and return before the ad is
                        // registered or cached.
                        default:
                            VigameLog.i(TAG, "Msg is unknown type");
                            param.setStatusLoadFail();
                            ADManager.getInstance().onADTJ(param, 0, 0);
                            return;
                    }
                    // The root and all content views, but not the close view, are handed to the
                    // SDK as click targets. The SDK then reports clicks and impressions through
                    // the listener.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(adLayout);
                    clickViews.add(tittle);
                    clickViews.add(desc);
                    clickViews.add(imageBig);
                    clickViews.add(icon);
                    clickViews.add(logo);
                    clickViews.add(flVideoView);
                    ksNativeAd.registerViewForInteraction(adLayout, clickViews, new KsNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                            // The toast is shown even when the callback's ad is null; the click is
                            // only recorded when the ad is non-null.
                            Toast.makeText(mActivity, "正在下载...", Toast.LENGTH_SHORT).show();
                            if (ksNativeAd != null) {
                                VigameLog.i(TAG, "Msg clicked");
                                param.onClicked();
                                ADManager.getInstance().onADTJ(param, 2, 1);
                            }
                        }

                        @Override
                        public void onAdShow(KsNativeAd ksNativeAd) {
                            if (ksNativeAd != null) {
                                VigameLog.i(TAG, "Msg showed");
                                // The impression is reported here as a show (1, 1). openMsg
                                // separately sets openSuccess when the view is attached.
                                ADManager.getInstance().onADTJ(param, 1, 1);
                            }

                        }
                    });
                    // The layout is cached and a load success is reported, even though image-based
                    // cases may still be loading and may later set a fail status.
                    msgArray.put(param.getId(), adLayout);
                    ADManager.getInstance().onADTJ(param, 0, 1);
                } else {
                    VigameLog.e(TAG, "Msg load fail,data return empty");
                    param.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(param, 0, 0);
                }
            }
        });
    }

    @Override
    public void openMsg(ADParam param) {

        // Outer placement inside the host container. All sizes below scale from the requested
        // width, or the screen width when none is given, against a 720 px reference.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        //广告位置。以1280*720为参考，实际长宽比和位置按照实际情况计算成比例
        String width = param.getValue("width");//广告大小（宽）可选 默认-1
        // Fallback width for all content sizing is the screen width in pixels.
        int with = mActivity.getResources().getDisplayMetrics().widthPixels;
        // getValue must return a non-null string here. An empty value keeps the screen width for
        // the content and -1 for the outer size, and a non-numeric value makes parseInt throw.
        // Example: width "720" gives an outer width of 720 and a height of 723.
        if (width.length() > 0) {
            with = Integer.parseInt(width);
            layoutParams.width = Integer.parseInt(width);
            layoutParams.height = Integer.parseInt(width) + 3;//微调高度
        }
        // x and y must also be empty or numeric. An empty value leaves -1 for that coordinate.
        String xstr = param.getValue("x");//广告位置（x坐标）可选 默认-1
        int x = -1;
        if (xstr.length() > 0) {
            x = Integer.parseInt(xstr);
        }
        String ystr = param.getValue("y");//广告位置（y坐标）可选 默认-1
        int y = -1;
        if (ystr.length() > 0) {
            y = Integer.parseInt(ystr);
            // Moves the ad up by the description height plus its bottom gap. Example: with = 720
            // gives 720*84/720 + 720*6/720 = 84 + 6 = 90, so y drops by 90.
            y = y - (with * (28 * 3) / 720 + with * 2 * 3 / 720);//减去描述高度和间隔
        }
        // Right and bottom margins are always -1, and left and top take x and y, which are also -1
        // when absent.
        layoutParams.setMargins(x, y, -1, -1);

        VigameLog.i(TAG, "x=" + x + "  y=" + y + " with=" + layoutParams.width + " height=" + layoutParams.height);

        VigameLog.i(TAG, "width=" + with
                + "  height=" + "-1" +
                " 30dp=" + dip2px(30) +
                " 20dp=" + dip2px(20) +
                " 描述11dp=" + dip2px(11) +
                " 标题10dp=" + dip2px(10) +
                "  按钮高度:" + (with * 110 / 598));
        // Opening works only after loadMsg cached a layout for this id. The entry is not removed
        // here or in closeMsg.
        RelativeLayout adLayout = msgArray.get(param.getId());
        if (adLayout != null) {

            int pId = mActivity.getResources().getIdentifier("rl_adContent", "id", mActivity.getPackageName());

            // The content block is set to the computed width with wrap-content height.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(with,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout con = adLayout.findViewById(pId);
            con.setLayoutParams(params1);

            //描述
            TextView desc = adLayout.findViewById(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName()));
            // Description height and bottom gap scale from the reference width. At with = 720 this
            // gives height 84, bottom margin 6 and 10 dp side margins.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(with, with * 28 * 3 / 720);
            params2.bottomMargin = with * 2 * 3 / 720;
            params2.rightMargin = params2.leftMargin = dip2px(10.0f);
            desc.setLayoutParams(params2);
            // Description text size is in pixels: 720 * 33 / 720 = 33 px at the reference width.
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, with * 33 / 720);
            //中间部分
            RelativeLayout middleview = adLayout.findViewById(mActivity.getResources().getIdentifier("rl_middle", "id", mActivity.getPackageName()));
            // Middle media area: at with = 720 it is 426 px tall, with a top margin of 720 * 90 /
            // 720 = 90 px.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(with, with * 426 / 720);
            params3.leftMargin = dip2px(10.0f);
            params3.rightMargin = dip2px(10.0f);
            params3.topMargin = with * 30 * 3 / 720;
            middleview.setLayoutParams(params3);

            //标题
            LinearLayout tittlell = adLayout.findViewById(mActivity.getResources().getIdentifier("ll_tittle", "id", mActivity.getPackageName()));
            // The title row is 54 px tall at with = 720. Its top margin stacks description, middle
            // and gap: 84 + 426 + 12 = 522.
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(with, with * 18 * 3 / 720);
            params5.topMargin = with * 28 * 3 / 720 + with * 426 / 720 + with * 4 * 3 / 720;
            params5.rightMargin = params5.leftMargin = dip2px(10.0f);
            tittlell.setLayoutParams(params5);
            TextView tittle = adLayout.findViewById(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName()));
            // Title text is 30 px at the reference width.
            tittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, with * 30 / 720);
            //按钮
            TextView button = adLayout.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
            // The button is half the width wide and with * 110 / 598 tall. At with = 720 this is
            // 360 by 132, from 79200 / 598 = 132.4 truncated.
            RelativeLayout.LayoutParams bupp = new RelativeLayout.LayoutParams(with / 2, ((with * 110) / 598));
            // The text size comes from the unrounded button height converted to dp, then takes 40
            // percent of it in the default unit. At density 2.0: 132.4 / 2 + 0.5 = 66.7, truncated
            // to 66, and 66 * 4 / 10 = 26.
            button.setTextSize(px2dip(with * 110.0f / 598.0f) * 4 / 10);
            // The button sits at the bottom centre of its parent, with a top margin of 15 px at
            // the reference width.
            bupp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bupp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bupp.topMargin = with * 5 * 3 / 720;
            button.setLayoutParams(bupp);
            // The view is attached under the "msg" key; closeMsg removes it through the same key.
            ADManager.getInstance().addView("msg", adLayout, layoutParams);
            param.openSuccess();
        } else {
            param.openFail();
        }
    }

    @Override
    public void closeMsg(ADParam param) {
        // Removes whatever the manager holds under "msg", whichever param is passed, and then
        // marks this param closed.
        ADManager.getInstance().closeAd("msg");
        param.setStatusClosed();
    }

    /**
     * Loaded rewarded video ads keyed by ADParam id. An entry is removed on dismiss or play error.
     */
    SparseArray<KsRewardVideoAd> videoMap = new SparseArray<>();

    @Override
    public void loadVideo(final ADParam param) {
        // The code is not trimmed here either, so it must be a bare decimal long.
        long posId = Long.parseLong(param.getCode());
        final KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                param.setStatusLoadFail();
                ADManager.getInstance().onADTJ(param, 0, 0);
                VigameLog.e(TAG, "Video load fail,errorCode=" + code + ",errorMsg=" + msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // Only the first ad is kept. An empty or null list is reported as a failed load.
                if (adList != null && adList.size() > 0) {
                    VigameLog.i(TAG, "Video load success");
                    param.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(param, 0, 1);
                    videoMap.put(param.getId(), adList.get(0));
                } else {
                    param.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(param, 0, 0);
                    VigameLog.e(TAG, "Video load fail,adList return empty");
                }
            }
        });
    }

    /**
     * One flag shared by every rewarded placement. Each open resets it, and onRewardVerify sets
     * it.
     */
    boolean videoRewarded = false;

    @Override
    public void openVideo(final ADParam param) {
        final KsRewardVideoAd rewardVideoAd = videoMap.get(param.getId());
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            // Reset before showing, so a reward from an earlier video cannot count for this one.
            videoRewarded = false;
            KsVideoPlayConfig config = null;
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                config = new KsVideoPlayConfig.Builder().showLandscape(true).build();
            }

            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Toast.makeText(mActivity, "正在下载...", Toast.LENGTH_SHORT).show();
                    param.onClicked();
                    ADManager.getInstance().onADTJ(param, 2, 1);
                    VigameLog.i(TAG, "Video clicked");
                }

                @Override
                public void onPageDismiss() {
                    VigameLog.i(TAG, "Video closed");
                    // The open result is decided only at dismiss. Success and a (1, 1) show report
                    // need a reward verification during this playback; without one the open fails.
                    if (videoRewarded) {
                        param.openSuccess();
                        ADManager.getInstance().onADTJ(param, 1, 1);
                    } else {
                        param.openFail();
                    }
                    // Removing the entry forces a new loadVideo before this id can be opened
                    // again.
                    videoMap.remove(param.getId());
                    param.setStatusClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    VigameLog.e(TAG, "Video play error,errorCode=" + code + ",extra=" + extra);
                    param.openFail();
                    // A play error fails the open and drops the cached ad, but does not set the
                    // closed status.
                    videoMap.remove(param.getId());
                }

                @Override
                public void onVideoPlayEnd() {
                    VigameLog.i(TAG, "Video play end");
                }

                @Override
                public void onVideoPlayStart() {
                    VigameLog.i(TAG, "Video play start");
                }

                @Override
                public void onRewardVerify() {
                    VigameLog.i(TAG, "Video verify");
                    videoRewarded = true;
                }
            });
            // In portrait the config stays null; in landscape it asks the SDK for landscape
            // display.
            rewardVideoAd.showRewardVideoAd(mActivity, config);
        } else {
            VigameLog.e(TAG, "Video is null or is not enable");
            param.openFail();
        }
    }

    /**
     * Closing is left to the SDK page, whose onPageDismiss sets the closed status.
     */
    @Override
    public void closeVideo(ADParam param) {

    }

    @Override
    public String getAgentName() {
        // Fixed agent name string that identifies this agent to the host framework.
        return "kuaishou";
    }

    /**
     * Converts dp to pixels with the current density, rounding by adding 0.5 before truncation.
     * For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dip2px(float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. For example, 132.4 px at density 2.0 gives 66.
     */
    private int px2dip(float pxValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
