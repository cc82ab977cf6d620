// Stand-in for the community server (Community/CommunityAPI/CommunityWebService), in memory:
// users, published pictures with their tags, loves and repaints, and the pre-signed upload URLs
// (uploads are PUT back to this server and kept). Every answer comes from what was sent.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CommunityApi {

    public static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Published pictures, oldest first. */
    public static final Map<String, JsonObject> images = new LinkedHashMap<>();
    public static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private CommunityApi() {
    }

    public static void register(StandInServer server) {
        server.route("POST", "/user/create", call -> createUser(call.json()));
        server.route("POST", "/user/createPrivate", call -> createUser(call.json()));
        server.route("GET", "/user/retrieveUser/{token}", call -> {
            for (JsonObject user : users.values()) {
                if (call.params.get("token").equals(string(user, "token"))) {
                    return credentials(user);
                }
            }
            call.status(404);
            return null;
        });
        server.route("GET", "/user/{userId}/info", call -> {
            JsonObject user = users.get(call.params.get("userId"));
            if (user == null && AccountApi.isDeleted(call.params.get("userId"))) {
                user = new JsonObject();
                user.addProperty("_id", call.params.get("userId"));
            }
            if (user == null) {
                call.status(404);
                return null;
            }
            JsonObject answer = new JsonObject();
            JsonObject info = publicUser(user);
            info.addProperty("deletedAccount", AccountApi.isDeleted(call.params.get("userId")));
            // The counts the profile shows, from the stored pictures, their loves and repaints.
            JsonArray published = feed(image -> call.params.get("userId").equals(string(image, "_authorId")));
            int loves = 0, repaints = 0;
            for (JsonElement image : published) {
                loves += image.getAsJsonObject().getAsJsonArray("lovers").size();
                repaints += image.getAsJsonObject().get("repaintsCount").getAsInt();
            }
            info.addProperty("totalImagesPublished", published.size());
            info.addProperty("lovesCount", loves);
            info.addProperty("repaintCount", repaints);
            info.addProperty("lovedCount", feed(image -> lovedBy(image, call.params.get("userId"))).size());
            answer.add("user", info);
            answer.add("imageList", published);
            answer.add("userHashMap", authors());
            return answer;
        });
        server.route("GET", "/feed/{feedType}", call -> feedResponse(call, feed(image -> true)));
        // One entry a day (UTC) that loved pictures were published on, newest day first, its
        // pictures most loved first; skip and limit count days.
        server.route("GET", "/feed/top_rated", call -> {
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            for (JsonElement loved : feed(image -> image.getAsJsonArray("lovers").size() > 0)) {
                days.computeIfAbsent(string(loved.getAsJsonObject(), "createdAt").substring(0, 10), day -> new ArrayList<>())
                        .add(loved.getAsJsonObject());
            }
            JsonArray feeds = new JsonArray();
            days.forEach((day, pictures) -> {
                pictures.sort((a, b) -> b.getAsJsonArray("lovers").size() - a.getAsJsonArray("lovers").size());
                JsonObject entry = new JsonObject();
                entry.addProperty("date", day + "T00:00:00Z");
                JsonArray list = new JsonArray();
                pictures.forEach(list::add);
                entry.add("images", list);
                feeds.add(entry);
            });
            JsonObject answer = new JsonObject();
            answer.add("mostLovedFeeds", page(call, feeds));
            return answer;
        });
        server.route("GET", "/v2/users/{userId}/images", call -> feedResponse(call, feed(image -> call.params.get("userId").equals(string(image, "_authorId")))));
        server.route("GET", "/user/{id}/images", call -> feedResponse(call, feed(image -> call.params.get("id").equals(string(image, "_authorId")))));
        server.route("GET", "/search", call -> feedResponse(call, feed(image -> tagged(image, call.query.get("tags")))));
        server.route("GET", "/image/{imageId}", call -> {
            JsonObject image = images.get(call.params.get("imageId"));
            if (image == null) {
                call.status(404);
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("socialImage", image);
            answer.add("userHashMap", authors());
            return answer;
        });
        server.route("GET", "/v3/images/loved", call -> feedResponse(call, feed(image -> lovedBy(image, call.header("uid")))));
        server.route("GET", "/user/{id}/lovedImages", call -> feedResponse(call, feed(image -> lovedBy(image, call.params.get("id")))));
        server.route("POST", "/loves/{imageId}", call -> love(call, true));
        server.route("DELETE", "/loves/{imageId}", call -> love(call, false));
        server.route("POST", "/repaints/{imageId}", call -> {
            JsonObject image = images.get(call.params.get("imageId"));
            if (image == null) {
                call.status(404);
                return null;
            }
            image.addProperty("repaintsCount", image.get("repaintsCount").getAsInt() + 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("updatedRepaintsCount", image.get("repaintsCount").getAsInt());
            return answer;
        });
        server.route("POST", "/images/{imageId}/reports", call -> {
            JsonObject image = images.get(call.params.get("imageId"));
            if (image == null) {
                call.status(404);
                return null;
            }
            image.addProperty("reportsCount", image.has("reportsCount") ? image.get("reportsCount").getAsInt() + 1 : 1);
            return new JsonObject();
        });
        server.route("GET", "/images/put_url", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", server.url() + "/uploads/" + UUID.randomUUID() + ".png?signature=" + UUID.randomUUID());
            return answer;
        });
        server.route("PUT", "/uploads/{file}", call -> {
            uploads.put(call.params.get("file"), call.bytes);
            return "";
        });
        server.route("GET", "/uploads/{file}", call -> {
            byte[] data = uploads.get(call.params.get("file"));
            if (data == null) {
                call.status(404);
                return null;
            }
            return data;
        });
        server.route("POST", "/v2/images", call -> {
            JsonObject body = call.json();
            JsonObject image = new JsonObject();
            String id = UUID.randomUUID().toString();
            image.addProperty("_id", id);
            image.addProperty("imageUrl", string(body, "imageUrl"));
            image.addProperty("_authorId", string(body, "authorId"));
            image.addProperty("authorName", string(body, "authorName"));
            image.add("tags", body.has("tags") ? body.get("tags") : new JsonArray());
            image.addProperty("lovesCount", 0);
            image.addProperty("repaintsCount", 0);
            image.add("lovers", new JsonArray());
            image.addProperty("createdAt", java.time.Instant.now().toString());
            synchronized (images) {
                images.put(id, image);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("_id", id);
            return answer;
        });
        server.route("DELETE", "/images/{imageId}", call -> {
            synchronized (images) {
                images.remove(call.params.get("imageId"));
            }
            return "";
        });
        server.route("GET", "/images/recommend", call -> {
            String text = call.query.getOrDefault("text", "").toLowerCase();
            Map<String, Integer> counts = new LinkedHashMap<>();
            // Each tag's newest picture, whose picture is the tag's icon (as /tagIcon gives it).
            Map<String, JsonObject> newest = new LinkedHashMap<>();
            for (JsonObject image : snapshot()) {
                for (JsonElement tag : image.getAsJsonArray("tags")) {
                    if (tag.getAsString().toLowerCase().contains(text)) {
                        counts.merge(tag.getAsString(), 1, Integer::sum);
                        newest.put(tag.getAsString(), image);
                    }
                }
            }
            JsonArray tags = new JsonArray();
            counts.forEach((tag, count) -> {
                JsonObject info = new JsonObject();
                info.addProperty("tag", tag);
                info.addProperty("count", count);
                info.addProperty("imageId", string(newest.get(tag), "_id"));
                info.addProperty("imageUrl", string(newest.get(tag), "imageUrl"));
                tags.add(info);
            });
            JsonObject answer = new JsonObject();
            answer.add("recommendedTags", tags);
            return answer;
        });
        // The pictures carrying the tag, newest first: the first one's picture is the tag's icon.
        server.route("GET", "/tagIcon", call -> feed(image -> tagged(image, call.query.get("tags"))));
        server.route("GET", "/cooldown", call -> {
            JsonObject user = users.get(String.valueOf(call.header("uid")));
            if (user == null || !string(user, "privateId").equals(call.header("auth"))) {
                call.status(403);
                return null;
            }
            return new JsonObject();
        });
        server.route("POST", "/user/username", call -> {
            JsonObject user = users.get(String.valueOf(call.header("uid")));
            String name = string(call.json(), "name");
            if (user == null || name == null || name.trim().isEmpty()) {
                call.status(user == null ? 403 : 400);
                return null;
            }
            for (JsonObject other : users.values()) {
                if (other != user && name.equalsIgnoreCase(string(other, "name"))) {
                    call.status(409);
                    return null;
                }
            }
            user.addProperty("name", name);
            JsonObject answer = new JsonObject();
            answer.addProperty("uniqueName", name);
            return answer;
        });
        server.route("POST", "/user/picture", call -> {
            JsonObject user = users.get(String.valueOf(call.header("uid")));
            if (user == null) {
                call.status(403);
                return null;
            }
            user.addProperty("profilePicture", string(call.json(), "pictureName"));
            JsonObject answer = new JsonObject();
            answer.addProperty("profilePicture", string(user, "profilePicture"));
            return answer;
        });
        server.route("POST", "/analytics/send", call -> "");
        server.route("DELETE", "/user/token/{token}", call -> {
            for (JsonObject user : users.values()) {
                if (call.params.get("token").equals(string(user, "token"))) {
                    user.remove("token");
                }
            }
            return "";
        });
    }

    private static JsonObject createUser(JsonObject body) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", UUID.randomUUID().toString());
        user.addProperty("privateId", UUID.randomUUID().toString());
        user.addProperty("token", body == null ? null : string(body, "token"));
        users.put(string(user, "_id"), user);
        return credentials(user);
    }

    private static JsonObject credentials(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("_id", string(user, "_id"));
        answer.addProperty("privateId", string(user, "privateId"));
        return answer;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("_id", string(user, "_id"));
        answer.addProperty("name", string(user, "name"));
        answer.addProperty("profilePicture", string(user, "profilePicture"));
        return answer;
    }

    private static Object love(StandInServer.Call call, boolean love) {
        JsonObject image = images.get(call.params.get("imageId"));
        String uid = call.header("uid");
        if (image == null || uid == null) {
            call.status(image == null ? 404 : 403);
            return null;
        }
        JsonArray lovers = image.getAsJsonArray("lovers");
        boolean loved = lovedBy(image, uid);
        if (love && !loved) {
            JsonObject lover = new JsonObject();
            lover.addProperty("_loverId", uid);
            lovers.add(lover);
        } else if (!love && loved) {
            for (int i = lovers.size() - 1; i >= 0; i--) {
                if (uid.equals(string(lovers.get(i).getAsJsonObject(), "_loverId"))) {
                    lovers.remove(i);
                }
            }
        }
        image.addProperty("lovesCount", lovers.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("updatedLovesCount", lovers.size());
        return answer;
    }

    private static boolean lovedBy(JsonObject image, String userId) {
        for (JsonElement lover : image.getAsJsonArray("lovers")) {
            if (lover.getAsJsonObject().get("_loverId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the picture carries one of the comma-separated tags. */
    private static boolean tagged(JsonObject image, String tags) {
        List<String> wanted = tags == null ? List.of() : List.of(tags.split(","));
        for (JsonElement tag : image.getAsJsonArray("tags")) {
            if (wanted.contains(tag.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private interface ImageFilter {
        boolean accept(JsonObject image);
    }

    private static List<JsonObject> snapshot() {
        synchronized (images) {
            return new ArrayList<>(images.values());
        }
    }

    /** The matching pictures, newest first. */
    private static JsonArray feed(ImageFilter filter) {
        List<JsonObject> all = snapshot();
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (filter.accept(all.get(i))) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    /** The page of the list that the call's skip and limit ask for; without a limit, the rest of the list. */
    private static JsonArray page(StandInServer.Call call, JsonArray list) {
        int skip = Integer.parseInt(call.query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", String.valueOf(list.size())));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(list.size(), skip + limit); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** One page of the pictures; while more follow, nextPagePath is this request's path and query for the next page. */
    private static JsonObject feedResponse(StandInServer.Call call, JsonArray imageList) {
        JsonObject answer = new JsonObject();
        JsonArray page = page(call, imageList);
        answer.add("imageList", page);
        answer.add("userHashMap", authors());
        int next = Integer.parseInt(call.query.getOrDefault("skip", "0")) + page.size();
        if (next < imageList.size()) {
            Map<String, String> query = new LinkedHashMap<>(call.query);
            query.put("skip", String.valueOf(next));
            StringBuilder path = new StringBuilder(call.path);
            query.forEach((key, value) -> path.append(path.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
            answer.addProperty("nextPagePath", path.toString());
        }
        return answer;
    }

    private static JsonObject authors() {
        JsonObject map = new JsonObject();
        users.forEach((id, user) -> map.add(id, publicUser(user)));
        return map;
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
