package io.dcloud.TKD20180920.constant;

/**
 * App-wide state and the WeChat application keys.
 */
public class CommonUtil {

    /**
     * Whether a user is logged in; MainActivity sets it from sp_usercontent at start.
     */
    public static boolean isLogin = false;

    /**
     * What the running WeChat authorisation is for: "login" (LoginActivity) or "bindWechat"
     * (UserCenterActivity). WXEntryActivity reads it when the answer comes back.
     */
    public static String wechatType = "";

    /**
     * WeChat AppID and AppSecret of the app.
     */
    public static final String app_id = "YOUR_WECHAT_APP_ID";
    public static final String app_secret = "YOUR_WECHAT_APP_SECRET";
}
