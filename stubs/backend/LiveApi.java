// Stand-in for the app's backend server: the live course endpoints (info, praise, follow, leave, gifts, report, coin orders).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LiveApi {
    private final JsonObject seed = BackendServer.seed("live");
    private final Set<String> follows = new HashSet<>();
    private final Set<String> bought = new HashSet<>();
    private final BackendServer server;

    private LiveApi(BackendServer server) {
        this.server = server;
    }

    static void install(BackendServer server) {
        LiveApi api = new LiveApi(server);
        server.route("live/info", api::info);
        server.route("live/praise", p -> api.count(p.get(""), "praiseNum", "1"));
        server.route("live/leave", p -> api.count(p.get(""), "leaveNum", "1"));
        server.route("user/follow", p -> api.follows.add(p.get("uid") + ">" + p.get("fuid")) ? null : fail("已经关注过了"));
        server.route("user/unfollow", p -> api.follows.remove(p.get("uid") + ">" + p.get("fuid")) ? null : fail("尚未关注"));
        server.route("gift/list", p -> api.seed.getAsJsonObject("gifts").get(p.get("type")));
        server.route("gift/send", api::sendGift);
        server.route("order/create", api::order);
    }

    private static Object fail(String msg) {
        throw new BackendServer.ApiError(1, msg);
    }

    private synchronized JsonObject live(String liveId) {
        JsonObject live = seed.getAsJsonObject("lives").getAsJsonObject(liveId);
        if (live == null) {
            fail("课程不存在");
        }
        return live;
    }

    private synchronized Object info(Map<String, String> p) {
        JsonObject live = live(p.get("")).deepCopy();
        String uid = p.get("uid");
        live.addProperty("isFollow", follows.contains(uid + ">" + live.get("uid").getAsString()) ? "1" : "0");
        live.addProperty("isBuy", bought.contains(uid + ">" + p.get("")) ? "1" : "0");
        return live;
    }

    private synchronized Object count(String liveId, String key, String add) {
        JsonObject live = live(liveId);
        JsonElement old = live.get(key);
        live.addProperty(key, new BigDecimal(old == null ? "0" : old.getAsString()).add(new BigDecimal(add)).toPlainString());
        return Collections.singletonMap(key, live.get(key).getAsString());
    }

    private synchronized Object sendGift(Map<String, String> p) {
        for (JsonElement gift : seed.getAsJsonObject("gifts").getAsJsonArray("1")) {
            if (gift.getAsJsonObject().get("type").getAsString().equals(p.get("giftType"))) {
                String goldCount = gift.getAsJsonObject().get("goldCount").getAsString();
                live(p.get("liveId"));
                String money = server.pay(p.get("uid"), goldCount);
                count(p.get("liveId"), "giftNum", goldCount);
                return Collections.singletonMap("money", money);
            }
        }
        return fail("礼物不存在");
    }

    private synchronized Object order(Map<String, String> p) {
        String liveId = JsonParser.parseString(p.get("param")).getAsJsonObject().get("liveId").getAsString();
        JsonObject live = live(liveId);
        String uid = p.get("uid");
        if ("12".equals(p.get("type"))) {
            if (bought.contains(uid + ">" + liveId)) {
                fail("你已经购买过该课程");
            }
            String money = server.pay(uid, live.get("price").getAsString());
            bought.add(uid + ">" + liveId);
            return Collections.singletonMap("money", money);
        }
        String money = server.pay(uid, p.get("cost"));
        count(liveId, "giftNum", "1");
        return Collections.singletonMap("money", money);
    }
}
