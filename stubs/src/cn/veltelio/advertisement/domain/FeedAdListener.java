// Stand-in for the ad SDK's feed ad listener.
package cn.veltelio.advertisement.domain;

import java.util.List;

public interface FeedAdListener {

    void success(List feedItems);

    void failed(String msg);
}
