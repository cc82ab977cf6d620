/*
 * Serializes an achievement record with Gson as an object under the key "achievement", holding its
 * id, current value and claimed flag plus a "metadata" object. The metadata object is built only
 * from the optional "currentCount" and "lastSession" entries of the record's map.
 */
package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.HashInfoStringModels;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AchievementInfoSerializer implements JsonSerializer<AchievementInfoStringModel> {

    @Override
    public JsonElement serialize(AchievementInfoStringModel src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result                   = new JsonObject();
        JsonObject achievementInfoResponse  = new JsonObject();

        achievementInfoResponse.addProperty("_id", src.get_id());
        achievementInfoResponse.addProperty("current", src.getCurrent());
        achievementInfoResponse.addProperty("claimed", src.getClaimed());

        JsonObject metadataObject = new JsonObject();

        if(src.getMetadata() != null){
            if(src.getMetadata().containsKey("currentCount")){
                // The map entries must hold Long values, because the cast throws for any other
                // type; a key that is absent is simply skipped.
                metadataObject.addProperty(  "currentCount",
                                            (Long)src.getMetadata()
                                            .get("currentCount"));
            }
            if(src.getMetadata().containsKey("lastSession")){
                metadataObject.addProperty(  "lastSession",
                                            (Long)src.getMetadata()
                                            .get("lastSession"));
            }
        }
        // An empty metadata object is written as a JSON null instead of {}, so a record with no
        // map, or with neither key, gets null metadata.
        achievementInfoResponse .add( "metadata", metadataObject.size() > 0 ? metadataObject : null);
        result                  .add("achievement", achievementInfoResponse);
        return result;
    }
}
