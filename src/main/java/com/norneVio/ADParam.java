/*
 * Carries one ad position's id, SDK position code and named string values, and records the agent's
 * reports as an ordered list of status strings. Each status method only appends, so repeated or
 * out-of-order reports all stay in the list, which the tests compare whole.
 */
package com.norneVio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad position handed to an agent: its id, the SDK's position code and named values (width, x,
 * y, ...). The agent reports each step through the status calls; the framework reads them, in the
 * order they came, through getStatuses.
 */
public class ADParam {
    private final int id;
    private final String code;
    private final Map<String, String> values;
    private final List<String> statuses = new ArrayList<>();

    public ADParam(int id, String code, Map<String, String> values) {
        this.id = id;
        this.code = code;
        // A null map becomes an empty one, so getValue needs no null check and an absent name
        // gives "".
        this.values = values != null ? values : new HashMap<String, String>();
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * A value that was not given reads as "".
     */
    public String getValue(String name) {
        String value = values.get(name);
        return value != null ? value : "";
    }

    public List<String> getStatuses() {
        // The field itself is returned, so callers see statuses added later and can change the
        // list.
        return statuses;
    }

    public void setStatusLoadSuccess() {
        statuses.add("loadSuccess");
    }

    public void setStatusLoadFail() {
        statuses.add("loadFail");
    }

    public void openSuccess() {
        statuses.add("openSuccess");
    }

    public void openFail() {
        statuses.add("openFail");
    }

    public void onClicked() {
        statuses.add("clicked");
    }

    public void setStatusClosed() {
        statuses.add("closed");
    }
}
