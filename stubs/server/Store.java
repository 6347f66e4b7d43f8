/*
 * Local stand-in for the SDK gateway and the integrate red-packet server, for development and
 * tests only: the in-memory state both servers share (settings, accounts, tokens, verify codes,
 * orders, roles with their red packets, WeChat/Alipay bindings). Not the vendor's server.
 */
package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * State of the server stand-in. Every business rule lives here; Gateway and RedPacketApi only
 * translate requests and replies. Errors are thrown as {@link Fail} carrying a ParseUtil code.
 *
 * <p>Test hooks (state only, no endpoint touches them): {@link Order#paid} is written by test code
 * only, since nothing in the server can mark an order paid; {@link #lastCode(String)} and
 * {@link #code(String)} read the verify code sent "by SMS" (it is also printed on the console);
 * the public settings below may be changed by tests. All access from tests should hold the
 * Store's monitor for compound updates ({@code synchronized (store) {...}}); the server does.
 *
 * <p>user_type: 0 guest, 1 phone, 2 name, 3 wechat, 4 qq. Oauth codes map to open ids as
 * "wx_"+code (WeChat) and "ali_"+code (Alipay), so the same code means the same person.
 */
public class Store {
    public static final int GUEST = 0, PHONE = 1, NAME = 2, WECHAT = 3, QQ = 4;
    public static final int[] CASH_OUT_MONEYS = {200, 500, 1000, 5000, 10000};
    public static final int MAX_CASH_OUT = 10000, CASH_OUTS_PER_DAY = 3;

    /** A server error code, e.g. USER_PASS_ERROR. */
    public static final class Fail extends RuntimeException {
        public final String code;

        public Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    public static class User {
        public final long id;
        public String uname, pwd, mobile, accountToken, qqOpenId;
        public int userType;
        public boolean authenticated;
        public Oauth wechat, alipay;
        /** Every session token issued at a login; all stay valid. */
        public final Set<String> tokens = new HashSet<>();

        User(long id) {
            this.id = id;
        }
    }

    /** A WeChat or Alipay identity bound to a user (the "WxUser" of the replies). */
    public static class Oauth {
        public String type, openid, nickname, headimgurl;
    }

    public static class Verify {
        public String kind, mobile, code;
        public long uid, expires;
    }

    public static class Order {
        public final String orderId, gameOrderId, payWay, waresid, serverId, roleId;
        public final long uid;
        public final int rmb;
        /** Written by test code only: nothing in the server sets it. */
        public boolean paid;

        Order(String orderId, String gameOrderId, long uid, int rmb, String payWay, String waresid,
              String serverId, String roleId) {
            this.orderId = orderId;
            this.gameOrderId = gameOrderId;
            this.uid = uid;
            this.rmb = rmb;
            this.payWay = payWay;
            this.waresid = waresid;
            this.serverId = serverId;
            this.roleId = roleId;
        }
    }

    /** A packet of the activity; its status per role comes from {@link #status}. */
    public static class Packet {
        public final String id, section, title, tip;
        public final int money, need;

        Packet(String id, String section, String title, String tip, int money, int need) {
            this.id = id;
            this.section = section;
            this.title = title;
            this.tip = tip;
            this.money = money;
            this.need = need;
        }
    }

    /** A game role of a user: level from role data, red-packet wallet and log. */
    public static class Role {
        public final long uid;
        public final String serverId, roleId;
        public String roleName = "", serverName = "", enterDay = "";
        public int level, userMoney, totalMoney;
        public final Set<String> received = new HashSet<>();
        public final List<Map<String, Object>> log = new ArrayList<>();
        public final Map<String, Integer> cashOutsByDay = new HashMap<>();

        Role(long uid, String serverId, String roleId) {
            this.uid = uid;
            this.serverId = serverId;
            this.roleId = roleId;
        }
    }

    /** Award sections "1" level (need = role level), "2" recharge (need = paid fen), "3" task. */
    public static final String[] SECTIONS = {"1", "等级红包", "2", "充值红包", "3", "任务红包"};
    public static final List<Packet> PACKETS = List.of(
            new Packet("101", "1", "角色达到1级", "创建角色即可领取", 117, 1),
            new Packet("102", "1", "角色达到10级", "角色等级达到10级可领取", 200, 10),
            new Packet("103", "1", "角色达到30级", "角色等级达到30级可领取", 500, 30),
            new Packet("201", "2", "累计充值6元", "本角色累计充值6元可领取", 100, 600),
            new Packet("202", "2", "累计充值30元", "本角色累计充值30元可领取", 300, 3000),
            new Packet("301", "3", "今日进入游戏", "今天进入一次游戏可领取", 50, 0));

    // ---- settings (public: tests may change them) ----
    public final Map<String, String> appKeys = new HashMap<>(Map.of("1001", "dyb_test_app_key"));
    public final Map<String, String> logKeys = new HashMap<>(Map.of("2001", "dyb_test_log_key"));
    public boolean checkSign = true;
    public int openVerifyCode = 0, floatWindow = 1, debugMode = 0, realNameCheck = 0, payStatus = 1;
    public int[] windowCfg = {1, 1, 1};
    public final List<Map<String, Object>> payWays = new ArrayList<>(List.of(
            Json.obj("pay_way_class", "sdkalipay", "pay_way_id", 1, "name", "支付宝", "icon", ""),
            Json.obj("pay_way_class", "sdkwxpay", "pay_way_id", 2, "name", "微信", "icon", "")));
    /** Announcement text; null means none. */
    public String announcement;
    public boolean redPacketOpen = true;
    /** oauth_config.type of the red-packet activity: where cash-outs go ("wechat" or "alipay"). */
    public String oauthType = "wechat";
    public String wxAppId = "wx_test_app_id", alipayAppId = "2021000000000001";
    public long activityStart = now() - 86400, activityEnd = now() + 7 * 86400;

    // ---- state ----
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Verify> verifies = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Role> roles = new LinkedHashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private long nextUid = 10001;
    private int orderSeq;

    // ---- test accessors ----
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized String code(String verifyTokens) {
        Verify v = verifies.get(verifyTokens);
        return v == null ? null : v.code;
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized Order orderByGameOrderId(String gameOrderId) {
        return orders.values().stream().filter(o -> o.gameOrderId.equals(gameOrderId)).findFirst().orElse(null);
    }

    public synchronized User user(String unameOrMobile) {
        User u = find(x -> unameOrMobile.equals(x.uname));
        return u != null ? u : find(x -> unameOrMobile.equals(x.mobile));
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized Role role(long uid, String serverId, String roleId) {
        return roles.computeIfAbsent(uid + "|" + serverId + "|" + roleId, k -> new Role(uid, serverId, roleId));
    }

    // ---- accounts ----
    synchronized User guestRegister() {
        User u = newUser(GUEST);
        u.uname = "yk" + u.id;
        u.pwd = random("abcdefghjkmnpqrstuvwxyz", 1) + random("abcdefghjkmnpqrstuvwxyz23456789", 7);
        return u;
    }

    synchronized User nameRegister(String uname, String pwd) {
        if (!uname.matches("[A-Za-z0-9_]{6,20}")) throw new Fail("UNAME_ARGS_FORMAT_ERROR");
        checkPwd(pwd);
        if (user(uname) != null) throw new Fail("USER_EXISTS");
        User u = newUser(NAME);
        u.uname = uname;
        u.pwd = pwd;
        return u;
    }

    synchronized User login(String uname, String pwd) {
        User u = user(uname);
        if (u == null) throw new Fail("USER_NOT_EXISTS");
        if (!u.pwd.equals(pwd)) throw new Fail("USER_PASS_ERROR");
        return u;
    }

    synchronized User byAccountToken(String accountToken) {
        User u = accountToken.isEmpty() ? null : find(x -> accountToken.equals(x.accountToken));
        if (u == null) throw new Fail("TOKEN_ERROR");
        return u;
    }

    /** The user of user_id whose account token or one of whose session tokens is token. */
    synchronized User tokenUser(String userId, String token) {
        User u;
        try {
            u = users.get(Long.parseLong(userId));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) throw new Fail("USER_NOT_EXISTS");
        if (token.isEmpty() || !(token.equals(u.accountToken) || u.tokens.contains(token))) throw new Fail("TOKEN_ERROR");
        return u;
    }

    /** A new session token for a login. */
    synchronized String issue(User u) {
        String t = hex(16);
        u.tokens.add(t);
        return t;
    }

    synchronized User phoneRegister(String mobile, String pwd, String verifyTokens, String code) {
        Verify v = verify("reg", verifyTokens, code);
        if (!v.mobile.equals(mobile)) throw new Fail("TOKEN_ERROR");
        checkPwd(pwd);
        if (user(mobile) != null) throw new Fail("MOBILE_EXITS");
        verifies.remove(verifyTokens);
        User u = newUser(PHONE);
        u.uname = mobile;
        u.mobile = mobile;
        u.pwd = pwd;
        return u;
    }

    /** Phone register: a code for a new number. */
    synchronized String sendRegisterCode(String mobile) {
        checkMobile(mobile);
        if (user(mobile) != null) throw new Fail("MOBILE_EXITS");
        return sendCode("reg", mobile, 0);
    }

    /** Find password: a code to the phone of the account named uname (a phone or a name). */
    synchronized String sendFindPwdCode(String uname) {
        User u = user(uname);
        if (u == null) throw new Fail("USER_NOT_EXISTS");
        if (u.mobile == null) throw new Fail("UNAME_NOT_BIND_MOBILE");
        return sendCode("findpwd", u.mobile, u.id);
    }

    synchronized User findPwd(String pwd, String verifyTokens, String code) {
        Verify v = verify("findpwd", verifyTokens, code);
        checkPwd(pwd);
        verifies.remove(verifyTokens);
        User u = users.get(v.uid);
        u.pwd = pwd;
        return u;
    }

    /** Bind a phone (kind "bind" from guests, "bindname" from name accounts): the code request. */
    synchronized String sendBindCode(String kind, String uname, String pwd, String mobile) {
        User u = login(uname, pwd);
        if (u.mobile != null) throw new Fail("BIND_MOBILE");
        checkMobile(mobile);
        if (user(mobile) != null) throw new Fail("MOBILE_EXITS");
        return sendCode(kind, mobile, u.id);
    }

    /** pwd null: not sent (bind_name_confirm.php), so not checked. */
    synchronized User bind(String kind, String pwd, String verifyTokens, String code) {
        Verify v = verify(kind, verifyTokens, code);
        User u = users.get(v.uid);
        if (pwd != null && !u.pwd.equals(pwd)) throw new Fail("USER_PASS_ERROR");
        if (u.mobile != null) throw new Fail("BIND_MOBILE");
        if (user(v.mobile) != null) throw new Fail("MOBILE_EXITS");
        verifies.remove(verifyTokens);
        u.mobile = v.mobile;
        return u;
    }

    /** Real-name form: an 18-character resident id with a valid check digit, and a name. */
    synchronized void authenticate(User u, String realName, String idCard) {
        if (realName.isEmpty() || realName.length() > 20 || !validIdCard(idCard)) throw new Fail("ARGS_ERROR");
        u.authenticated = true;
    }

    /** WeChat login by code, or QQ login by open id: finds or creates the user. */
    synchronized User oauthLogin(String type, String code, String accessToken, String openId, String base) {
        if ("wechat".equals(type)) {
            if (code.isEmpty()) throw new Fail("OAUTH_ERROR");
            String openid = "wx_" + code;
            User u = find(x -> x.wechat != null && openid.equals(x.wechat.openid));
            if (u == null) {
                u = newUser(WECHAT);
                u.uname = "wx" + u.id;
                u.pwd = random("abcdefghjkmnpqrstuvwxyz", 1) + random("abcdefghjkmnpqrstuvwxyz23456789", 7);
                u.wechat = oauth("wechat", openid, base);
            }
            return u;
        }
        if ("qq".equals(type)) {
            if (accessToken.isEmpty() || openId.isEmpty()) throw new Fail("OAUTH_ERROR");
            User u = find(x -> openId.equals(x.qqOpenId));
            if (u == null) {
                u = newUser(QQ);
                u.uname = "qq" + u.id;
                u.pwd = random("abcdefghjkmnpqrstuvwxyz", 1) + random("abcdefghjkmnpqrstuvwxyz23456789", 7);
                u.qqOpenId = openId;
            }
            return u;
        }
        throw new Fail("OAUTH_ERROR");
    }

    // ---- orders ----
    synchronized Order placeOrder(User u, String gameOrderId, String rmb, String payWay, String waresid,
                                  String serverId, String roleId) {
        if (gameOrderId.isEmpty()) throw new Fail("OUT_ORDER_ID_ERROR");
        if (orderByGameOrderId(gameOrderId) != null) throw new Fail("ORDER_EXIST");
        int fen;
        try {
            fen = Integer.parseInt(rmb);
        } catch (NumberFormatException e) {
            fen = 0;
        }
        if (fen <= 0) throw new Fail("ARGS_ERROR");
        if (payWays.stream().noneMatch(w -> String.valueOf(w.get("pay_way_id")).equals(payWay))) throw new Fail("ARGS_ERROR");
        String id = "DYB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", ++orderSeq);
        Order o = new Order(id, gameOrderId, u.id, fen, payWay, waresid, serverId, roleId);
        orders.put(id, o);
        return o;
    }

    // ---- roles and red packets ----
    synchronized void submitRole(User u, String serverId, String roleId, String roleName, String serverName,
                                 String level, String type) {
        if (roleId.isEmpty() || serverId.isEmpty()) throw new Fail("ROLE_CREATE_ERROR");
        if (!type.matches("ENTER_GAME|CREATE_ROLE|LEVEL_UP")) throw new Fail("ARGS_ERROR");
        Role r = role(u.id, serverId, roleId);
        r.roleName = roleName;
        r.serverName = serverName;
        String digits = level.replaceAll("\\D", "");
        r.level = digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(0, Math.min(6, digits.length())));
        if (!type.equals("LEVEL_UP")) r.enterDay = LocalDate.now().toString();
    }

    /** The role the red-packet request names, once the activity is found open. */
    synchronized Role packetRole(User u, String serverId, String roleId) {
        if (!redPacketOpen || now() > activityEnd) throw new Fail("RED_PACKET_CONFIG_CLOSE");
        if (roleId.isEmpty() || serverId.isEmpty()) throw new Fail("ROLE_CREATE_ERROR");
        return role(u.id, serverId, roleId);
    }

    /** 0 locked, 1 claimable, 2 claimed, 3 ended. */
    public synchronized int status(Role r, Packet p) {
        if (r.received.contains(p.id)) return 2;
        if (now() > activityEnd) return 3;
        boolean done;
        switch (p.section) {
            case "1": done = r.level >= p.need; break;
            case "2": done = paidFen(r) >= p.need; break;
            default: done = LocalDate.now().toString().equals(r.enterDay);
        }
        return done ? 1 : 0;
    }

    synchronized int paidFen(Role r) {
        return orders.values().stream().filter(o -> o.paid && o.uid == r.uid && o.serverId.equals(r.serverId)
                && o.roleId.equals(r.roleId)).mapToInt(o -> o.rmb).sum();
    }

    /** Receives a packet; returns its money in fen. */
    synchronized int receive(Role r, String packetId) {
        Packet p = PACKETS.stream().filter(x -> x.id.equals(packetId)).findFirst().orElseThrow(() -> new Fail("RED_PACKET_ERROR"));
        switch (status(r, p)) {
            case 2: throw new Fail("RED_PACKET_RECEIVED");
            case 3: throw new Fail("RECEIVE_FAIL");
            case 0: throw new Fail(p.section.equals("2") ? "CHARGE_MONEY_NOT_ACHIEVED" : "LEVEL_NOT_ACHIEVED");
            default:
        }
        r.received.add(p.id);
        r.userMoney += p.money;
        r.totalMoney += p.money;
        r.log.add(0, Json.obj("title", p.title, "create_time", stamp(), "money", "+" + yuan(p.money), "status", "已到账"));
        return p.money;
    }

    /** Cash-out to the account bound for the activity's oauth type. */
    synchronized void cashOut(User u, Role r, int fen) {
        String type = oauthType;
        if (bound(u, type) == null) throw new Fail("WECHAT_NOT_BIND");
        if (fen > MAX_CASH_OUT) throw new Fail("MONEY_OVER");
        boolean allowed = false;
        for (int m : CASH_OUT_MONEYS) allowed |= m == fen;
        if (!allowed) throw new Fail("MONEY_ERROR");
        if (fen > r.userMoney) throw new Fail("USER_MONEY_NOT_ENOUGH");
        String day = LocalDate.now().toString();
        int n = r.cashOutsByDay.getOrDefault(day, 0);
        if (n >= CASH_OUTS_PER_DAY) throw new Fail("NUM_OVER");
        r.cashOutsByDay.put(day, n + 1);
        r.userMoney -= fen;
        r.log.add(0, Json.obj("title", "alipay".equals(type) ? "提现到支付宝" : "提现到微信", "create_time", stamp(),
                "money", "-" + yuan(fen), "status", "提现成功"));
    }

    synchronized Oauth bound(User u, String type) {
        return "alipay".equals(type) ? u.alipay : u.wechat;
    }

    /** Binds the WeChat ("wechat") or Alipay ("alipay") identity behind code to u. */
    synchronized Oauth bindOauth(User u, String type, String code, String base) {
        if (code.isEmpty() || !("wechat".equals(type) || "alipay".equals(type))) throw new Fail("OAUTH_ERROR");
        boolean ali = type.equals("alipay");
        String openid = (ali ? "ali_" : "wx_") + code;
        User other = find(x -> x != u && openid.equals(ali ? (x.alipay == null ? null : x.alipay.openid)
                : (x.wechat == null ? null : x.wechat.openid)));
        if (other != null) throw new Fail("OAUTH_BOUND");
        Oauth o = oauth(type, openid, base);
        if (ali) u.alipay = o;
        else u.wechat = o;
        return o;
    }

    /** The EnvConfig of a user's role. */
    synchronized Map<String, Object> envConfig(User u, Role r, String base) {
        Oauth b = bound(u, oauthType);
        boolean ali = "alipay".equals(oauthType);
        Map<String, Object> sections = new LinkedHashMap<>();
        for (int i = 0; i < SECTIONS.length; i += 2) {
            String sec = SECTIONS[i];
            List<Object> list = new ArrayList<>();
            for (Packet p : PACKETS) {
                if (p.section.equals(sec)) {
                    list.add(Json.obj("red_packet_id", p.id, "title", p.title, "tip", p.tip,
                            "status", status(r, p), "money", yuan(p.money)));
                }
            }
            sections.put(sec, Json.obj("name", SECTIONS[i + 1], "red_packet_config", list));
        }
        Map<String, Object> c = Json.obj("config_id", "1", "status", "1",
                "tip", "完成任务领取现金红包，可提现到" + (ali ? "支付宝" : "微信"),
                "rule", "1. 达成条件即可领取红包；2. 零钱满2元可提现，每天最多提现3次，单次不超过100元；3. 活动结束后未领取的红包失效。",
                "share_url", base + "/wap/share.html", "share_qr_code", base + "/static/ad.png",
                "qq", "10000", "customer_service", "9:00-18:00",
                "start_time", String.valueOf(activityStart), "create_time", String.valueOf(activityStart),
                "end_time", String.valueOf(activityEnd), "current_time", now(),
                "total_money", r.totalMoney, "user_money", r.userMoney, "is_bind", b == null ? 0 : 1);
        if (b != null) {
            c.put("head_image", b.headimgurl);
            c.put("nick_name", b.nickname);
        }
        c.put("oauth_config", Json.obj("type", oauthType, "app_id", ali ? alipayAppId : wxAppId));
        c.put("config", sections);
        c.put("cash_out_moneys", CASH_OUT_MONEYS);
        c.put("red_packet_log", new ArrayList<>(r.log));
        return c;
    }

    // ---- helpers ----
    private User newUser(int type) {
        User u = new User(nextUid++);
        u.userType = type;
        u.accountToken = hex(16);
        users.put(u.id, u);
        return u;
    }

    private User find(Predicate<User> p) {
        return users.values().stream().filter(p).findFirst().orElse(null);
    }

    private String sendCode(String kind, String mobile, long uid) {
        Verify v = new Verify();
        v.kind = kind;
        v.mobile = mobile;
        v.uid = uid;
        v.code = String.format("%06d", rnd.nextInt(1_000_000));
        v.expires = now() + 600;
        String tokens = hex(16);
        verifies.put(tokens, v);
        lastCodes.put(mobile, v.code);
        System.out.println("[dyb-server] SMS to " + mobile + ": verify code " + v.code + " (" + kind
                + ", verify_tokens " + tokens + ")");
        return tokens;
    }

    /** The pending code request behind tokens; the caller removes it once the request succeeds. */
    private Verify verify(String kind, String tokens, String code) {
        Verify v = verifies.get(tokens);
        if (v == null || !v.kind.equals(kind) || v.expires < now()) throw new Fail("TOKEN_ERROR");
        if (!code.matches("\\d{4,8}")) throw new Fail("CODE_ARGS_FORMAT_ERROR");
        if (!code.equals(v.code)) throw new Fail("VERIFY_CODE_ERROR");
        return v;
    }

    private Oauth oauth(String type, String openid, String base) {
        Oauth o = new Oauth();
        o.type = type;
        o.openid = openid;
        o.nickname = ("alipay".equals(type) ? "支付宝用户" : "微信用户") + openid.substring(Math.max(0, openid.length() - 4));
        o.headimgurl = base + "/static/ad.png";
        return o;
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1[3-9]\\d{9}")) throw new Fail("MOBILE_FORMAT_ERROR");
    }

    private static void checkPwd(String pwd) {
        if (!pwd.matches("[\\x21-\\x7E]{6,20}")) throw new Fail("PWD_ARGS_FORMAT_ERROR");
    }

    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private String random(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return sb.toString();
    }

    private String hex(int bytes) {
        return random("0123456789abcdef", bytes * 2);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String stamp() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Fen to a yuan string: 150 -> "1.50". */
    static String yuan(int fen) {
        return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
    }
}
