package io.dcloud.TKD20180920.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.framework.http.GetApiUtil;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.resultmodel.DataStringResultModel;

import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.activity.SplashActivity;
import io.dcloud.TKD20180920.resultmodel.TagResultModel;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Generic requests: a GET with params gets its answer; a refused POST gets the server's message;
    // a failed request finishes once.
    @Test
    public void getApiUtil() {
        // A synchronized list, so that adding from the callbacks and reading on the test thread
        // cannot race if the callbacks run on another thread.
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        // The nickname 淘口袋官方 expected at 346 comes from the user found by invitation code TKD888.
        new GetApiUtil().get("/user/validateuser", Collections.singletonMap("invitationCode", "TKD888"), new DefaultHttpCallback<UserInfoResultModel>() {
            public void onSuccess(String raw, UserInfoResultModel model, String url, boolean cache) {
                got.add(model.getResult().getNickName());
            }
        });
        // Only userId is posted; Store.withdraw checks the Alipay account before the name and the
        // amount, so the expected refusal is the account message.
        new GetApiUtil().post("/withdraw/withdraw", Collections.singletonMap("userId", "10001"), new DefaultHttpCallback<DataStringResultModel>() {
            public void onFailure(Throwable e, String message, String url) {
                got.add(message);
            }
        });
        new GetApiUtil().get("/no/such", new DefaultHttpCallback<DataStringResultModel>() {
            public void onFinish(String url) {
                got.add("finish");
            }
        });
        // Each of the three callbacks adds exactly one entry, so a size of 3 means all three have
        // reported.
        assertTrue(AppHost.waitFor(() -> got.size() == 3, 8000));
        // Runs on a little longer so that a second onFinish for the failed request would be
        // counted at 347.
        AppHost.run(300);
        assertTrue(got.containsAll(Arrays.asList("淘口袋官方", "请输入正确的支付宝账号")));
        assertEquals(1, Collections.frequency(got, "finish"));
    }

    // Offline: a request is not sent and reports the network error; the splash still moves on to main.
    @Test
    public void offlineReportsNetworkErrorAndSplashMovesOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active WiFi network in the DISCONNECTED state makes the app treat the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        List<String> got = new ArrayList<>();
        // get returns null when it sends nothing, and its callbacks run before it returns, because
        // the plain list is checked straight away without running the looper.
        assertNull(new GetApiUtil().get("/qtk/hot", new DefaultHttpCallback<TagResultModel>() {
            public void onFailure(Throwable e, String message, String url) {
                got.add(message);
            }

            public void onFinish(String url) {
                got.add("finish");
            }
        }));
        // The failure comes first, then the finish.
        assertEquals(Arrays.asList("当前网络不可用", "finish"), got);

        // Even with no network, the splash is expected to finish and start MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
