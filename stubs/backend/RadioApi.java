// Stand-in for the app's backend server: the radio endpoints.
package backend;

import com.google.gson.JsonObject;

class RadioApi {
    private final JsonObject seed = BackendServer.seed("radio");

    static void install(BackendServer server) {
        RadioApi api = new RadioApi();
        server.route("radio/homePage", p -> api.seed.get("homePage"));
    }
}
