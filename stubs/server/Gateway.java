/*
 * Local stand-in for the SDK gateway and the integrate red-packet server, for development and
 * tests only: the SDK gateway's endpoints (the client's net/HttpConstant paths) and the ad
 * endpoint. Replies {"status":1,...} or {"status":0,"info":"<CODE>"} (codes of ParseUtil.init);
 * an unknown path gets HTTP 404.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import server.DybServer.Html;
import server.DybServer.Req;
import server.Store.Fail;
import server.Store.Role;
import server.Store.User;

/**
 * Sign check (client Http.sign): MD5 of the values of the signed keys in wire order + the app's
 * key, compared case-insensitively; a missing key counts as "". TreeMap requests ("T") sign every
 * key but sign, sorted; LinkedHashMap requests list their signed keys (the ones put before sign).
 */
final class Gateway {
    private static final String T = "T";
    /** The pages this stand-in links to (ad, share, announcement). */
    private static final List<String> PAGES = List.of("/wap/ad.html", "/wap/share.html", "/wap/announcement.html");
    private final Store s;
    private final Map<String, String> signed = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    Gateway(Store s) {
        this.s = s;
        on("/sdk.init.php", T, r -> {
            if (r.p("channel").isEmpty()) throw new Fail("CHANNEL_ARGS_FORMAT_ERROR");
            return ok("open_verify_code", s.openVerifyCode, "w", s.floatWindow, "d", s.debugMode,
                    "a", s.realNameCheck, "w_cfg", s.windowCfg);
        });
        on("/server_time.php", null, r -> ok("time", Store.now()));
        on("/sdk.ip.php", null, r -> ok("ip", r.ip));
        on("/config_infos.php", "app_id time channel", r -> ok("data", Json.obj(
                "ad_bbs", "欢迎来到示例游戏，更多精彩活动请关注官方公告", "ad_img", r.base + "/static/ad.png",
                "ad_link", r.base + "/wap/ad.html")));

        // accounts
        on("/register.php", "app_id time device_id channel sub_channel", r -> userInfo(s.guestRegister()));
        on("/login.php", "app_id time uname pwd device_id channel sub_channel",
                r -> userInfo(s.login(r.p("uname"), r.p("pwd"))));
        on("/register_name.php", "app_id time uname pwd device_id channel sub_channel",
                r -> userInfo(s.nameRegister(r.p("uname"), r.p("pwd"))));
        on("/register_mobile.php", "app_id time mobile channel sub_channel",
                r -> ok("verify_tokens", s.sendRegisterCode(r.p("mobile"))));
        on("/register_verify.php", "app_id time uname pwd verify_tokens verify_code device_id channel sub_channel",
                r -> userInfo(s.phoneRegister(r.p("uname"), r.p("pwd"), r.p("verify_tokens"), r.p("verify_code"))));
        on("/find_pwd.php", "app_id time uname", r -> ok("verify_tokens", s.sendFindPwdCode(r.p("uname"))));
        on("/find_pwd_confirm.php", "app_id time pwd verify_tokens verify_code",
                r -> userInfo(s.findPwd(r.p("pwd"), r.p("verify_tokens"), r.p("verify_code"))));
        on("/bind.php", "app_id time uname pwd bind_name",
                r -> ok("verify_tokens", s.sendBindCode("bind", r.p("uname"), r.p("pwd"), r.p("bind_name"))));
        on("/bind_confirm.php", "app_id time pwd verify_tokens verify_code",
                r -> userInfo(s.bind("bind", r.p("pwd"), r.p("verify_tokens"), r.p("verify_code"))));
        on("/bind_name.php", "app_id time uname pwd bind_mobile",
                r -> ok("verify_tokens", s.sendBindCode("bindname", r.p("uname"), r.p("pwd"), r.p("bind_mobile"))));
        on("/bind_name_confirm.php", "app_id time verify_tokens verify_code",
                r -> userInfo(s.bind("bindname", null, r.p("verify_tokens"), r.p("verify_code"))));
        on("/sdk.oauth_login.php", T, r -> userInfo(s.oauthLogin(r.p("oauth_type"), r.p("code"),
                r.p("access_token"), r.p("open_id"), r.base)));
        on("/sdk.refresh_token.php", T, r -> userInfo(s.byAccountToken(r.p("account_token"))));
        on("/sdk.check_authentication.php", T,
                r -> ok("is_authentication", s.login(r.p("uname"), r.p("pwd")).authenticated ? 1 : 0));

        // pay
        on("/sdk.check_payway.php", T, r -> ok("info", "", "pay_status", s.payStatus, "payway_info", s.payWays));
        on("/sdk.order.php", "app_id time uname pay_way waresid order_rmb game_order_id game_create_time game_notify "
                + "game_callback_info server_id role_id device_id channel sub_channel", this::order);
        on("/sdk.query_pay.php", "app_id order_id time", r -> {
            Store.Order o = s.order(r.p("order_id"));
            if (o == null) throw new Fail("OUT_ORDER_ID_ERROR");
            if (!o.paid) return Json.obj("status", 0, "info", "NOT_PAID");
            return ok("info", "PAID", "order_id", o.orderId, "game_order_id", o.gameOrderId, "order_rmb", o.rmb);
        });

        // pages and announcement
        on("/wap/sdk.user_center.php", T, this::userCenter);
        on("/sdk.authentication.php", "app_id pwd time uname", this::realName);
        on("/wap/sdk.announcement.php", T, r -> s.announcement == null
                ? ok("announce_status", 0, "info", "no announcement")
                : ok("announce_status", 1, "url", r.base + "/wap/announcement.html", "info", "OK"));

        // role data and ad reports
        on("/sdk.submit_data.php", "app_id time uname role_id role_name role_level server_id server_name submit_type "
                + "device_id channel sub_channel", r -> {
            User u = s.user(r.p("uname"));
            if (u == null) throw new Fail("USER_NOT_EXISTS");
            s.submitRole(u, r.p("server_id"), r.p("role_id"), r.p("role_name"), r.p("server_name"),
                    r.p("role_level"), r.p("submit_type"));
            return ok();
        });
        on("/game_feedback_v3.php", null, r -> Json.obj("status", 0, "code", 0, "info", "OK"));

        // red packets (EnvelopesAction: TreeMap, user_id = login account id)
        on("/sdk.red_packet_check_v2.php", T, r -> {
            packetRole(r);
            return ok();
        });
        on("/sdk.red_packet_v2.php", T, r -> ok("data", s.envConfig(user(r), packetRole(r), r.base)));
        on("/sdk.red_packet_receive_v2.php", T, r -> {
            String money = Store.yuan(s.receive(packetRole(r), r.p("red_packet_id")));
            return ok("money", money, "data", Json.obj("money", money, "red_packet_id", r.p("red_packet_id")));
        });
        on("/sdk.red_packet_cash_out.php", T, r -> {
            Role role = packetRole(r);
            int fen;
            try {
                fen = Integer.parseInt(r.p("money"));
            } catch (NumberFormatException e) {
                throw new Fail("MONEY_ERROR");
            }
            s.cashOut(user(r), role, fen);
            return ok("user_money", role.userMoney);
        });
        on("/sdk.oauth.php", T, r -> ok("data", wxUser(s.bindOauth(user(r),
                r.p("oauth_type").isEmpty() ? "wechat" : r.p("oauth_type"), r.p("code"), r.base))));
        on("/sdk.oauth_check.php", T, r -> {
            Store.Oauth o = s.bound(user(r), r.p("oauth_type").isEmpty() ? "wechat" : r.p("oauth_type"));
            if (o == null) throw new Fail("WECHAT_NOT_BIND");
            return ok("data", wxUser(o));
        });
    }

    private void on(String path, String signedKeys, Function<Req, Object> h) {
        if (signedKeys != null) signed.put(path, signedKeys);
        routes.put(path, h);
    }

    Object handle(Req r) {
        Function<Req, Object> h = routes.get(r.path);
        if (h == null) {
            return PAGES.contains(r.path) ? page(r.path) : null;
        }
        try {
            String keys = signed.get(r.path);
            if (keys != null) checkSign(r, keys);
            return h.apply(r);
        } catch (Fail f) {
            if (r.path.equals("/wap/sdk.user_center.php") || r.path.equals("/sdk.authentication.php")) {
                return html("出错了", "<p>" + esc(f.code) + "</p>");
            }
            return Json.obj("status", 0, "info", f.code);
        }
    }

    private void checkSign(Req r, String keys) {
        if (r.p("app_id").isEmpty()) throw new Fail("APP_ID_ARGS_FORMAT_ERROR");
        String key = s.appKeys.get(r.p("app_id"));
        if (key == null) throw new Fail("APP_ID_ERROR");
        if (!s.checkSign) return;
        List<String> order = new ArrayList<>();
        if (keys.equals(T)) {
            order.addAll(r.params.keySet());
            order.remove("sign");
            order.sort(null);
        } else {
            order.addAll(List.of(keys.split(" ")));
        }
        if (!sign(r, order, key).equalsIgnoreCase(r.p("sign"))) throw new Fail("SIGN_ERROR");
    }

    private static String sign(Req r, List<String> keys, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(r.p(k));
        return DybServer.md5(sb + appKey);
    }

    private Object order(Req r) {
        User u = s.user(r.p("uname"));
        if (u == null) throw new Fail("USER_NOT_EXISTS");
        Store.Order o = s.placeOrder(u, r.p("game_order_id"), r.p("order_rmb"), r.p("pay_way"), r.p("waresid"),
                r.p("server_id"), r.p("role_id"));
        String cls = s.payWays.stream().filter(w -> String.valueOf(w.get("pay_way_id")).equals(o.payWay))
                .map(w -> String.valueOf(w.get("pay_way_class"))).findFirst().orElse("");
        return ok("order_id", o.orderId, "pay_way", o.payWay, "pay_way_class", cls, "order_rmb", o.rmb);
    }

    private User user(Req r) {
        return s.tokenUser(r.p("user_id"), r.p("account_token"));
    }

    private Role packetRole(Req r) {
        return s.packetRole(user(r), r.p("server_id"), r.p("role_id"));
    }

    /** The UserInfo block ParseUtil.parseUserInfoJson reads, with a new session token. */
    private Map<String, Object> userInfo(User u) {
        return ok("id", u.id, "tokens", s.issue(u), "name", u.uname, "uname", u.uname, "pwd", u.pwd,
                "user_type", u.userType, "user_is_binding", u.mobile != null ? 1 : 0,
                "account_token", u.accountToken);
    }

    static Map<String, Object> wxUser(Store.Oauth o) {
        return Json.obj("openid", o.openid, "nickname", o.nickname, "headimgurl", o.headimgurl);
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj("status", 1);
        m.putAll(Json.obj(kv));
        return m;
    }

    // ---- HTML pages ----
    private Object userCenter(Req r) {
        User u = s.login(r.p("uname"), r.p("pwd"));
        Map<String, String> q = new java.util.TreeMap<>(Map.of("app_id", r.p("app_id"), "time", r.p("time"),
                "uname", u.uname, "pwd", u.pwd));
        String sig = sign(new Req("GET", "", "", "", q), new ArrayList<>(q.keySet()), s.appKeys.get(r.p("app_id")));
        StringBuilder link = new StringBuilder(r.base + "/sdk.authentication.php?");
        q.forEach((k, v) -> link.append(k).append('=').append(v).append('&'));
        link.append("sign=").append(sig);
        return html("用户中心", "<p>账号：" + esc(u.uname) + "</p><p>用户ID：" + u.id + "</p>"
                + "<p>手机：" + (u.mobile == null ? "未绑定" : esc(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7))) + "</p>"
                + "<p>实名认证：" + (u.authenticated ? "已认证" : "<a href=\"" + esc(link.toString()) + "\">未认证，去认证</a>") + "</p>");
    }

    /** GET shows the real-name form; its POST (real_name, id_card) marks the user authenticated. */
    private Object realName(Req r) {
        User u = s.login(r.p("uname"), r.p("pwd"));
        if (u.authenticated) return html("实名认证", "<p>已完成实名认证</p>");
        String err = "";
        if (r.params.containsKey("id_card")) {
            try {
                s.authenticate(u, r.p("real_name").trim(), r.p("id_card").trim());
                return html("实名认证", "<p>实名认证成功</p>");
            } catch (Fail f) {
                err = "<p style=\"color:red\">姓名或身份证号不正确</p>";
            }
        }
        StringBuilder hidden = new StringBuilder();
        for (String k : List.of("app_id", "pwd", "time", "uname", "sign")) {
            hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(r.p(k))).append("\">");
        }
        return html("实名认证", err + "<form method=\"post\" action=\"/sdk.authentication.php\">" + hidden
                + "<p>姓名 <input name=\"real_name\"></p><p>身份证号 <input name=\"id_card\"></p>"
                + "<p><button type=\"submit\">提交</button></p></form>");
    }

    private Object page(String path) {
        if (path.equals("/wap/announcement.html")) {
            return html("公告", "<p>" + esc(s.announcement == null ? "暂无公告" : s.announcement) + "</p>");
        }
        return html("示例游戏", "<p>示例游戏</p><img src=\"/static/ad.png\" alt=\"ad\">");
    }

    private static Html html(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
