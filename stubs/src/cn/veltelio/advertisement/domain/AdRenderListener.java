// Stand-in for the ad SDK's ad render listener.
package cn.veltelio.advertisement.domain;

public interface AdRenderListener {

    void success(RenderAd renderAd);

    void failed(String msg);
}
