/*
 * Tests two ad callbacks without a network, under Robolectric. FeedAdCallback takes a JSON answer
 * or an exception for the key it is given. It reports a list or a message to the listener in its
 * WeakReference, or to the fallback listener when that reference is empty. It also updates the a
 * instance registered under "feed" in i.a_3. ImageAdRenderListener counts a success per key in
 * AdManager.impressions, and on failure decides what its MWImageView shows.
 */
package cn.veltelio;

import android.graphics.drawable.ColorDrawable;

import cn.veltelio.advertisement.domain.FeedAdListener;
import cn.veltelio.advertisement.domain.RenderAd;
import cn.veltelio.advertisement.feed.a;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest {

    /**
     * Records every callback argument in arrival order, so got.get(n) is the n-th call's list or
     * message.
     */
    static class Listener implements FeedAdListener {
        final List<Object> got = new ArrayList<>();

        public void success(List feedItems) {
            got.add(feedItems);
        }

        public void failed(String msg) {
            got.add(msg);
        }
    }

    // Feed answer: good ads reach the listener and the cache; a bad answer or an error reports failure.
    @Test
    public void feedAnswerReachesTheListenerOrTheDefault() throws Exception {
        // own arrives through a WeakReference; fallback receives the result only when that
        // reference holds null, as the second call below shows.
        Listener own = new Listener(), fallback = new Listener();
        a cache = new a();
        // Registered before any callback runs, under the same "feed" key the callbacks are given,
        // so they update this instance.
        i.a_3.put("feed", cache);
        new FeedAdCallback("feed", new WeakReference<>(own), fallback).a(new JSONObject("{\"code\":200,\"data\":[{\"imageUrl\":\"http://127.0.0.1/ad.png\"}]}"));
        assertEquals("http://127.0.0.1/ad.png", ((RenderAd) ((List) own.got.get(0)).get(0)).imageUrl);
        // assertSame: the very list passed to the listener is the one stored in cache.a.
        assertSame(own.got.get(0), cache.a);
        // Remembers cache.b so the empty answer below can be shown to leave it as the same object.
        List<RenderAd> kept = cache.b;

        // An empty data array with code 200 counts as failure, and the null reference sends the
        // message to fallback. cache.a is emptied while cache.b stays untouched.
        new FeedAdCallback("feed", new WeakReference<>(null), fallback).a(new JSONObject("{\"code\":200,\"data\":[]}"));
        assertEquals("Can not get Feed content!", fallback.got.get(0));
        assertEquals(0, cache.a.size());
        assertSame(kept, cache.b);

        // Data that is not an array gets the same message as empty data, while an exception passes
        // its own message through. own.got then holds the list, that message and "timeout" at
        // indexes 0, 1 and 2.
        new FeedAdCallback("feed", new WeakReference<>(own), fallback).a(new JSONObject("{\"code\":200,\"data\":\"x\"}"));
        new FeedAdCallback("feed", new WeakReference<>(own), fallback).a(new Exception("timeout"));
        assertEquals("Can not get Feed content!", own.got.get(1));
        assertEquals("timeout", own.got.get(2));
    }

    // Image ad: success counts the impression; failure keeps or falls back to the background.
    @Test
    public void imageAdCountsOrKeepsWhatItShows() {
        // A null attribute set is enough to construct the view in the Robolectric context.
        MWImageView view = new MWImageView(RuntimeEnvironment.getApplication(), null);
        ImageAdRenderListener render = new ImageAdRenderListener(view, "banner");
        RenderAd ad = new RenderAd();
        ad.imageUrl = "http://127.0.0.1/ad.png";
        render.success(ad);
        // One success for the "banner" key leaves its count at 1.
        assertEquals(1, (int) AdManager.impressions.get("banner"));

        MWImageView empty = new MWImageView(RuntimeEnvironment.getApplication(), null);
        // With no image and no background, failure leaves the drawable null. Once a background is
        // set, failure shows that same drawable object.
        new ImageAdRenderListener(empty, "none").failed("no fill");
        assertNull(empty.getDrawable());
        ColorDrawable background = new ColorDrawable(0xffff0000);
        empty.setBackground(background);
        new ImageAdRenderListener(empty, "none").failed("no fill");
        assertSame(background, empty.getDrawable());
    }
}
