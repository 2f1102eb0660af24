/*
 * Tests the product sharing screen against the stub server. Opened with an itemId, it shows the
 * product's prices and a Taobao command, copies a text block to the clipboard, and builds a share
 * card whose QR code links to a page carrying the command. setUp gives AppAplication.userBean the
 * seeded user with a relation id. A later call to login with an empty id covers the unauthorised
 * case. loaded waits for the command to appear, and command cuts it out so the checks do not
 * depend on its exact value.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.activity.ProductListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareGoodsActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        login("2000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The seeded user as the app holds it after login, with the given Taobao relation id. */
    private void login(String relationId) {
        // Copies the seeded record into a new map, so adding relationId leaves the server's own
        // map unchanged; Gson then turns the map into a UserBean.
        Map<String, Object> user = new HashMap<>(server.findUser("13800000000"));
        user.put("relationId", relationId);
        AppAplication.userBean = new Gson().fromJson(new Gson().toJson(user), UserBean.class);
    }

    private ShareGoodsActivity open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareGoodsActivity.class).putExtra("itemId", itemId);
        return Robolectric.buildActivity(ShareGoodsActivity.class, intent).setup().get();
    }

    private static String text(ShareGoodsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Taobao command inside the shown text "複製這條信息<command>，进入【tao宝】即可查看". */
    private static String command(ShareGoodsActivity activity) {
        // The regex keeps only what lies between the fixed prefix and suffix; text that does not
        // match comes back unchanged.
        return text(activity, R.id.tv_show_taolink).replaceAll("^複製這條信息(.+)，进入【tao宝】即可查看$", "$1");
    }

    private ShareGoodsActivity loaded() {
        ShareGoodsActivity activity = open("560000000001");
        // Waits for the prefix followed by ￥, which appears only once the command has loaded.
        assertTrue(AppHost.waitFor(() -> text(activity, R.id.tv_show_taolink).startsWith("複製這條信息￥"), 10000));
        return activity;
    }

    // Job: see the product with its Taobao command and copy both to the clipboard.
    @Test
    public void detailAndCopy() {
        ShareGoodsActivity activity = loaded();
        assertEquals("法式碎花连衣裙女夏季收腰显瘦长裙", text(activity, R.id.tv_goods_name));
        // The original and after-coupon prices are shown with two decimals.
        assertEquals("【原价】129.00元", text(activity, R.id.tv_cost_price));
        assertEquals("【券后价】99.00元", text(activity, R.id.tv_quan_price));

        tap(activity, R.id.layout_copy);
        assertEquals("复制口令链接成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the name, a separator, both prices, another separator, then the
        // command sentence. The copied sentence has an ASCII comma before 进入, where the shown text
        // has a full-width one.
        assertEquals("法式碎花连衣裙女夏季收腰显瘦长裙\n----------------\n【原价】129.00元\n【券后价】99.00元\n----------------\n複製這條信息"
                + command(activity) + ",进入【tao宝】即可查看", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // Job: the share card shows the prices, the coupon and a QR code of the command page; an image opens the browser.
    @Test
    public void shareCardAndImages() throws Exception {
        ShareGoodsActivity activity = loaded();
        tap(activity, R.id.layout_share);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        // Joins the card's after-coupon price, original price and coupon amount with spaces so all
        // three are checked at once.
        assertEquals("￥99.00 ￥129.00 30元券", ((TextView) card.findViewById(R.id.tv_goods_price_num)).getText() + " "
                + ((TextView) card.findViewById(R.id.tv_goods_cprice_num)).getText() + " " + ((TextView) card.findViewById(R.id.tv_quan_money)).getText());
        // Decodes the QR code with ZXing: the pixels are read into an ARGB array, binarised and
        // decoded with PURE_BARCODE, since the image holds only the code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qrcode_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded link must end with tkl= followed by the command.
        assertEquals("http://app-host.example/H5/download/tkl.html?tkl=" + command(activity), url);
        card.dismiss();

        RecyclerView images = activity.findViewById(R.id.view_recycler_photo);
        // Three product images appear; clicking the second opens ImageBrowseActivity on page 1 of
        // 3.
        assertTrue(AppHost.waitFor(() -> images.getChildCount() == 3, 10000));
        images.getChildAt(1).performClick();
        // follow gives back the screen the click started, typed as ImageBrowseActivity.
        ImageBrowseActivity browse = AppHost.follow(activity);
        assertEquals(1, ((ViewPager) browse.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(3, ((ViewPager) browse.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    // Rules: an unknown item shows nothing to copy or share; an unauthorised user may not copy.
    @Test
    public void unknownItemAndUnauthorised() {
        ShareGoodsActivity activity = open("569999999999");
        // The waiting dialog closing marks the failed load as finished.
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("", text(activity, R.id.tv_goods_name) + text(activity, R.id.tv_show_taolink));
        tap(activity, R.id.layout_copy);
        tap(activity, R.id.layout_share);
        // With nothing loaded, copy and share do nothing: no toast and no card.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An empty relation id counts as unauthorised, so copying is refused with a toast even for
        // a loaded product.
        login("");
        tap(loaded(), R.id.layout_copy);
        assertEquals("还没有授权，请先授权", ShadowToast.getTextOfLatestToast());
    }
}
