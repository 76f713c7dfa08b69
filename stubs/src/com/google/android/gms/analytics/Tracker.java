// Stand-in for play-services-analytics' Tracker: send() records each hit in memory, with the
// tracker's own fields (tracking id, app id) added; getSentHits() reads them back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId, String appId) {
        fields.put("&tid", trackingId);
        fields.put("&aid", appId);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(fields);
        recorded.putAll(hit);
        synchronized (sentHits) {
            sentHits.add(Collections.unmodifiableMap(recorded));
        }
    }

    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
