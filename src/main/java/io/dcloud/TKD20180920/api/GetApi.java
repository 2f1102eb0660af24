/*
 * Wraps every server call the app makes in one method each, with no shared state. Each method
 * takes a fresh builder from getDefualtBuilder, attaches the caller's HttpCallback, sets a path,
 * adds named string parameters, and passes the built request to doGet or doPost from BaseApi. It
 * returns whatever HttpRequestHandle that dispatch yields, and results arrive through the
 * callback. Because nothing is stored between calls, the methods can be called in any order. Any
 * required sequence, such as requesting a code before logging in with it, is up to the callers.
 */
package io.dcloud.TKD20180920.api;

import com.framework.http.BaseApi;
import com.framework.http.HttpCallback;
import com.framework.http.HttpRequestHandle;

/**
 * To add an endpoint, repeat the same builder chain with a new path and new parameter names.
 * Choose doGet or doPost to match the endpoint, since the methods below use both for
 * similar-looking calls.
 */
public class GetApi extends BaseApi {

    /**
     * 获取启动页图片
     */
    public HttpRequestHandle getSplashImage(String column, HttpCallback callback) {
        // The column value is the only parameter and is sent unchanged, so the caller alone
        // chooses which image set is requested.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/img/getImgList")
                .putParams("column", column)
                .build());
    }

    /**
     * 一级分类
     */
    public HttpRequestHandle getCategories(HttpCallback callback) {
        // This builds the same request as findAll: the same path, the same method and no
        // parameters. If one path string is edited and the other is not, the two will drift apart.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/fqcat/first/findAll")
                .build());
    }

    /**
     * 获取活动实时榜数据
     */
    public HttpRequestHandle getHdkRealTimeList(int minId, int back, int sort, HttpCallback callback) {
        // The integers become text by concatenation with an empty string. For example, minId 0,
        // back 1 and sort 2 are sent as "0", "1" and "2".
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/hdkRealTimeList")
                .putParams("minId", minId + "")
                .putParams("back", back + "")
                .putParams("sort", sort + "")
                .build());
    }

    /**
     * 商品列表
     *
     * @param fqcat 分类ID
     * @param page  页码
     * @param size  显示多少条
     * @param sort  排序
     */
    public HttpRequestHandle getProductList(int fqcat, int page, int size, String sort, HttpCallback callback) {
        // page and size are converted from int, so page 1 and size 20 go out as "1" and "20". sort
        // is already a String and is sent as is.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/pro/getProductList")
                .putParams("fqcat", fqcat + "")
                .putParams("page", page + "")
                .putParams("size", size + "")
                .putParams("sort", sort)
                .build());
    }

    /**
     * 注册获取验证码
     */
    public HttpRequestHandle getRegisterVerifyCode(String mobile, HttpCallback callback) {
        // This is one of three code requests that take only a mobile number, along with
        // getLoginVerifyCode and resetPasswordCodeSMS. Each uses its own path, and this one is a
        // GET.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/juhe/zcsms")
                .putParams("mobile", mobile)
                .build());
    }

    /**
     * 用户注册
     */
    public HttpRequestHandle userRegister(String nickName, String mobile, String openid, String url, String password, String code, String invitationCode, HttpCallback callback) {
        // All seven values travel as parameters of one POST body, in the order listed.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/regist")
                .putParams("nickName", nickName)
                .putParams("mobile", mobile)
                .putParams("openid", openid)
                .putParams("url", url)
                .putParams("password", password)
                .putParams("code", code)
                .putParams("invitationCode", invitationCode)
                .build());
    }

    /**
     * 微信登录
     *
     * @param openid 微信id
     */
    public HttpRequestHandle wechatLogin(String openid, HttpCallback callback) {
        // wechatLogin, userPswLogin and verifyCodeLogin all target /login. This is the only GET of
        // the three, and it sends only openid. The other two POST mobile plus either password or
        // code, so on the wire they differ only by method and parameter set.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/login")
                .putParams("openid", openid)
                .build());
    }

    /**
     * 用户名密码登录
     *
     * @param mobile   手机号
     * @param password 密码
     */
    public HttpRequestHandle userPswLogin(String mobile, String password, HttpCallback callback) {
        // The password is added exactly as given; this method does no hashing, trimming or checks.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/login")
                .putParams("mobile", mobile)
                .putParams("password", password)
                .build());
    }


    /**
     * 获取登录验证码
     */
    public HttpRequestHandle getLoginVerifyCode(String mobile, HttpCallback callback) {
        // This uses a different path from getRegisterVerifyCode, although both take the same
        // single mobile parameter.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/juhe/validcode")
                .putParams("mobile", mobile)
                .build());

    }


    /**
     * This shares the /login path and the POST method with userPswLogin, but sends code where that
     * method sends password.
     */
    public HttpRequestHandle verifyCodeLogin(String mobile, String code, HttpCallback callback) {
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/login")
                .putParams("mobile", mobile)
                .putParams("code", code)
                .build());
    }

    public HttpRequestHandle codeValid(String mobile, String code, HttpCallback callback) {
        // Besides mobile and code, every call also sends key with the fixed text "VALIDCODE_".
        // Callers have no way to change that value.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/codeValid")
                .putParams("mobile", mobile)
                .putParams("code", code)
                .putParams("key", "VALIDCODE_")
                .build());
    }

    // 修改用户手机号
    public HttpRequestHandle userModifyMobile(String userId, String mobile, String code, HttpCallback callback) {
        // The user id is an explicit argument, and nothing here reads a stored session, so the
        // caller must supply the current user's id.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/userModifyMobile")
                .putParams("userId", userId)
                .putParams("mobile", mobile)
                .putParams("code", code)
                .build());
    }

    /**
     * 根据邀请码获取信息
     */
    public HttpRequestHandle getUserInfo(String invitationCode, HttpCallback callback) {
        // This method and validateuser send the same path with the same single invitationCode
        // parameter, so their requests are identical.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/user/validateuser")
                .putParams("invitationCode", invitationCode)
                .build());
    }

    /**
     * 获取用户钱包
     */
    public HttpRequestHandle getUserAccount(String userId, HttpCallback callback) {
        // This is a POST whose only parameter is userId. getAmountList has the same shape but a
        // different path.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/account/userAccount")
                .putParams("userId", userId)
                .build());
    }

    public HttpRequestHandle getAmountList(String userId, HttpCallback callback) {
        // This is the same single-userId POST as getUserAccount, sent to the order amount path.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/order/amountList")
                .putParams("userId", userId)
                .build());
    }

    /**
     * 获取好物圈列表
     */
    public HttpRequestHandle getGoodthingList(int shareType, int page, int size, HttpCallback callback) {
        // All three ints are converted by concatenation. For example, shareType 1, page 2 and size
        // 10 are sent as "1", "2" and "10".
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/share/findAll")
                .putParams("shareType", shareType + "")
                .putParams("page", page + "")
                .putParams("size", size + "")
                .build());
    }


    /**
     * 用户信息修改
     */
    public HttpRequestHandle userModify(String user, HttpCallback callback) {
        // The whole user argument travels as one string named user. Any structured data must
        // already be serialized by the caller.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/userModify")
                .putParams("user", user)
                .build());
    }

    /**
     * 获取搜索页面推荐词
     */
    public HttpRequestHandle getKDRecommendTag(HttpCallback callback) {
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/qtk/hot")
                .build());
    }

    /**
     * 超级搜索
     */
    public HttpRequestHandle getHdkSuperSearch(int minId, int back, String sort, boolean isCoupon, String keyWord, HttpCallback callback) {
        // The boolean is converted by concatenation too: isCoupon true is sent as "true" and false
        // as "false". sort and keyWord are passed unchanged.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/getHdkSuperSearch")
                .putParams("minId", minId + "")
                .putParams("back", back + "")
                .putParams("sort", sort)
                .putParams("isCoupon", isCoupon + "")
                .putParams("keyWord", keyWord)
                .build());
    }

    /*
     * 物料库搜索
     * @param pageNo   页码
     * @param pageSize  size
     * @param q 查询词
     * @param materialId 物料库ID
     */
    public HttpRequestHandle getMaterialOptionalRequest(int pageNo, int pageSize, String sort, boolean hasCoupon, String q, String materialId, HttpCallback callback) {
        // The names differ from getHdkSuperSearch even though the roles look alike: pageNo,
        // pageSize, hasCoupon and q here, against minId, back, isCoupon and keyWord there.
        // hasCoupon false is sent as the text "false".
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/getMaterialOptionalRequest")
                .putParams("pageNo", pageNo + "")
                .putParams("pageSize", pageSize + "")
                .putParams("sort", sort)
                .putParams("hasCoupon", hasCoupon + "")
                .putParams("q", q)
                .putParams("materialId", materialId)
                .build());
    }

    public HttpRequestHandle findAll(HttpCallback callback) {
        // This takes no parameters and issues the same request as getCategories.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/fqcat/first/findAll")
                .build());
    }


    public HttpRequestHandle findByCid(String cid, HttpCallback callback) {
        // cid is a String here, while CategoryBean stores fqcatId as an int. A caller starting
        // from a category must convert the id first.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/fqcat/second/findByCid")
                .putParams("cid", cid)
                .build());
    }


    public HttpRequestHandle getSearchBySecondFqcat(String sort, String id, int minId, String back, HttpCallback callback) {
        // The types are mixed. minId is an int and is converted with + "", but back is already a
        // String and is sent as is, unlike getHdkRealTimeList where back is an int.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/pro/searchBySecondFqcat")
                .putParams("sort", sort)
                .putParams("id", id)
                .putParams("minId", minId + "")
                .putParams("back", back)
                .build());
    }


    /**
     * 修改密码
     */
    public HttpRequestHandle changePassword(String userId, String password, String newPassword, HttpCallback callback) {
        // The current password and the new one are both sent unchanged alongside userId.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/userModifyPassword")
                .putParams("userId", userId)
                .putParams("password", password)
                .putParams("newPassword", newPassword)
                .build());
    }

    /**
     * 重置密码短信
     */
    public HttpRequestHandle resetPasswordCodeSMS(String mobile, HttpCallback callback) {
        // The register and login code requests use doGet, but this code request goes out as a
        // POST.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/juhe/resetPasswordCodeSMS")
                .putParams("mobile", mobile)
                .build());
    }

    /**
     * 忘记重置密码
     */
    public HttpRequestHandle forgetPassword(String mobile, String code, String newPassword, HttpCallback callback) {
        // The reset is keyed by mobile and SMS code, where changePassword takes userId and the old
        // password.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/resetPassword")
                .putParams("mobile", mobile)
                .putParams("code", code)
                .putParams("newPassword", newPassword)
                .build());
    }

    // 检查邀请码正确性
    public HttpRequestHandle validateuser(String invitationCode, HttpCallback callback) {
        // This issues the same request as getUserInfo: the same path and the same invitationCode
        // parameter.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/user/validateuser")
                .putParams("invitationCode", invitationCode)
                .build());

    }

    /**
     * 提现
     */
    public HttpRequestHandle userWithdrawal(String userId, String alipayAccount, String alipayName, String amount, HttpCallback callback) {
        // The payout fields use underscore names (alipay_account, alipay_name), unlike the
        // camelCase parameters elsewhere. remark is always the fixed text 佣金发放. amount is a
        // String, so its number format is entirely the caller's.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/withdraw/withdraw")
                .putParams("userId", userId)
                .putParams("alipay_account", alipayAccount)
                .putParams("alipay_name", alipayName)
                .putParams("amount", amount)
                .putParams("remark", "佣金发放")
                .build());
    }

    /**
     * 绑定淘宝
     */
    public HttpRequestHandle taoBaoAuthorization(String userId, String taoBaoId, String taoBaoName, String relationId, String specialId, HttpCallback callback) {
        // All five identifiers go out together in one GET. None of them is checked or converted
        // here.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/getTaoBaoSession")
                .putParams("userId", userId)
                .putParams("taoBaoId", taoBaoId)
                .putParams("taoBaoName", taoBaoName)
                .putParams("relationId", relationId)
                .putParams("specialId", specialId)
                .build());
    }

    /**
     * 检查手机号是否注册过
     */
    public HttpRequestHandle checkPhoneRegister(String mobile, HttpCallback callback) {
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/user/validatemobile")
                .putParams("mobile",mobile )
                .build());
    }

    /**
     * 微信绑定
     */
    public HttpRequestHandle bindWechat(String userId, String openId, String nickName, String avatarUrl,HttpCallback callback) {
        // The parameter is spelled openId here, but openid in wechatLogin and userRegister. Each
        // name must match what its own path expects.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/getWeChatSession")
                .putParams("userId", userId)
                .putParams("openId", openId)
                .putParams("nickName", nickName)
                .putParams("avatarUrl", avatarUrl)
                .build());
    }

    /**
     * 优惠券商品详情
     */
    public HttpRequestHandle getGoodsDetail(String itemId,HttpCallback callback) {
        // getGoodsDetails also takes an itemId, but that method calls /pro/getProDetail while this
        // one calls /getDetail.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/getDetail")
                .putParams("itemId", itemId)
                .build());
    }

    /**
     * 淘宝客链接转换
     */
    public HttpRequestHandle getLink(String url,String numIids,String id, HttpCallback callBack){
        // The three strings are passed through unchanged. The callback parameter is named callBack
        // here but is used exactly like callback elsewhere.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callBack)
                .setUrl("/user/getUrl")
                .putParams("url",url)
                .putParams("numIids",numIids)
                .putParams("id",id)
                .build());
    }
    /**
     * 淘口令接口
     */
    public HttpRequestHandle tklGenerate(String url,String text,HttpCallback callback){
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/createTpwd")
                .putParams("url",url)
                .putParams("text",text)
                .build());
    }

    /**
     * 解除微信绑定
     */
    public HttpRequestHandle relieveWeChat(String userId,HttpCallback callback){
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/relieveWeChat")
                .putParams("userId",userId)
                .build());
    }

    /**
     * 获取推广海报
     */
    public HttpRequestHandle getSharePoster(String invitationCode,HttpCallback callback){
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/getSharePoster")
                .putParams("invitationCode",invitationCode)
                .build());
    }

    /**
     * 程序版本更新
     */
    public HttpRequestHandle checkVersion(String version,HttpCallback callback){
        // Only version comes from the caller. appName, andOrIos and env are fixed strings sent on
        // every call, so each check carries the same values for those three.
        return doPost(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/version/check")
                .putParams("appName","taokoudai")
                .putParams("version",version)
                .putParams("andOrIos","1")
                .putParams("env","2")
                .build());
    }

    /**
     *  商品详情
     *
     */
    public HttpRequestHandle getGoodsDetails(String itemId,HttpCallback callback){
        // This takes the same itemId argument as getGoodsDetail but sends it to a different path.
        return doGet(getDefualtBuilder()
                .setHttpCallback(callback)
                .setUrl("/pro/getProDetail")
                .putParams("itemId",itemId)
                .build());


    }



}
