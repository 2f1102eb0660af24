// Stand-in for the ad SDK's feed cache entry of one ad key.
package cn.veltelio.advertisement.feed;

import cn.veltelio.advertisement.domain.RenderAd;

import java.util.List;

public class a {
    /** The feed items handed to the listener. */
    public List a;
    /** The ads of the last good answer. */
    public List<RenderAd> b;
    /** The read position in a; each answer sets it back to 0. */
    public int d;
}
