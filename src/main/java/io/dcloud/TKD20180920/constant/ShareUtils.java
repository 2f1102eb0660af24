/*
 * Builds a WeChat share request and sends it through the WeChat SDK, and also offers a static
 * helper that draws text as a QR-code bitmap. The constructor sets the mode. With a view,
 * weixinShare sends a picture of that view. Without one, it sends a web page: link, or, when link
 * is empty, the invite page with the current user's invitation code. The scene argument chooses
 * chat or Moments. createQRImage shares no state with the rest.
 */
package io.dcloud.TKD20180920.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.framework.utils.Util;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信分享
 *
 * With a view, shares the picture of that view; without one, shares the page at link (the app's
 * download page with the user's invitation code when link is empty). weixinShare() goes to a
 * WeChat chat, weixinShareZone() to Moments.
 */
public class ShareUtils {

    private static final String INVITE_LINK = "http://help.example/H5/all/help.html?name=androiddown";
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;
    private String link;
    private View view;

    public ShareUtils(Context context, String link) {
        this(context, link, null);
    }

    public ShareUtils(Context context, String link, View view) {
        this.link = link;
        this.view = view;
        // The third argument asks the SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(context, CommonUtil.app_id, true);
    }

    /**
     * 分享给微信好友
     */
    public void weixinShare() {
        weixinShare(SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到朋友圈
     */
    public void weixinShareZone() {
        weixinShare(SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * @param scene 0 = WeChat chat, 1 = Moments
     */
    public void weixinShare(int scene) {
        WXMediaMessage msg = new WXMediaMessage();
        String type;
        if (view != null) {
            Bitmap bitmap = viewToBitmap(view);
            msg.mediaObject = new WXImageObject(bitmap);
            // WeChat shows a small preview beside the picture.
            int thumbHeight = Math.max(THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), 1);
            // The thumbnail is always 150 px wide, and its height keeps the aspect ratio: a
            // 600x900 view gives 150x225. The floor of 1 keeps a very wide view from giving height
            // 0.
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true));
            type = "img";
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = Util.isNotEmpty(link) ? link : inviteLink();
            msg.mediaObject = webpage;
            msg.title = "邀请好友";
            type = "webpage";
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK hands transaction back in the matching response. The type prefix plus the time
        // in ms keeps each request's label distinct, e.g. "webpage" followed by the current
        // millisecond count.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private String inviteLink() {
        UserBean userBean = AppAplication.getInstance().getUserBean();
        // With no user in memory, or a user without a code, the plain address is shared with no
        // invitationCode parameter.
        if (userBean == null || Util.isEmpty(userBean.getInvitationCode())) {
            return INVITE_LINK;
        }
        // Appends after the existing query: code AB12 gives an address ending in
        // "&invitationCode=AB12".
        return INVITE_LINK + "&invitationCode=" + userBean.getInvitationCode();
    }

    /**
     * Draws the view, as it is shown, into a bitmap on white.
     */
    private static Bitmap viewToBitmap(View view) {
        // The view must already be laid out, because the bitmap takes its current width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes the transparent parts of the view come out white in the
        // shared picture.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 生成二维码: black modules on white, width x height pixels; null if the content cannot be
     * encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // MARGIN 1 narrows the quiet zone around the code to one module, instead of the
            // encoder's wider default.
            hints.put(EncodeHintType.MARGIN, 1);
            // The encoder scales the code to fill width by height, so each matrix cell read below
            // maps to exactly one pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so pixel (x, y) sits at index y*width + x.
                    // With width 200, (5, 2) is index 405.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers get null when encoding fails and must check for it.
            return null;
        }
    }
}
