// Stand-in for the backend's user database and SMS gateway: accounts, codes, wallets and bindings, kept in memory.
package stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Keeps an in-memory set of users, each a map keyed by its numeric string id in insertion order
 * and paired with an Account that holds balance, commissions and withdrawals, plus at most one
 * pending SMS code per mobile. Most entry points are synchronized on the store, and a refused
 * request throws Fail through failIf with the message the screen shows. A code is used up on its
 * first match, and sending a new one replaces the old, so each sendCode allows one successful
 * verify. Passwords are stored lowercased and compared ignoring case. register requires an
 * existing invitation code as the inviter, and create then gives the new user a random
 * six-character code, drawn again until unused. view copies a user without password or inviter and
 * adds level "3" once at least three users name its invitation code as inviter, else "1". Wallet
 * figures are sums over the timestamped commission and withdrawal lists, filtered by local date
 * and formatted to two decimals, for example 12.5 becomes "12.50".
 */
class Store {

    /** A business rule refused the request; the message is what the screen shows. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static void failIf(boolean refused, String message) {
        if (refused) {
            throw new Fail(message);
        }
    }

    private static class Account {
        double balance;
        String aliPay = "", realName = "";
        long cTime = System.currentTimeMillis(), mTime = cTime;
        final List<double[]> commissions = new ArrayList<>(); // {amount, time}
        final List<double[]> withdrawals = new ArrayList<>(); // {amount, time}
    }

    private final Random random = new SecureRandom();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextId = 10001;

    // ---------- SMS codes ----------

    synchronized String sendCode(String mobile, String purpose) {
        checkMobile(mobile);
        boolean taken = byMobile(mobile) != null;
        failIf(purpose.equals("register") && taken, "该手机号已注册");
        failIf(purpose.equals("reset") && !taken, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " " + purpose + " 验证码: " + code);
        return "验证码已发送";
    }

    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private void useCode(String mobile, String code) {
        failIf(code.isEmpty() || !code.equals(codes.get(mobile)), "验证码错误");
        codes.remove(mobile);
    }

    synchronized String codeValid(String mobile, String code) {
        useCode(mobile, code);
        return "验证成功";
    }

    // ---------- users ----------

    private static void checkMobile(String mobile) {
        failIf(!mobile.matches("1\\d{10}"), "手机号格式不正确");
    }

    private Map<String, Object> find(String field, String value) {
        return value == null || value.isEmpty() ? null
                : users.values().stream().filter(u -> value.equals(u.get(field))).findFirst().orElse(null);
    }

    Map<String, Object> byMobile(String mobile) {
        return find("mobile", mobile);
    }

    private Map<String, Object> byId(String userId) {
        Map<String, Object> u = users.get(userId);
        failIf(u == null, "用户不存在");
        return u;
    }

    synchronized Map<String, Object> create(String mobile, String passwordMd5, String nickName, String avatarUrl,
                                            String openid, String inviter, String invitationCode) {
        String id = String.valueOf(nextId++);
        Map<String, Object> u = map("id", id, "nickName", nickName, "mobile", mobile, "avatarUrl", avatarUrl,
                "invitationCode", "", "sex", "0", "openid", openid, "relationId", "", "specialId", "", "taoBaoId", "",
                "taoBaoName", "", "cTime", String.valueOf(System.currentTimeMillis()));
        while (invitationCode.isEmpty() || find("invitationCode", invitationCode) != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            invitationCode = sb.toString();
        }
        u.put("invitationCode", invitationCode);
        u.put("password", passwordMd5.toLowerCase());
        u.put("inviter", inviter);
        users.put(id, u);
        accounts.put(id, new Account());
        return u;
    }

    /** The user as the app sees it: no password, level "3" (VIP) once three users joined with the invitation code. */
    synchronized Map<String, Object> view(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        v.remove("inviter");
        v.put("level", team(u).size() >= 3 ? "3" : "1");
        return v;
    }

    private List<Map<String, Object>> team(Map<String, Object> u) {
        return users.values().stream().filter(o -> u.get("invitationCode").equals(o.get("inviter"))).collect(Collectors.toList());
    }

    synchronized Map<String, Object> byInvitationCode(String code) {
        Map<String, Object> u = find("invitationCode", code);
        failIf(u == null, "邀请码不存在");
        return view(u);
    }

    synchronized String mobileState(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        return byMobile(mobile) != null ? "该手机号已注册" : "";
    }

    synchronized String register(String mobile, String password, String code, String invitationCode,
                                 String nickName, String url, String openid) {
        checkMobile(mobile);
        failIf(byMobile(mobile) != null, "该手机号已注册");
        failIf(password.isEmpty(), "密码不能为空");
        failIf(find("invitationCode", invitationCode) == null, "邀请码不存在");
        failIf(find("openid", openid) != null, "该微信已绑定其他账号");
        useCode(mobile, code);
        create(mobile, password, nickName, url, openid, invitationCode, "");
        return "注册成功";
    }

    synchronized Map<String, Object> login(String mobile, String password, String code, String openid) {
        if (!openid.isEmpty()) {
            Map<String, Object> u = find("openid", openid);
            failIf(u == null, "该微信未绑定账号");
            return view(u);
        }
        Map<String, Object> u = byMobile(mobile);
        failIf(u == null, mobile.isEmpty() ? "手机号不能为空" : "该手机号未注册");
        if (!code.isEmpty()) {
            useCode(mobile, code);
        } else {
            failIf(!password.equalsIgnoreCase((String) u.get("password")), "密码错误");
        }
        return view(u);
    }

    synchronized String modifyMobile(String userId, String mobile, String code) {
        Map<String, Object> u = byId(userId);
        checkMobile(mobile);
        failIf(mobile.equals(u.get("mobile")), "新手机号与原手机号相同");
        failIf(byMobile(mobile) != null, "该手机号已注册");
        useCode(mobile, code);
        u.put("mobile", mobile);
        return "手机号修改成功";
    }

    synchronized String modifyPassword(String userId, String password, String newPassword) {
        Map<String, Object> u = byId(userId);
        failIf(!password.equalsIgnoreCase((String) u.get("password")), "原密码错误");
        failIf(newPassword.isEmpty(), "新密码不能为空");
        u.put("password", newPassword.toLowerCase());
        return "密码修改成功";
    }

    synchronized String resetPassword(String mobile, String code, String newPassword) {
        Map<String, Object> u = byMobile(mobile);
        failIf(u == null, "该手机号未注册");
        failIf(newPassword.isEmpty(), "新密码不能为空");
        useCode(mobile, code);
        u.put("password", newPassword.toLowerCase());
        return "密码重置成功";
    }

    /** Applies the editable fields (nickName, sex, avatarUrl) of a posted user record. */
    synchronized Map<String, Object> modify(Map<String, Object> body) {
        Map<String, Object> u = byId(String.valueOf(body.get("id")));
        Object nick = body.get("nickName"), sex = body.get("sex"), avatar = body.get("avatarUrl");
        failIf(nick != null && String.valueOf(nick).trim().isEmpty(), "用户名称不能为空");
        failIf(sex != null && !String.valueOf(sex).matches("[012]"), "性别不正确");
        if (nick != null) {
            u.put("nickName", String.valueOf(nick).trim());
        }
        if (sex != null) {
            u.put("sex", String.valueOf(sex));
        }
        if (avatar != null) {
            u.put("avatarUrl", String.valueOf(avatar));
        }
        return view(u);
    }

    synchronized Map<String, Object> bindWechat(String userId, String openId, String nickName, String avatarUrl) {
        Map<String, Object> u = byId(userId);
        failIf(openId.isEmpty(), "微信授权失败");
        Map<String, Object> other = find("openid", openId);
        failIf(other != null && other != u, "该微信已绑定其他账号");
        u.put("openid", openId);
        if (((String) u.get("nickName")).isEmpty()) {
            u.put("nickName", nickName);
        }
        if (((String) u.get("avatarUrl")).isEmpty()) {
            u.put("avatarUrl", avatarUrl);
        }
        return view(u);
    }

    synchronized Map<String, Object> unbindWechat(String userId) {
        Map<String, Object> u = byId(userId);
        failIf(((String) u.get("openid")).isEmpty(), "未绑定微信");
        u.put("openid", "");
        return view(u);
    }

    synchronized Map<String, Object> bindTaobao(String userId, String taoBaoId, String taoBaoName, String relationId, String specialId) {
        Map<String, Object> u = byId(userId);
        failIf(relationId.isEmpty() || relationId.equals("0"), "淘宝授权失败");
        Map<String, Object> other = find("relationId", relationId);
        failIf(other != null && other != u, "该淘宝账号已绑定其他用户");
        u.put("taoBaoId", taoBaoId);
        u.put("taoBaoName", taoBaoName);
        u.put("relationId", relationId);
        u.put("specialId", specialId);
        return view(u);
    }

    // ---------- wallet ----------

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Sum of the user's commissions in the month at the offset (0 this month, -1 last) or, with month null, of today. */
    private double earned(String userId, Integer month) {
        LocalDate today = LocalDate.now();
        return accounts.get(userId).commissions.stream().filter(c -> {
            LocalDate d = Instant.ofEpochMilli((long) c[1]).atZone(ZoneId.systemDefault()).toLocalDate();
            return month == null ? d.equals(today) : d.withDayOfMonth(1).equals(today.withDayOfMonth(1).plusMonths(month));
        }).mapToDouble(c -> c[0]).sum();
    }

    synchronized Map<String, Object> account(String userId) {
        Map<String, Object> u = byId(userId);
        Account a = accounts.get(userId);
        double teamMonth = team(u).stream().mapToDouble(m -> earned((String) m.get("id"), 0)).sum();
        return map("id", userId, "userId", userId, "userName", u.get("nickName"), "aliPay", a.aliPay, "realName", a.realName,
                "balance", money(a.balance), "amount", money(a.commissions.stream().mapToDouble(c -> c[0]).sum()),
                "freezeAmount", money(a.withdrawals.stream().mapToDouble(w -> w[0]).sum()), "mouthAmount", money(earned(userId, 0)),
                "mouthTeamAmount", money(teamMonth), "status", "1", "cTime", String.valueOf(a.cTime), "mTime", String.valueOf(a.mTime));
    }

    synchronized Map<String, Object> commissions(String userId) {
        byId(userId);
        return map("dayAmount", money(earned(userId, null)), "monAmount", money(earned(userId, 0)),
                "preMonAmount", money(earned(userId, -1)), "preMonSettleAccount", money(earned(userId, -1)));
    }

    synchronized String withdraw(String userId, String aliPay, String name, String amount) {
        byId(userId);
        Account a = accounts.get(userId);
        failIf(aliPay.isEmpty(), "请输入正确的支付宝账号");
        failIf(name.isEmpty(), "请输入正确的姓名");
        double v;
        try {
            v = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            v = 0;
        }
        failIf(!(v > 0), "请输入正确的提现金额");
        failIf(v > a.balance + 1e-9, "余额不足，可提现余额为" + money(a.balance) + "元");
        a.balance -= v;
        a.aliPay = aliPay;
        a.realName = name;
        a.mTime = System.currentTimeMillis();
        a.withdrawals.add(new double[]{v, a.mTime});
        System.out.println("[withdraw] user " + userId + " " + money(v) + " -> " + aliPay + " (" + name + ")");
        return "提现申请已提交，金额" + money(v) + "元";
    }

    synchronized void setBalance(String userId, double balance) {
        byId(userId);
        accounts.get(userId).balance = balance;
    }

    synchronized void addCommission(String userId, double amount, long time) {
        byId(userId);
        Account a = accounts.get(userId);
        a.commissions.add(new double[]{amount, time});
        a.balance += amount;
    }
}
