// Stand-in for the app's backend (not served): a JDK HTTP server answering GetApi's paths, /userModify, the app-info check, the WeChat OAuth calls, the Taobao authorisation page and the pictures that its answers name.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stubserver.Store.map;
import static stubserver.Store.money;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    private static final String[] IMAGE_FIELDS = {"imgUrl", "imgSize", "imgName", "imgColor", "jumpType", "jumpLink"};

    interface Route {
        Object handle(Req q) throws Exception;
    }

    /** One request: path plus the parameters of its query and its form, multipart or JSON body. */
    static class Req {
        String path;
        final Map<String, String> p = new HashMap<>();
        Map<String, Object> json;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply other than the JSON envelope (HTML pages, redirects, plain text, pictures). */
    static class Raw {
        final int status;
        final String type, location;
        final byte[] body;

        Raw(int status, String type, String body, String location) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8), location);
        }

        Raw(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    static class Category {
        int fqcatId, sourceType;
        String fqcatName;
        List<Map<String, String>> subs;
    }

    static class Product {
        String numIid, sub, title, shopTitle, userType;
        int fqcat;
        long volume;
        double price, coupon, rate;

        double fin() {
            return Math.round((price - coupon) * 100) / 100.0;
        }

        double commission() {
            return fin() * rate;
        }
    }

    static class Data {
        List<Category> categories;
        List<Product> products;
        Map<String, List<Map<String, String>>> images;
        List<String> hotWords, posters;
        boolean serviceOn;
        Map<String, String> version, wechatUser;
        List<Map<String, String>> users;
    }

    private static final Comparator<Product> PRICE = Comparator.comparingDouble(Product::fin);
    private static final Comparator<Product> SALES = Comparator.comparingLong(p -> p.volume);
    private static final Comparator<Product> COMMISSION = Comparator.comparingDouble(Product::commission);
    /** Sort codes per screen; a null comparator keeps the data order. */
    private static final Map<String, Comparator<Product>> CATEGORY_SORT = table("0", null, "1", PRICE, "2", PRICE.reversed(), "3", SALES, "4", SALES.reversed());
    private static final Map<String, Comparator<Product>> SUB_SORT = table("4", PRICE, "5", PRICE.reversed(), "3", COMMISSION, "2", COMMISSION.reversed(), "0", SALES, "6", SALES.reversed());
    private static final Map<String, Comparator<Product>> SEARCH_SORT = table("0", null, "price_asc", PRICE, "price_des", PRICE.reversed(), "total_sales_asc", SALES, "total_sales_des", SALES.reversed());
    private static final Map<String, Comparator<Product>> RANK_SORT = table("0", SALES.reversed());

    private final Data data;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    private final Set<String> usedWxCodes = new HashSet<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, String> relations = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Set<String> refuseNext = new HashSet<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Data.class);
        }
        for (Map<String, String> u : data.users) {
            store.create(u.get("mobile"), u.get("password"), u.get("nickName"), "", "", "", u.get("invitationCode"));
        }
        for (int i = 0; i < data.hotWords.size(); i++) {
            searches.put(data.hotWords.get(i), data.hotWords.size() - i);
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    // ---------- API for tests and the start command ----------

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to the mobile (null if none is pending). */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** The stored record of the user with this mobile, or null. */
    public Map<String, Object> findUser(String mobile) {
        synchronized (store) {
            return store.byMobile(mobile);
        }
    }

    public void setBalance(String userId, double balance) {
        store.setBalance(userId, balance);
    }

    /** Records a commission earned at the time (epoch ms) and credits it to the balance. */
    public void addCommission(String userId, double amount, long timeMillis) {
        store.addCommission(userId, amount, timeMillis);
    }

    /** Takes every product of the category off the shelves, so that its pages are empty. */
    public void removeProducts(int fqcat) {
        synchronized (store) {
            data.products.removeIf(p -> p.fqcat == fqcat);
        }
    }

    /** Takes the category's sub-categories away. */
    public void removeSubs(int fqcat) {
        synchronized (store) {
            data.categories.stream().filter(c -> c.fqcatId == fqcat).forEach(c -> c.subs.clear());
        }
    }

    /** Empties a picture column (3: the main banner). */
    public void removeImages(String column) {
        synchronized (store) {
            data.images.get(column).clear();
        }
    }

    /** Refuses the next request to the path, as the service does when it is busy. */
    public void refuseNext(String path) {
        synchronized (store) {
            refuseNext.add(path);
        }
    }

    /** Stops or restarts the service that the app-info check asks about. */
    public void setServiceOn(boolean on) {
        synchronized (store) {
            data.serviceOn = on;
        }
    }

    /** The paths and parameters of the requests served so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------- paths ----------

    private void routes() {
        routes.put("/img/getImgList", q -> {
            List<Map<String, String>> list = data.images.get(q.s("column"));
            Store.failIf(list == null, "栏目不存在");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> m : list) {
                Map<String, String> b = new LinkedHashMap<>();
                for (String f : IMAGE_FIELDS) {
                    b.put(f, m.getOrDefault(f, ""));
                }
                b.put("imgUrl", img(b.get("imgUrl")));
                out.add(b);
            }
            return ok(out);
        });
        routes.put("/fqcat/first/findAll", q -> ok(data.categories.stream()
                .map(c -> map("fqcatId", c.fqcatId, "fqcatName", c.fqcatName, "sourceType", c.sourceType)).collect(Collectors.toList())));
        routes.put("/fqcat/second/findByCid", q -> {
            Category c = category(q.s("cid"));
            return ok(c.subs.stream().map(s -> map("id", s.get("id"), "sonName", s.get("sonName"), "imgUrl", img("channel.png"),
                    "fqcatId", c.fqcatId)).collect(Collectors.toList()));
        });
        routes.put("/pro/getProductList", q -> {
            Category c = category(q.s("fqcat"));
            List<Product> list = page(select(p -> p.fqcat == c.fqcatId, q.s("sort"), CATEGORY_SORT), q.i("page", 1), q.i("size", 20));
            // A page with no items has no data: the screen reads that as the end of the list.
            return ok(list.isEmpty() ? null : map("list", beans(list)));
        });
        routes.put("/pro/searchBySecondFqcat", q -> {
            String id = q.s("id");
            Store.failIf(data.categories.stream().noneMatch(c -> c.subs.stream().anyMatch(s -> id.equals(s.get("id")))), "分类不存在");
            return ok(beans(page(select(p -> p.sub.equals(id), q.s("sort"), SUB_SORT), q.i("minId", 1), q.i("back", 20))));
        });
        routes.put("/hdkRealTimeList", q -> ok(beans(page(select(p -> true, q.s("sort"), RANK_SORT), q.i("minId", 1), q.i("back", 20)))));
        routes.put("/getHdkSuperSearch", q ->
                ok(search(q.s("keyWord"), q.s("isCoupon").equals("true"), q.s("sort"), q.i("minId", 1), q.i("back", 10))));
        routes.put("/getMaterialOptionalRequest", q ->
                ok(search(q.s("q"), q.s("hasCoupon").equals("true"), q.s("sort"), q.i("pageNo", 1), q.i("pageSize", 10))));
        routes.put("/pro/getProDetail", q -> ok(detail(product(q.s("itemId")))));
        routes.put("/getDetail", q -> ok(detail(product(q.s("itemId")))));
        routes.put("/qtk/hot", q -> {
            List<Map.Entry<String, Integer>> words = new ArrayList<>(searches.entrySet());
            words.sort((a, b) -> b.getValue() - a.getValue());
            return ok(words.stream().limit(10).map(w -> map("word", w.getKey())).collect(Collectors.toList()));
        });
        routes.put("/share/findAll", q -> {
            String type = q.s("shareType");
            Store.failIf(!type.equals("0") && !type.equals("1"), "分享类型不正确");
            // 0: coupon items as shared picks; 1: best sellers as buyers' posts.
            List<Product> list = type.equals("0") ? select(p -> p.coupon > 0, "", CATEGORY_SORT) : select(p -> true, "4", CATEGORY_SORT);
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Product p : page(list, q.i("page", 1), q.i("size", 10))) {
                List<Map<String, Object>> imgs = smallImages(p).stream().map(u -> map("imgUrl", u)).collect(Collectors.toList());
                String word = type.equals("0") ? p.title + " 券后￥" + money(p.fin()) + "，领" + amount(p.coupon) + "元券"
                        : "已售" + p.volume + "件，" + p.title;
                posts.add(map("numIid", p.numIid, "userinfo", map("nickName", p.shopTitle, "avatarUrl", ""),
                        "shareinfo", map("shareWord", word), "tkdPageImgList", imgs));
            }
            return ok(posts.isEmpty() ? null : map("list", posts));
        });
        routes.put("/version/check", q -> {
            Map<String, String> v = data.version;
            Store.failIf(!q.s("appName").equals(v.get("appName")), "应用不存在");
            String code = compareVersions(v.get("version"), q.s("version")) > 0 ? "1" : "0";
            return ok(map("code", code, "version", v.get("version"), "url", baseUrl() + v.get("url"), "describe", v.get("describe")));
        });
        routes.put(data.version.get("url"), q -> new Raw(200, "application/vnd.android.package-archive", "taokoudai " + data.version.get("version"), null));
        routes.put("/getSharePoster", q -> {
            String code = (String) store.byInvitationCode(q.s("invitationCode")).get("invitationCode");
            return ok(data.posters.stream().map(name -> img(name) + "?invitationCode=" + code).collect(Collectors.toList()));
        });
        // The app-info check of the main screen: the body 404 while the service is stopped.
        routes.put("/home/index/getJson", q -> data.serviceOn ? ok(data.version) : new Raw(200, "text/plain; charset=utf-8", "404", null));
        routes.put("/user/getUrl", q -> {
            Product p = product(q.s("numIids"));
            String userId = (String) store.account(q.s("id")).get("userId");
            String url = q.s("url").isEmpty() ? couponUrl(p) : q.s("url");
            return ok(url + (url.contains("?") ? "&" : "?") + "pid=mm_" + userId + "_" + p.numIid);
        });
        routes.put("/createTpwd", q -> {
            String url = q.s("url");
            Store.failIf(url.isEmpty(), "链接不能为空");
            String token = new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8)))
                    .toString(36).substring(0, 11);
            return ok(map("model", "￥" + token + "￥"));
        });

        routes.put("/juhe/zcsms", q -> ok(store.sendCode(q.s("mobile"), "register")));
        routes.put("/juhe/validcode", q -> ok(store.sendCode(q.s("mobile"), "login")));
        routes.put("/juhe/resetPasswordCodeSMS", q -> ok(store.sendCode(q.s("mobile"), "reset")));
        routes.put("/user/validatemobile", q -> ok(store.mobileState(q.s("mobile"))));
        routes.put("/user/validateuser", q -> ok(store.byInvitationCode(q.s("invitationCode"))));
        routes.put("/regist", q -> ok(store.register(q.s("mobile"), q.s("password"), q.s("code"), q.s("invitationCode"),
                q.s("nickName"), q.s("url"), q.s("openid"))));
        routes.put("/login", q -> ok(store.login(q.s("mobile"), q.s("password"), q.s("code"), q.s("openid"))));
        routes.put("/codeValid", q -> ok(store.codeValid(q.s("mobile"), q.s("code"))));
        routes.put("/userModifyMobile", q -> ok(store.modifyMobile(q.s("userId"), q.s("mobile"), q.s("code"))));
        routes.put("/userModifyPassword", q -> ok(store.modifyPassword(q.s("userId"), q.s("password"), q.s("newPassword"))));
        routes.put("/resetPassword", q -> ok(store.resetPassword(q.s("mobile"), q.s("code"), q.s("newPassword"))));
        routes.put("/userModify", q -> {
            Map<String, Object> body = q.json != null ? q.json : q.s("user").isEmpty() ? null : GSON.fromJson(q.s("user"), MAP);
            Store.failIf(body == null, "用户信息不能为空");
            return ok(store.modify(body));
        });
        routes.put("/account/userAccount", q -> ok(store.account(q.s("userId"))));
        routes.put("/order/amountList", q -> ok(store.commissions(q.s("userId"))));
        routes.put("/withdraw/withdraw", q ->
                ok(store.withdraw(q.s("userId"), q.s("alipay_account"), q.s("alipay_name"), q.s("amount"))));
        routes.put("/getTaoBaoSession", q -> ok(store.bindTaobao(q.s("userId"), q.s("taoBaoId"), q.s("taoBaoName"),
                q.s("relationId"), q.s("specialId"))));
        routes.put("/getWeChatSession", q -> ok(store.bindWechat(q.s("userId"), q.s("openId"), q.s("nickName"), q.s("avatarUrl"))));
        routes.put("/relieveWeChat", q -> ok(store.unbindWechat(q.s("userId"))));

        // WeChat OAuth: every code the SDK stand-in issues ("wxcode-...") belongs to the one stand-in WeChat user.
        routes.put("/sns/oauth2/access_token", q -> {
            String code = q.s("code");
            if (!code.startsWith("wxcode-") || code.length() == 7) {
                return map("errcode", 40029, "errmsg", "invalid code");
            }
            if (!usedWxCodes.add(code)) {
                return map("errcode", 40163, "errmsg", "code been used");
            }
            String token = "wxat-" + UUID.randomUUID(), openid = data.wechatUser.get("openid");
            // A token stored here stays valid until the server stops. On WeChat, an access token
            // expires after the 7200 seconds that the reply reports.
            wxTokens.put(token, openid);
            return map("access_token", token, "expires_in", 7200, "refresh_token", "wxrt-" + UUID.randomUUID(),
                    "openid", openid, "scope", "snsapi_userinfo");
        });
        routes.put("/sns/userinfo", q -> {
            String openid = wxTokens.get(q.s("access_token"));
            if (openid == null) {
                return map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            }
            if (!openid.equals(q.s("openid"))) {
                return map("errcode", 40003, "errmsg", "invalid openid");
            }
            Map<String, String> w = data.wechatUser;
            // Unlike WeChat, which returns the user's real region and a headimgurl on its own
            // picture host, this stub always sends empty province and city, country CN, and an
            // avatar address on this server.
            return map("openid", openid, "nickname", w.get("nickname"), "sex", Integer.parseInt(w.get("sex")),
                    "province", "", "city", "", "country", "CN", "headimgurl", img(w.get("headimgurl")), "privilege", new ArrayList<>());
        });

        // Taobao authorisation: each visit issues a new relationId/specialId pair and redirects to a page carrying them.
        routes.put("/taobao/authorize", q -> {
            String relationId = String.valueOf(2000000001L + relations.size());
            String specialId = String.valueOf(3000000001L + relations.size());
            relations.put(relationId, specialId);
            String to = baseUrl() + "/taobao/authorized?relationId=" + relationId + "&specialId=" + specialId;
            return new Raw(302, HTML, html("正在跳转", "<a href=\"" + to + "\">继续</a>"), to);
        });
        routes.put("/taobao/authorized", q -> {
            boolean good = q.s("specialId").equals(relations.get(q.s("relationId")));
            return new Raw(good ? 200 : 400, HTML, good ? html("授权成功", "relationId=" + q.s("relationId") + "，specialId=" + q.s("specialId"))
                    : html("授权失败", "授权信息无效"), null);
        });
    }

    // ---------- catalogue ----------

    private Category category(String id) {
        return data.categories.stream().filter(c -> String.valueOf(c.fqcatId).equals(id)).findFirst()
                .orElseThrow(() -> new Store.Fail("分类不存在"));
    }

    private Product product(String itemId) {
        return data.products.stream().filter(p -> p.numIid.equals(itemId)).findFirst().orElseThrow(() -> new Store.Fail("商品不存在"));
    }

    private List<Product> select(Predicate<Product> filter, String sort, Map<String, Comparator<Product>> sorts) {
        List<Product> list = data.products.stream().filter(filter).collect(Collectors.toList());
        if (!sort.isEmpty()) {
            Store.failIf(!sorts.containsKey(sort), "排序方式不正确");
            if (sorts.get(sort) != null) {
                list.sort(sorts.get(sort));
            }
        }
        return list;
    }

    private List<Map<String, Object>> search(String keyword, boolean couponOnly, String sort, int page, int size) {
        if (page <= 1 && !keyword.isEmpty()) {
            searches.merge(keyword, 1, Integer::sum);
        }
        String[] words = keyword.toLowerCase().split("\\s+");
        List<Product> found = select(p -> (!couponOnly || p.coupon > 0) && Arrays.stream(words).allMatch(p.title.toLowerCase()::contains),
                sort, SEARCH_SORT);
        Store.failIf(page <= 1 && found.isEmpty(), "没有找到相关商品");
        return beans(page(found, page, size));
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = (int) Math.min((long) (Math.max(page, 1) - 1) * (size < 1 ? 20 : size), list.size());
        return list.subList(from, Math.min(from + (size < 1 ? 20 : size), list.size()));
    }

    private List<Map<String, Object>> beans(List<Product> list) {
        return list.stream().map(this::bean).collect(Collectors.toList());
    }

    private Map<String, Object> bean(Product p) {
        return map("numIid", p.numIid, "title", p.title, "shopTitle", p.shopTitle, "userType", p.userType,
                "pictUrl", img("product.png"), "zkFinalPrice", money(p.price), "finalPrice", money(p.fin()),
                "couponAmount", amount(p.coupon), "couponId", p.coupon > 0 ? "c" + p.numIid : "", "volume", String.valueOf(p.volume),
                "level1Amount", money(p.commission() * 0.5), "level3Amount", money(p.commission() * 0.8));
    }

    private List<String> smallImages(Product p) {
        return Collections.nCopies(3, img("product.png"));
    }

    /** The address of a picture that this server holds. */
    private String img(String name) {
        return baseUrl() + "/img/" + name;
    }

    /** A placeholder picture by name; a product picture may carry the size that the app appends ("_310x310.jpg"). */
    private Object picture(Req q) throws IOException {
        String name = q.path.substring("/img/".length()).replaceAll("_\\d+x\\d+\\.jpg$", "");
        try (InputStream in = name.matches("\\w+\\.png") ? StubServer.class.getResourceAsStream("img/" + name) : null) {
            return in == null ? notFound(q.path) : new Raw(200, "image/png", read(in), null);
        }
    }

    private String couponUrl(Product p) {
        return baseUrl() + "/coupon?itemId=" + p.numIid + (p.coupon > 0 ? "&couponId=c" + p.numIid : "");
    }

    private Map<String, Object> detail(Product p) {
        Map<String, Object> item = bean(p);
        item.put("couponUrl", couponUrl(p));
        item.put("smallImages", smallImages(p));
        Map<String, Object> dg = map("title", p.title, "zkFinalPrice", money(p.price), "finalPrice", money(p.fin()),
                "smallImages", smallImages(p), "couponAmount", amount(p.coupon), "couponShareUrl", couponUrl(p),
                "couponId", item.get("couponId"), "pictUrl", item.get("pictUrl"));
        return map("iteminfo", item, "smallimages", Collections.singletonList(map("smallImages", smallImages(p))),
                "dgMaterialOptional", dg, "shopinfo", Collections.singletonList(map("shopTitle", p.shopTitle, "userType", p.userType)));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("^\\D+", "").split("\\D+"), y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u > v ? 1 : -1;
            }
        }
        return 0;
    }

    // ---------- helpers ----------

    private static String amount(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : money(v);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Comparator<Product>> table(Object... kv) {
        Map<String, Comparator<Product>> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], (Comparator<Product>) kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "message", "成功", "data", data);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    // ---------- HTTP ----------

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req q = parse(ex);
            synchronized (requests) {
                requests.add(q.path + " " + new TreeMap<>(q.p));
            }
            Route route = routes.getOrDefault(q.path, q.path.startsWith("/img/") ? this::picture : null);
            if (route == null) {
                out = notFound(q.path);
            } else {
                synchronized (store) {
                    Store.failIf(refuseNext.remove(q.path), "服务繁忙，请稍后再试");
                    out = route.handle(q);
                }
            }
        } catch (Store.Fail f) {
            out = map("code", 400, "message", f.getMessage(), "data", null);
        } catch (Exception e) {
            out = new Raw(500, JSON, GSON.toJson(map("code", 500, "message", "服务器错误: " + e, "data", null)), null);
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, JSON, GSON.toJson(out), null);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        if (raw.location != null) {
            ex.getResponseHeaders().set("Location", raw.location);
        }
        ex.sendResponseHeaders(raw.status, raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    private static Raw notFound(String path) {
        return new Raw(404, JSON, GSON.toJson(map("code", 404, "message", "接口不存在: " + path, "data", null)), null);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        q.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        form(ex.getRequestURI().getRawQuery(), q.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = read(in);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), q.p);
        } else if (type.contains("json")) {
            q.json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), MAP);
        } else {
            form(new String(body, StandardCharsets.UTF_8), q.p);
        }
        return q;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** Text parts become parameters; a file part gives its file name. */
    private static void multipart(byte[] body, String type, Map<String, String> p) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            p.put(name.group(1), file.find() ? file.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
