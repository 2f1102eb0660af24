// The host's part in place of an Android device: starts the stand-in server, points the app's
// settings at it, grants what a user would grant, runs the main looper and reads what a screen shows.
package stubserver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.http.Http;

import io.dcloud.TKD20180920.wxapi.WXEntryActivity;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    /** Starts the stand-in server on a free port and points the API and WeChat settings at it. */
    public static StubServer start() {
        StubServer server = StubServer.start(0);
        Http.initEnv(server.baseUrl());
        WXEntryActivity.WECHAT_API_URL = server.baseUrl() + "/sns";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
        return server;
    }

    /** Runs the main looper, 100 ms of app time a step, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the app run for the given time: its HTTP answers arrive and its delayed steps fire. */
    public static void run(long millis) {
        waitFor(() -> false, millis);
    }

    /** The texts that the shown views of a screen carry, in layout order. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                sb.append(sb.length() > 0 ? " | " : "").append(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Adds the shown pictures that Glide or xUtils loaded (a cross-fade ends on its last layer), by the id of the view or its nearest parent with one. */
    public static Map<String, Integer> pictures(View view, Map<String, Integer> counts) {
        Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (d instanceof LayerDrawable) {
            d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        }
        if (view.isShown() && d != null && d.getClass().getName().matches("(com\\.bumptech\\.glide|org\\.xutils\\.image)\\..*")) {
            View named = view;
            while (named.getId() <= 0) {
                named = (View) named.getParent();
            }
            counts.merge(named.getResources().getResourceEntryName(named.getId()), 1, Integer::sum);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pictures(((ViewGroup) view).getChildAt(i), counts);
        }
        return counts;
    }

    /** Starts the screen that the given one asked for, as the system would, or null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
