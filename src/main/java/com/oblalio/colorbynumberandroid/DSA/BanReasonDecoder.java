/*
 * Turns a reason index into its reason text in English, whatever the device language, by resolving
 * the string through a context whose configuration locale is forced to "en". Indexes 0 to 7 map to
 * reason_item_0 through reason_item_7, and any other index yields an empty string.
 */
package com.oblalio.colorbynumberandroid.DSA;

import android.content.Context;
import android.content.res.Configuration;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BanReasonDecoder {
    private static final Map<Integer, Integer> reasonMap = new HashMap<Integer, Integer>() {{
        put(0, R.string.reason_item_0);
        put(1, R.string.reason_item_1);
        put(2, R.string.reason_item_2);
        put(3, R.string.reason_item_3);
        put(4, R.string.reason_item_4);
        put(5, R.string.reason_item_5);
        put(6, R.string.reason_item_6);
        put(7, R.string.reason_item_7);
    }};

    public static String getEnglishReasonString(Context context, int reason){
        Integer stringId = reasonMap.get(reason);
        if(stringId != null){
            // Copying the current configuration keeps every other setting and changes only the
            // locale.
            Configuration englishConfig = new Configuration(context.getResources().getConfiguration());
            englishConfig.setLocale(new Locale("en"));
            Context englishContext = context.createConfigurationContext(englishConfig);
            return englishContext.getResources().getString(stringId);
        }
        return "";
    }
}
