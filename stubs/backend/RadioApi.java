// Stand-in for the app's backend server: the radio endpoints.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class RadioApi {
    private final JsonObject seed = BackendServer.seed("radio");
    private final JsonObject rooms = seed.getAsJsonObject("rooms");
    private final Map<String, Map<String, String>> calls = new HashMap<>();
    private final BackendServer server;

    private RadioApi(BackendServer server) {
        this.server = server;
    }

    static void install(BackendServer server) {
        RadioApi api = new RadioApi(server);
        server.route("radio/homePage", p -> api.seed.get("homePage"));
        server.route("radio/call", api::call);
        server.route("radio/hangUp", api::hangUp);
        server.route("radio/room", p -> api.room(p.get("roomId")));
        server.route("radio/comment", api::comment);
        server.route("radio/end", api::end);
        server.route("radio/gifts", p -> api.seed.get("gifts"));
        server.route("radio/gift", api::gift);
    }

    private JsonObject room(String roomId) {
        JsonObject room = rooms.getAsJsonObject(roomId);
        if (room == null) {
            throw new BackendServer.ApiError(1000, "直播间不存在");
        }
        return room;
    }

    private Object call(Map<String, String> p) {
        boolean live = false;
        for (Map.Entry<String, JsonElement> room : rooms.entrySet()) {
            live |= room.getValue().getAsJsonObject().get("serverUid").getAsString().equals(p.get("serverUid"));
        }
        if (!live) {
            throw new BackendServer.ApiError(1000, "主播暂未开播");
        }
        String logId = "c" + (calls.size() + 1);
        Map<String, String> call = new HashMap<>(p);
        call.put("status", "waiting");
        calls.put(logId, call);
        Map<String, String> data = new HashMap<>();
        data.put("logId", logId);
        data.put("waitTime", seed.get("waitTime").getAsString());
        return data;
    }

    private Object hangUp(Map<String, String> p) {
        Map<String, String> call = calls.get(p.get("logId"));
        if (call == null || !"waiting".equals(call.get("status"))) {
            throw new BackendServer.ApiError(1000, "通话已结束");
        }
        call.put("status", "hangUp");
        return null;
    }

    private Object comment(Map<String, String> p) {
        JsonObject room = room(p.get("roomId"));
        if (!room.has("comments")) {
            room.add("comments", new JsonArray());
        }
        room.getAsJsonArray("comments").add(new Gson().toJsonTree(p));
        return null;
    }

    private Object end(Map<String, String> p) {
        Map<String, String> call = calls.get(p.get("logId"));
        if (call != null) {
            call.put("status", "ended");
        }
        return null;
    }

    private Object gift(Map<String, String> p) {
        JsonObject gift = null;
        for (JsonElement g : seed.getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(p.get("giftId"))) {
                gift = g.getAsJsonObject();
            }
        }
        if (gift == null) {
            throw new BackendServer.ApiError(1000, "礼物不存在");
        }
        JsonObject room = room(JsonParser.parseString(p.get("extra")).getAsJsonObject().get("roomId").getAsString());
        String uid = p.get("uid");
        String money = server.pay(uid, gift.get("price").getAsString());
        JsonObject present = new JsonObject();
        present.addProperty("uid", uid);
        present.addProperty("username", p.get("username"));
        present.addProperty("giftName", gift.get("name").getAsString());
        room.getAsJsonArray("giftPresentList").add(present);
        return Collections.singletonMap("money", money);
    }
}
