/*
 * Checks UserWithdrawalActivity against a StubServer whose balance for user 10001 is set to 100
 * before each test. Instead of logging in, setUp builds the in-memory UserBean straight from JSON,
 * so the screen's requests carry id 10001. One test makes two withdrawals through the withdraw
 * helper. The first stays within the balance, and its toast, the new balance and the cleared
 * amount field are checked. The second goes past the balance, and the server's refusal must leave
 * the shown balance unchanged.
 */
package io.dcloud.TKD20180920.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserWithdrawalActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Only id and invitationCode are set; the id must match the one passed to setBalance
        // below.
        AppAplication.userBean = new Gson().fromJson("{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}", UserBean.class);
        server.setBalance("10001", 100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Withdraw within the balance: the server's balance drops; past it: the server's refusal shows.
    @Test
    public void withdrawsWithinBalanceAndShowsRefusalPastIt() {
        UserWithdrawalActivity screen = Robolectric.buildActivity(UserWithdrawalActivity.class).setup().get();
        TextView balance = screen.findViewById(R.id.tv_balance);
        // The balance is shown with a ￥ sign and two decimals, so 100 appears as ￥100.00.
        assertTrue(AppHost.waitFor(() -> balance.getText().toString().equals("￥100.00"), 8000));

        withdraw(screen, "30");
        assertTrue(AppHost.waitFor(() -> "提现申请已提交，金额30.00元".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // 100 minus 30 leaves 70, shown as ￥70.00 once the balance is fetched again.
        assertTrue(AppHost.waitFor(() -> balance.getText().toString().equals("￥70.00"), 8000));
        assertEquals("", ((EditText) screen.findViewById(R.id.et_money_num)).getText().toString());

        // Lets 500 ms of app time pass before the second withdrawal.
        AppHost.run(500);
        withdraw(screen, "500");
        // The refusal quotes the remaining 70.00, not the original 100.
        assertTrue(AppHost.waitFor(() -> "余额不足，可提现余额为70.00元".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals("￥70.00", balance.getText().toString());
    }

    /**
     * Fills in account, name and amount and taps the button; only the amount differs between
     * calls.
     */
    private static void withdraw(UserWithdrawalActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_ali_account)).setText("user@alipay.example");
        ((EditText) screen.findViewById(R.id.et_ali_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_money_num)).setText(amount);
        screen.findViewById(R.id.btn_withdrawal).performClick();
    }
}
