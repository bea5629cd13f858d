// Stand-in for the app's backend server: the one-to-one call order and line-call invite endpoints.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class CallOrderApi {
    private final Map<String, JsonObject> orders = new HashMap<>();

    static void install(BackendServer server) {
        CallOrderApi api = new CallOrderApi();
        for (JsonElement order : BackendServer.seed("callorders").getAsJsonArray("orders")) {
            api.orders.put(order.getAsJsonObject().get("orderId").getAsString(), order.getAsJsonObject());
        }
        server.route("call/order", api::order);
        server.route("call/invite", api::invite);
    }

    private synchronized Object order(Map<String, String> p) {
        for (JsonObject order : orders.values()) {
            if (order.get("channel").getAsString().equals(p.get("channel")) && order.get("uid").getAsString().equals(p.get("uid"))) {
                return order;
            }
        }
        throw new BackendServer.ApiError(1000, "订单不存在");
    }

    private synchronized Object invite(Map<String, String> p) {
        JsonObject order = orders.get(p.get("orderId"));
        if (order == null) {
            throw new BackendServer.ApiError(1000, "订单不存在");
        }
        order.addProperty("inviteLine", p.get("channel"));
        return null;
    }
}
