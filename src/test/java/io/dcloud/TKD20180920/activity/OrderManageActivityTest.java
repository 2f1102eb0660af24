/*
 * Tests the order screen, whose pages each hold an X5WebView loading the order list for one user
 * and one status. urls builds the expected set of four URLs from a user id. pages collects the
 * last URL each fragment's web view loaded. Comparing sets makes the check ignore page order. The
 * screen uses the logged-in user's id unless a "userId" extra is given. The second test checks
 * that the same URLs load after a page's view is rebuilt and after the activity is recreated.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.view.X5WebView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderManageActivityTest {

    // My orders: four status tabs, each page loads the order list of the user (own or given).
    @Test
    public void tabsLoadTheOrderListByStatus() {
        AppAplication.userBean = new Gson().fromJson("{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}", UserBean.class);
        OrderManageActivity own = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        // Lets queued main-thread work run so every page has loaded its URL before pages reads it.
        AppHost.run(300);
        // The title and all four tab labels must appear in this order in the screen's text.
        assertTrue(AppHost.texts(own).contains("我的订单 | 全部 | 已付款 | 已收货 | 已失效"));
        assertEquals(urls("10001"), pages(own));

        // The extra takes precedence over the logged-in user, so URLs carry 20002 instead of
        // 10001.
        Intent intent = new Intent().putExtra("userId", "20002");
        OrderManageActivity other = Robolectric.buildActivity(OrderManageActivity.class, intent).setup().get();
        AppHost.run(300);
        assertEquals(urls("20002"), pages(other));
    }

    // A page whose view is rebuilt, or restored with a recreated screen, loads the same order list.
    @Test
    public void rebuiltAndRestoredPagesLoadTheSameLists() {
        AppAplication.userBean = new Gson().fromJson("{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}", UserBean.class);
        ActivityController<OrderManageActivity> controller = Robolectric.buildActivity(OrderManageActivity.class).setup();
        // Detaching destroys the fragment's view and attaching builds a new one. The rebuilt page
        // must therefore load its URL again from what the fragment itself keeps.
        Fragment first = controller.get().getSupportFragmentManager().getFragments().get(0);
        controller.get().getSupportFragmentManager().beginTransaction().detach(first).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(first).commitNow();
        AppHost.run(300);
        assertEquals(urls("10001"), pages(controller.get()));
        // recreate restores the fragments from saved state; controller.get() then returns the new
        // activity, whose pages are read after the wait.
        controller.recreate();
        AppHost.run(300);
        assertEquals(urls("10001"), pages(controller.get()));
    }

    private static Set<String> urls(String userId) {
        Set<String> set = new HashSet<>();
        // One status per tab, so the set holds exactly four URLs for a given user.
        for (String status : Arrays.asList("", "12", "3", "13")) {
            set.add("http://app-host.example/H5/tkdAll/orderList.html?userId=" + userId + "&&status=" + status);
        }
        return set;
    }

    private static Set<String> pages(OrderManageActivity screen) {
        Set<String> set = new HashSet<>();
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Every fragment must have a view with a webView by now, or this lookup throws.
            X5WebView web = page.getView().findViewById(R.id.webView);
            set.add(shadowOf((WebView) web.getView()).getLastLoadedUrl());
        }
        return set;
    }
}
