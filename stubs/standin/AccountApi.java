// Stand-in for the account-sync server (AccountSync/APIServices/UsersAPI), in memory: links a
// sign-in provider account to the community user that first logged in with it, keeps that
// account's image and achievement progress as sent, and answers progress, hashes and deletion.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    /** One account: its credentials and progress, each entry with the server time it arrived. */
    static final class Account {
        final String id;
        final String privateId;
        final Map<String, JsonObject> images = new LinkedHashMap<>();
        final Map<String, JsonObject> achievements = new LinkedHashMap<>();
        final Map<String, Long> receivedAt = new ConcurrentHashMap<>();
        long lastSync;

        Account(String id, String privateId) {
            this.id = id;
            this.privateId = privateId;
        }
    }

    /** provider + ":" + providerId -> account id. */
    static final Map<String, String> links = new ConcurrentHashMap<>();
    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** uid -> {account id, auth} of a sign-in to an existing account. */
    static final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    /** Ids of deleted accounts, for the community user info. */
    static final Map<String, Boolean> deleted = new ConcurrentHashMap<>();

    private AccountApi() {
    }

    public static boolean isDeleted(String userId) {
        return userId != null && deleted.containsKey(userId);
    }

    public static void register(StandInServer server) {
        String cdn = server.url() + "/cdn/";
        server.route("POST", "/users/login", call -> {
            JsonObject body = call.json();
            String key = string(body, "provider") + ":" + string(body, "providerId");
            String uid = call.header("uid");
            if (uid == null || string(body, "providerId") == null) {
                call.status(400);
                return null;
            }
            String linked = links.get(key);
            Account account = linked == null ? null : accounts.get(linked);
            if (account == null) {
                // First login with this provider account: it becomes the account of this user,
                // which then sends its local progress.
                links.put(key, uid);
                accounts.computeIfAbsent(uid, id -> new Account(id, call.header("auth")));
                deleted.remove(uid);
                return new JsonObject();
            }
            // The app takes this account over with the answer; until then it asks with its own ids.
            sessions.put(uid, new String[]{account.id, call.header("auth")});
            return user(account);
        });
        server.route("POST", "/users/progress", call -> {
            Account account = authorized(call);
            if (account == null) return null;
            JsonObject body = call.json();
            long now = System.currentTimeMillis();
            synchronized (account) {
                if (body.has("images")) {
                    for (JsonElement e : body.getAsJsonArray("images")) {
                        JsonObject image = e.getAsJsonObject();
                        if (string(image, "status") == null) {
                            // The first upload sends only the completion time.
                            image.addProperty("status", image.has("deletedAt") ? "deleted" : "completed");
                        }
                        String key = imageKey(image);
                        account.images.put(key, image);
                        account.receivedAt.put(key, now);
                    }
                }
                if (body.has("achievements") && body.get("achievements").isJsonArray()) {
                    for (JsonElement e : body.getAsJsonArray("achievements")) {
                        JsonObject achievement = e.getAsJsonObject();
                        String key = "a:" + string(achievement, "_id");
                        account.achievements.put(key, achievement);
                        account.receivedAt.put(key, now);
                    }
                }
                account.lastSync = now;
            }
            return null;
        });
        server.route("GET", "/users/progress", call -> {
            Account account = authorized(call);
            if (account == null) return null;
            long since = call.query.containsKey("lastSync") ? Long.parseLong(call.query.get("lastSync")) : 0L;
            JsonObject answer = new JsonObject();
            synchronized (account) {
                JsonArray images = changedSince(account, account.images, since);
                for (JsonElement e : images) {
                    // Every image carries a library id ("" for community images) and a url; a
                    // library image's url is its picture on this server's CDN.
                    JsonObject image = e.getAsJsonObject();
                    if (!image.has("lId")) image.addProperty("lId", "");
                    if (!image.has("url") && !string(image, "lId").isEmpty()) {
                        image.addProperty("url", cdn + "images/" + string(image, "lId") + ".png");
                    }
                }
                answer.add("images", images);
                answer.add("achievements", changedSince(account, account.achievements, since));
            }
            answer.addProperty("time", System.currentTimeMillis());
            return answer;
        });
        server.route("GET", "/users/progress/hash", call -> {
            Account account = authorized(call);
            if (account == null) return null;
            JsonObject answer = new JsonObject();
            synchronized (account) {
                String imagesHash = "0";
                for (JsonObject image : account.images.values()) {
                    if (!"completed".equalsIgnoreCase(string(image, "status"))) continue;
                    JsonObject info = new JsonObject();
                    if (image.has("_id")) info.add("id", image.get("_id"));
                    else info.add("lId", image.get("lId"));
                    info.addProperty("status", "completed");
                    imagesHash = sum(imagesHash, md5(info.toString()));
                }
                String achievementsHash = "0";
                for (JsonObject a : account.achievements.values()) {
                    achievementsHash = sum(achievementsHash, md5(achievementInfo(a).toString()));
                }
                answer.addProperty("imagesHash", imagesHash);
                answer.addProperty("achievementsHash", achievementsHash);
            }
            return answer;
        });
        server.route("DELETE", "/users", call -> {
            Account account = authorized(call);
            if (account == null) return null;
            accounts.remove(account.id);
            links.values().removeIf(account.id::equals);
            sessions.values().removeIf(session -> session[0].equals(account.id));
            deleted.put(account.id, true);
            return null;
        });
    }

    /**
     * The account of the uid header (its own id, or a uid that signed in to it), when auth is its
     * private id or one that signed in to it; else sets 404 or 401. The app takes an account over
     * with its ids written in the background, so its next requests may carry either pair.
     */
    private static Account authorized(StandInServer.Call call) {
        String uid = call.header("uid");
        String auth = call.header("auth");
        Account account = uid == null ? null : accounts.get(uid);
        String[] session = uid == null ? null : sessions.get(uid);
        if (account == null && session != null) account = accounts.get(session[0]);
        if (account == null) {
            call.status(404);
            return null;
        }
        boolean allowed = account.privateId == null || account.privateId.equals(auth);
        for (String[] s : sessions.values()) {
            allowed |= s[0].equals(account.id) && Objects.equals(s[1], auth);
        }
        if (!allowed) {
            call.status(401);
            return null;
        }
        return account;
    }

    private static JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", account.id);
        user.addProperty("privateId", account.privateId);
        int painted = 0;
        synchronized (account) {
            for (JsonObject image : account.images.values()) {
                if ("completed".equalsIgnoreCase(string(image, "status"))) painted++;
            }
        }
        user.addProperty("nArts", painted);
        user.addProperty("followersCount", 0);
        user.addProperty("lastSync", account.lastSync);
        return user;
    }

    private static JsonArray changedSince(Account account, Map<String, JsonObject> entries, long since) {
        JsonArray changed = new JsonArray();
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            Long at = account.receivedAt.get(e.getKey());
            if (at == null || at > since) changed.add(e.getValue().deepCopy());
        }
        return changed;
    }

    private static String imageKey(JsonObject image) {
        return image.has("_id") ? "i:" + string(image, "_id") : "l:" + string(image, "lId");
    }

    /** {"achievement": {"_id", "current", "claimed", "metadata"}}, the form the app hashes. */
    private static JsonObject achievementInfo(JsonObject a) {
        JsonObject info = new JsonObject();
        info.add("_id", a.has("_id") ? a.get("_id") : JsonNull.INSTANCE);
        info.addProperty("current", a.has("current") ? a.get("current").getAsInt() : 0);
        info.addProperty("claimed", a.has("claimed") ? a.get("claimed").getAsInt() : 0);
        JsonObject metadata = new JsonObject();
        if (a.has("metadata") && a.get("metadata").isJsonObject()) {
            JsonObject m = a.getAsJsonObject("metadata");
            if (m.has("currentCount")) metadata.addProperty("currentCount", m.get("currentCount").getAsLong());
            if (m.has("lastSession")) metadata.addProperty("lastSession", m.get("lastSession").getAsLong());
        }
        info.add("metadata", metadata.size() > 0 ? metadata : JsonNull.INSTANCE);
        JsonObject result = new JsonObject();
        result.add("achievement", info);
        return result;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return new BigInteger(1, digest).toString(16);
    }

    private static String sum(String first, String second) {
        return new BigInteger(first, 16).add(new BigInteger(second, 16)).mod(BigInteger.ONE.shiftLeft(128)).toString(16);
    }
}
