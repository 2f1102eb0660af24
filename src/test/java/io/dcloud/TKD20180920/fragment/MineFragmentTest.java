package io.dcloud.TKD20180920.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.activity.WebViewActivity;
import io.dcloud.TKD20180920.constant.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Set in setUp and stopped in tearDown; the test also uses it to add server-side data before
     * the screen loads.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // These are static fields, so the test sets them itself instead of relying on whatever an
        // earlier test in the same class loader left there.
        CommonUtil.isLogin = false;
        AppAplication.userBean = null;
        // init has to run before setString; the stored id and code are the ones the commission at
        // 54 and the checks at 61, 67 and 76 rely on.
        MySharedPreferencesMgr.init(RuntimeEnvironment.getApplication(), MySharedPreferencesMgr.fileName);
        MySharedPreferencesMgr.setString("sp_usercontent", "{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Mine tab: profile, commissions and balance from the server; copy the code; open "我的好友".
    @Test
    public void showsAccountCopiesCodeAndOpensFriends() {
        // Using the current time puts the 12.5 in today's total, so both the balance and the day
        // amount are expected to read ￥12.50 (two decimals).
        server.addCommission("10001", 12.5, System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        View mine = main.getSupportFragmentManager().findFragmentByTag("mineFragment").getView();
        TextView balance = mine.findViewById(R.id.tv_balance_num);
        // The text appears only after the HTTP answer is handled, so waitFor runs the main looper
        // in 100 ms steps for up to 8 s.
        assertTrue(AppHost.waitFor(() -> balance.getText().toString().equals("￥12.50"), 8000));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(mine).contains("淘口袋官方"), 8000));
        // There is no wait here because the waits above have already run the looper.
        assertEquals("邀请口令：TKD888", ((TextView) mine.findViewById(R.id.tv_invitation_code)).getText().toString());
        TextView dayAmount = mine.findViewById(R.id.tv_day_amount);
        assertTrue(AppHost.waitFor(() -> dayAmount.getText().toString().equals("￥12.50"), 8000));

        mine.findViewById(R.id.tv_copy_code).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TKD888", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Clears activities started while the tab loaded, so the call at 73 returns the one
        // started by the menu click.
        shadowOf(main).clearNextStartedActivities();
        AppHost.run(500);
        mine.findViewById(R.id.layout_menu_03).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("我的好友", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("link").endsWith("invitationCode=TKD888"));
    }
}
