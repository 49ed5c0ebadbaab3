/*
 * Stand-in for the ad SDK (com.kwad.sdk.api), which no registry serves. Not the SDK: it serves
 * the ads placed with KsAdSDK.place and plays out, on a call, what a user does on a shown ad.
 */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * init here only stores the config, unlike the real SDK, which starts itself; loads serve only
 * placed ads.
 */
public class KsAdSDK {
    private static SdkConfig config;
    private static final Map<Long, List<Object>> placed = new HashMap<>();
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    /**
     * Places the ads the service serves for the position id, in place of earlier ones; with none,
     * a load for it finds no ad.
     */
    public static void place(long posId, Object... ads) {
        placed.put(posId, Arrays.asList(ads));
    }

    static List<Object> placed(long posId) {
        return placed.get(posId);
    }
}
