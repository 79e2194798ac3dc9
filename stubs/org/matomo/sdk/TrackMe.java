// Stand-in for org.matomo.sdk.TrackMe (Matomo Android tracker SDK): the query parameters of one tracking hit.
package org.matomo.sdk;

import java.util.HashMap;
import java.util.Map;

public class TrackMe {
    private final Map<String, String> params = new HashMap<>();

    public synchronized TrackMe set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return this;
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public synchronized Map<String, String> toMap() {
        return new HashMap<>(params);
    }
}
