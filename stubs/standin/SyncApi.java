// Stand-in for the legacy gallery-sync server (Sync/SyncManager), in memory: one account per
// Basic-auth user, holding the account JSON last uploaded to account/sync, changed by
// account/operation and read back by account/info.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncApi {

    /** Basic-auth "user:password" -> account JSON. */
    static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();

    private SyncApi() {
    }

    public static void register(StandInServer server) {
        server.route("GET", "/account/info", call -> {
            String user = user(call);
            JsonObject account = user == null ? null : accounts.get(user);
            if (account == null) {
                call.status(user == null ? 401 : 404);
                return error(user == null ? "not signed in" : "no account");
            }
            return account;
        });
        server.route("POST", "/account/sync", call -> {
            String user = user(call);
            if (user == null) {
                call.status(401);
                return error("not signed in");
            }
            accounts.put(user, call.json());
            return "ok";
        });
        server.route("PUT", "/account/operation", call -> {
            String user = user(call);
            JsonObject account = user == null ? null : accounts.get(user);
            if (account == null) {
                call.status(user == null ? 401 : 404);
                return error(user == null ? "not signed in" : "no account");
            }
            JsonObject operation = call.json();
            synchronized (account) {
                JsonArray completed = account.has("imagesCompleted") ? account.getAsJsonArray("imagesCompleted") : new JsonArray();
                if (operation.has("newImagesCompleted")) {
                    for (JsonElement id : operation.getAsJsonArray("newImagesCompleted")) {
                        if (!completed.contains(id)) completed.add(id);
                    }
                }
                if (operation.has("imagesDeleted")) {
                    for (JsonElement id : operation.getAsJsonArray("imagesDeleted")) {
                        completed.remove(id);
                    }
                }
                account.add("imagesCompleted", completed);
                if (operation.has("achievementsInfo")) account.add("achievements", operation.get("achievementsInfo"));
                if (operation.has("lastLogin")) account.add("lastLogin", operation.get("lastLogin"));
            }
            return "ok";
        });
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    /** The "user:password" of the Basic Authorization header, or null. */
    private static String user(StandInServer.Call call) {
        String auth = call.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String pair = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        return pair.indexOf(':') > 0 ? pair : null;
    }
}
