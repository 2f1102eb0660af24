// The start command (README): launches the app's launcher screen in Robolectric, the host here,
// against the stand-in server, follows the app as it hands over, and prints each screen it reaches
// with its texts and the pictures that it loaded from the server.
package stubserver;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.activity.SplashActivity;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StubServer server = AppHost.start();
        System.out.println("stand-in server: " + server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        while (screen != null) {
            final Activity shown = screen;
            AppHost.waitFor(shown::isFinishing, 8000);
            AppHost.run(shown instanceof MainActivity ? 3000 : 0);
            System.out.println("== " + shown.getClass().getSimpleName() + ": " + AppHost.texts(shown));
            System.out.println("   pictures loaded: " + AppHost.pictures(shown.getWindow().getDecorView(), new TreeMap<>()));
            if (!shown.isFinishing() && shown.findViewById(R.id.tv_pass) != null) {
                shown.findViewById(R.id.tv_pass).performClick();
            }
            screen = shown instanceof MainActivity ? null : AppHost.follow(shown);
        }
        server.stop();
    }
}
