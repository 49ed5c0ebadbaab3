/*
 * Keeps one process-wide instance holding the Activity set by BaseADAgent.init, the views shown
 * over that Activity's content keyed by a string, and a log of ad events. Events are logged under
 * tag ADManager as "ADTJ id=<id> <event> <success|fail>", the text KSAgentTest.reported parses
 * back.
 */
package com.norneVio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.libVigame.VigameLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's one ad manager: it keeps the Activity the agents were started with, shows ad
 * views over its content under a key, and records each ad event (onADTJ).
 */
public class ADManager {
    private static final String TAG = "ADManager";
    /**
     * Indexed by the event number given to onADTJ, so only 0, 1 and 2 are valid; any other number
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] EVENTS = {"load", "show", "click"};
    private static final ADManager instance = new ADManager();

    private Activity activity;
    private final Map<String, View> shown = new HashMap<>();

    public static ADManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Event 0 is a load, 1 a show and 2 a click; result 1 is success and 0 failure.
     */
    public void onADTJ(ADParam param, int event, int result) {
        // For param id 5, event 1 and result 1 this logs "ADTJ id=5 show success"; any result
        // other than 1 logs fail.
        VigameLog.i(TAG, "ADTJ id=" + param.getId() + " " + EVENTS[event] + " " + (result == 1 ? "success" : "fail"));
    }

    /**
     * Puts the view over the Activity's content, in place of whatever was shown under the key.
     */
    public void addView(String key, View view, FrameLayout.LayoutParams params) {
        // Closing first keeps at most one view per key: a view already shown under the key is
        // taken off its parent before the new one goes in.
        closeAd(key);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        shown.put(key, view);
    }

    public void closeAd(String key) {
        // The entry is dropped even if its view is already detached; an unknown key does nothing.
        View view = shown.remove(key);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
