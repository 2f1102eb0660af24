// Stand-in for the ad SDK's manager: it counts the impressions of each ad key.
package cn.veltelio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    static final Map<String, Integer> impressions = new ConcurrentHashMap<>();

    public static void trackImpression(String adKey) {
        impressions.merge(adKey, 1, Integer::sum);
    }
}
