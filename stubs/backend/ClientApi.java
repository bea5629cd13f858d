// Stand-in for the server's client list: each user's clients from clients.json, served a page at a time, and deleted.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientApi {
    private static final int PAGE_SIZE = 20;

    private final Map<String, List<Map<String, String>>> clients = new Gson().fromJson(BackendServer.seed("clients"),
            new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());

    static void install(BackendServer s) {
        ClientApi api = new ClientApi();
        s.route("account/list", api::list);
        s.route("account/delete", api::delete);
    }

    private List<Map<String, String>> of(String uid) {
        List<Map<String, String>> list = clients.get(uid);
        return list == null ? new ArrayList<>() : list;
    }

    private synchronized Object list(Map<String, String> p) {
        List<Map<String, String>> list = of(p.get("uid"));
        int from = Math.min(Math.max(Integer.parseInt(p.get("page")) - 1, 0) * PAGE_SIZE, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    private synchronized Object delete(Map<String, String> p) {
        String client = p.get("client");
        if (!of(p.get("uid")).removeIf(c -> c.get("uid").equals(client))) {
            throw new BackendServer.ApiError(1, "客户不存在");
        }
        return client;
    }
}
