// Stand-in for the ad SDK's ad server answer: the ads in its "data" list.
package cn.veltelio.common.domain.response;

import cn.veltelio.advertisement.domain.RenderAd;

import java.util.List;

public class MarketingResponse {
    private List<RenderAd> data;

    public List<RenderAd> getData() {
        return data;
    }
}
