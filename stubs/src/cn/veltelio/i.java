// Stand-in for the ad SDK's feed loader: its feed cache per ad key and the feed items made from an answer's ads.
package cn.veltelio;

import cn.veltelio.advertisement.domain.RenderAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class i {
    static final Map<String, cn.veltelio.advertisement.feed.a> a_3 = new ConcurrentHashMap<>();

    /**
     * The feed items of an answer: its ads, in their order, in a list of their own.
     */
    static List access$4600(List<RenderAd> data) {
        return new ArrayList<>(data);
    }
}
