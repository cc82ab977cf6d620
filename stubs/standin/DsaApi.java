// Stand-in for the trust-and-safety part of the app API (DSA/BannedContentManager), in memory:
// content reports are recorded, and each reported image's author gets a ban notice for it, which
// GET /dsa/bans/{userId} lists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DsaApi {

    /** Reports in the order received. */
    static final List<JsonObject> reports = new ArrayList<>();
    /** User id -> their ban notices. */
    static final Map<String, JsonArray> bans = new ConcurrentHashMap<>();

    private DsaApi() {
    }

    public static void register(StandInServer server) {
        server.route("POST", "/dsa/reports", call -> {
            JsonObject report = call.json();
            if (report == null || !report.has("reportedContentId") || !report.has("reportedUserId")) {
                call.status(400);
                return null;
            }
            synchronized (reports) {
                reports.add(report);
            }
            JsonObject ban = new JsonObject();
            ban.addProperty("id", UUID.randomUUID().toString());
            ban.addProperty("userID", report.get("reportedUserId").getAsString());
            ban.addProperty("type", report.has("reportType") ? report.get("reportType").getAsString() : "image");
            ban.addProperty("content", report.get("reportedContentId").getAsString());
            ban.addProperty("dateText", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            bans.computeIfAbsent(report.get("reportedUserId").getAsString(), k -> new JsonArray()).add(ban);
            JsonObject answer = new JsonObject();
            answer.addProperty("received", true);
            return answer;
        });
        server.route("GET", "/dsa/bans/{userId}", call -> bans.getOrDefault(call.params.get("userId"), new JsonArray()));
    }
}
