/*
 * Handles the outcome of a feed ad request for one ad key. On a response, a(JSONObject) parses it
 * into a MarketingResponse and, when the checks pass, stores the built item list and the raw data
 * in the cache entry under adKey before passing the list to a listener. Any failed check or caught
 * exception falls through to storing an empty list and reporting failure, and a(Exception) reports
 * a request error. Every path prefers the listener held by the weak reference and uses
 * defaultFeedAdListener once that one has been collected.
 */
package cn.veltelio;

import cn.veltelio.advertisement.domain.FeedAdListener;
import cn.veltelio.common.domain.response.MarketingResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class FeedAdCallback implements cn.veltelio.common.http.ad<JSONObject> {
    final String adKey;
    /**
     * Held weakly so this callback does not keep the caller's listener reachable; get() can return
     * null, which sends results to defaultFeedAdListener instead.
     */
    final WeakReference listenerReference;
    final FeedAdListener defaultFeedAdListener;

    FeedAdCallback(String adKey, WeakReference listenerReference, FeedAdListener defaultFeedAdListener) {
        this.adKey = adKey;
        this.listenerReference = listenerReference;
        this.defaultFeedAdListener = defaultFeedAdListener;
    }

    @Override
    public void a(JSONObject response) {
        List feedItems;
        try {
            if (cn.veltelio.common.util.i.c(response)) {
                cn.veltelio.common.c.a.g(response.toString());
                MarketingResponse marketingResponse = cn.veltelio.common.util.i.a(response, MarketingResponse.class);
                if (cn.veltelio.common.util.g.a(marketingResponse) && cn.veltelio.common.util.m.b(marketingResponse.getData())) {
                    // The same list object is stored in the cache entry and handed to the
                    // listener, so both see the same items.
                    feedItems = i.access$4600(marketingResponse.getData());
                    cn.veltelio.advertisement.feed.a feedCache = i.a_3.get(adKey);
                    feedCache.a = feedItems;
                    feedCache.b = marketingResponse.getData();
                    feedCache.d = 0;
                    // The entry for adKey is read, updated and written back on both the success
                    // and the failure path.
                    i.a_3.put(adKey, feedCache);
                    FeedAdListener feedAdListener = (FeedAdListener) listenerReference.get();
                    if (feedAdListener != null) {
                        feedAdListener.success(feedItems);
                        return;
                    } else {
                        defaultFeedAdListener.success(feedItems);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            cn.veltelio.common.c.a.a(e.getMessage());
        }
        // Reached when any check fails or an exception was caught; the entry gets an empty list
        // while b keeps its earlier value, and the listener gets a fixed message.
        feedItems = new ArrayList<>();
        cn.veltelio.advertisement.feed.a failedFeedCache = i.a_3.get(adKey);
        failedFeedCache.a = feedItems;
        failedFeedCache.d = 0;
        i.a_3.put(adKey, failedFeedCache);
        FeedAdListener feedAdListener = (FeedAdListener) listenerReference.get();
        if (feedAdListener != null) {
            feedAdListener.failed("Can not get Feed content!");
        } else {
            defaultFeedAdListener.failed("Can not get Feed content!");
        }
        cn.veltelio.common.c.a.e("Can not get Feed content!");
    }

    @Override
    public void a(Exception exception) {
        FeedAdListener feedAdListener = (FeedAdListener) listenerReference.get();
        if (feedAdListener != null) {
            feedAdListener.failed(exception.getMessage());
        } else {
            defaultFeedAdListener.failed(exception.getMessage());
        }
        cn.veltelio.common.c.a.a(exception.getMessage());
    }
}
