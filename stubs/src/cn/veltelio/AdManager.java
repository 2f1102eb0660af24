// Stand-in for the ad SDK's manager: it counts the impressions and clicks of each ad key.
package cn.veltelio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    static final Map<String, Integer> impressions = new ConcurrentHashMap<>();
    static final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public static void trackImpression(String adKey) {
        impressions.merge(adKey, 1, Integer::sum);
    }

    static void trackClick(String adKey) {
        clicks.merge(adKey, 1, Integer::sum);
    }
}
