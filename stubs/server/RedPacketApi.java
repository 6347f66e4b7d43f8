/*
 * Local stand-in for the SDK gateway and the integrate red-packet server, for development and
 * tests only: the integrate red-packet server (integrate redpacket/HttpActions: POST {base}api/*,
 * TreeMap bodies). Replies {"code":200,"status":200,"data":...} or
 * {"code":400,"status":400,"error_msg":"<CODE>"}; an unknown path gets HTTP 404.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.DybServer.Req;
import server.Store.Fail;
import server.Store.Role;
import server.Store.User;

/**
 * Sign check (RedPaketUtils.sign): MD5 of the non-null values in key order + the app's logKey.
 * Null values never reach the wire, so that is every received key but sign, sorted.
 * Shares the Store with the gateway: userId is the gateway account id, accountToken its account
 * token or a session token.
 */
final class RedPacketApi {
    private static final List<String> PATHS = List.of("/api/redPackCheck", "/api/redPacketConfig",
            "/api/redPackReceive", "/api/redPackCashOut", "/api/oauth");
    private final Store s;

    RedPacketApi(Store s) {
        this.s = s;
    }

    Object handle(Req r) {
        if (!PATHS.contains(r.path)) return null;
        try {
            checkSign(r);
            User u = s.tokenUser(r.p("userId"), r.p("accountToken"));
            switch (r.path) {
                case "/api/redPackCheck":
                    role(r, u);
                    return ok(null);
                case "/api/redPacketConfig":
                    return ok(s.envConfig(u, role(r, u), r.base));
                case "/api/redPackReceive": {
                    String money = Store.yuan(s.receive(role(r, u), r.p("redPacketId")));
                    return ok(Json.obj("money", money, "red_packet_id", r.p("redPacketId")));
                }
                case "/api/redPackCashOut": {
                    Role role = role(r, u);
                    int fen;
                    try {
                        fen = Integer.parseInt(r.p("money"));
                    } catch (NumberFormatException e) {
                        throw new Fail("MONEY_ERROR");
                    }
                    s.cashOut(u, role, fen);
                    return ok(Json.obj("user_money", role.userMoney));
                }
                default:
                    // The activity's oauth type decides what is bound, whatever oauthType the
                    // client sends.
                    return ok(Gateway.wxUser(s.bindOauth(u, s.oauthType, r.p("code"), r.base)));
            }
        } catch (Fail f) {
            return Json.obj("code", 400, "status", 400, "error_msg", f.code);
        }
    }

    private void checkSign(Req r) {
        String key = s.logKeys.get(r.p("appId"));
        if (key == null) throw new Fail("APP_ID_ERROR");
        if (!s.checkSign) return;
        List<String> keys = new ArrayList<>(r.params.keySet());
        keys.remove("sign");
        keys.sort(null);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(r.p(k));
        if (!DybServer.md5(sb + key).equalsIgnoreCase(r.p("sign"))) throw new Fail("SIGN_ERROR");
    }

    private Role role(Req r, User u) {
        return s.packetRole(u, r.p("serverId"), r.p("roleId"));
    }

    private static Map<String, Object> ok(Object data) {
        return Json.obj("code", 200, "status", 200, "data", data);
    }
}
