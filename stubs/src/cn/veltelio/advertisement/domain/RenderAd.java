// Stand-in for the ad SDK's ad to show.
package cn.veltelio.advertisement.domain;

public class RenderAd {
    public String imageUrl;
}
