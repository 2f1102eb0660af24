package io.dcloud.TKD20180920.framework;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.adapter.BaseRecyclerViewAdapter;
import com.framework.utils.DialogUtils;
import com.framework.utils.MD5Utils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.view.loadinghelper.LoadingHelperLayout;

import io.dcloud.TKD20180920.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    // Password hashing: lower-case hex MD5 of the text in the charset (the platform's when none);
    // an unknown charset gives no hash.
    @Test
    public void md5() {
        // The expected digests are 32 lower-case hex characters.
        assertEquals("8ddcff3a80f4189ca1c9d4d902c3c909", MD5Utils.MD5Encode("88888888", "utf8"));
        assertEquals("4d09a6015f08ace6257579da12858d54", MD5Utils.MD5Encode("淘口袋", "utf8"));
        // The empty charset falls back to the platform default, so this passes only where the
        // default encodes these characters the same way UTF-8 does.
        assertEquals("4d09a6015f08ace6257579da12858d54", MD5Utils.MD5Encode("淘口袋", ""));
        // An unknown charset returns null instead of throwing.
        assertNull(MD5Utils.MD5Encode("88888888", "no-such-charset"));
    }

    // Preferences: values are stored in the app's file, read back, removed and cleared.
    @Test
    public void preferences() {
        Application app = RuntimeEnvironment.getApplication();
        // The package name is used as the preferences file name; the line at 193 reads that file
        // directly with mode 0 (private) to show where the value went.
        MySharedPreferencesMgr.init(app, app.getPackageName());
        MySharedPreferencesMgr.setString("sp_userid", "10001");
        MySharedPreferencesMgr.setBoolean("first_appstart", false);
        MySharedPreferencesMgr.setLong("time", 5L);
        assertEquals("10001", app.getSharedPreferences(app.getPackageName(), 0).getString("sp_userid", null));
        assertFalse(MySharedPreferencesMgr.getBoolean("first_appstart", true));
        MySharedPreferencesMgr.removeKey("sp_userid");
        // After removeKey the caller's default comes back.
        assertEquals("", MySharedPreferencesMgr.getString("sp_userid", ""));
        MySharedPreferencesMgr.clearKey();
        // After clearKey every key is gone, so the boolean gives its default true and the
        // no-default getLong gives 0.
        assertTrue(MySharedPreferencesMgr.getBoolean("first_appstart", true));
        assertEquals(0, MySharedPreferencesMgr.getLong("time"));
    }

    // Dialogs: progress text and dismiss; buttons reach the caller, search's cancel closes it alone.
    @Test
    public void dialogs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogUtils.showProgressDialogWithMessage(host, "提交中");
        Dialog progress = ShadowDialog.getLatestDialog();
        // The message is shown with "..." appended.
        assertTrue(AppHost.texts(progress.getWindow().getDecorView()).contains("提交中..."));
        // dismiss takes no dialog, so it closes the progress dialog that DialogUtils holds itself.
        DialogUtils.dismiss();
        assertFalse(progress.isShowing());

        List<Integer> clicks = new ArrayList<>();
        // Records the id of each clicked view; the check at 221 expects only the logout confirm
        // button, which shows that the search dialog's cancel button closes it without calling the
        // listener.
        View.OnClickListener listener = v -> clicks.add(v.getId());
        DialogUtils.userLogout(host, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_logout).performClick();
        DialogUtils.searchDialog(host, "连衣裙", listener);
        Dialog search = ShadowDialog.getLatestDialog();
        // The search dialog is expected to show the keyword it was given.
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("连衣裙"));
        search.findViewById(R.id.tv_cancel_search).performClick();
        assertFalse(search.isShowing());
        assertEquals(Collections.singletonList(R.id.tv_sure_logout), clicks);
    }

    // Loading helper: loading, error with retry, no-data and back to the content.
    @Test
    public void loadingStates() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingHelperLayout layout = new LoadingHelperLayout(host);
        TextView content = new TextView(host);
        content.setText("内容");
        layout.addView(content);
        host.setContentView(layout);
        layout.showLoading("正在加载");
        // The content stays visible under the loading view, so its text comes first: "内容 | 正在加载".
        assertEquals("内容 | 正在加载", AppHost.texts(layout));
        int[] retries = {0};
        // A one-element array serves as a counter, because a lambda can only capture effectively
        // final locals.
        layout.setOnRetryClickListener(v -> retries[0]++);
        layout.showError("网络错误");
        assertEquals("内容 | 网络错误 | 重新加载", AppHost.texts(layout));
        // The retry button belongs to the error view that showError just put in place.
        layout.findViewById(R.id.btn_retry).performClick();
        assertEquals(1, retries[0]);
        // A null message falls back to "暂无数据".
        layout.showNoData(null);
        assertEquals("内容 | 暂无数据", AppHost.texts(layout));
        layout.showContent();
        // Only the content text is left, so showContent removes or hides every state view.
        assertEquals("内容", AppHost.texts(layout));
    }

    // Recycler adapter: rows show the data set, a tap reports its position.
    @Test
    public void recyclerAdapter() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only view creation and the three-argument bind are overridden; the bind gets the item
        // for each position from the adapter.
        BaseRecyclerViewAdapter<String> adapter = new BaseRecyclerViewAdapter<String>() {
            public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new ViewHolder(new TextView(parent.getContext()));
            }

            public void onBindViewHolder(ViewHolder holder, String item, int position) {
                ((TextView) holder.itemView).setText(item);
            }
        };
        int[] clicked = {-1};
        adapter.setOnItemClickListener((holder, position) -> clicked[0] = position);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // The data is set after the adapter is attached, and the run at 267 lets the list lay out
        // the three rows.
        adapter.setData(Arrays.asList("甲", "乙", "丙"));
        AppHost.run(100);
        assertEquals("甲 | 乙 | 丙", AppHost.texts(list));
        // Tapping the second child is expected to report position 1.
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
        // Asking for index 3 of three items returns null instead of throwing.
        assertNull(adapter.getItem(3));
    }
}
