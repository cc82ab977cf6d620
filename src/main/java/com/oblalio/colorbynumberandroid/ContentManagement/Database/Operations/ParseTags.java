/*
 * Builds the ordered list of tag names to show, from a map of tag to image count. A session-based
 * order from remote config is used when one is configured and one of its entries covers the
 * current session. Otherwise the remote listed-tag order is used, with special placement for
 * "new", "bonus" and "basic". In both paths a tag is included only when its count is present and
 * positive.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Operations;

import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RemoteConfig.TagOrderBySessionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParseTags {
    public static List<String> parseTagOrder(Map<String, Integer> tagImageCount) {
        TagOrderBySessionConfig tagOrderBySessionConfig = ColoringRemoteConfig.getInstance().getTagOrderBySession();

        // A missing config, a missing list or an empty list all fall back to the regular order.
        if (tagOrderBySessionConfig == null || tagOrderBySessionConfig.getOrdersBySession() == null
                || tagOrderBySessionConfig.getOrdersBySession().size() <= 0) {
            return parseRegularTagOrder(tagImageCount);
        }

        return parseTagOrderBySession(tagImageCount, tagOrderBySessionConfig.getOrdersBySession());
    }

    private static List<String> parseRegularTagOrder(Map<String, Integer> tagImageCount) {
        // The listed order is kept, and tags that are absent from the map or have a zero count are
        // dropped.
        List<String> customOrderTags = new ArrayList<String>(Arrays.asList(ColoringRemoteConfig.getInstance().getListedTags()));
        ArrayList<String> tags = new ArrayList<>();

        Iterator<String> customOrderTagsIterator = customOrderTags.iterator();
        while (customOrderTagsIterator.hasNext()) {
            String currTag = customOrderTagsIterator.next();
            Integer imageCount = tagImageCount.get(currTag);
            if (imageCount != null && imageCount > 0) {
                tags.add(currTag);
            }
        }

        Integer newCount = tagImageCount.get("new");
        if (newCount != null && newCount > 0) {
            tags.add(0, "new");
        }

        Integer bounsCount = tagImageCount.get("bonus");
        if (bounsCount != null && bounsCount > 0) {
            // Inserts "bonus" at index 1, after "new", or at index 0 when the list is empty. For
            // example, an empty list plus "new" gives ["new"], and "bonus" then goes to min(1, 1)
            // = 1.
            tags.add(Math.min(1, tags.size()), "bonus");
        }

        Integer basicCount = tagImageCount.get("basic");
        if (basicCount != null && basicCount > 0) {
            // "basic" is only placed here if the listed tags did not already include it.
            if (!tags.contains("basic")) {
                int basicPos = -1;
                // Sessions below the configured threshold use the early position, and later
                // sessions use the other one.
                if(EventManager.getInstance().getSession() < ColoringRemoteConfig.getInstance().getBasicSessionCount()) {
                    basicPos = ColoringRemoteConfig.getInstance().getBasicPositionBeforeSessionCount();
                }
                else {
                    basicPos = ColoringRemoteConfig.getInstance().getBasicPositionAfterSessionCount();
                }

                // A position that is negative or larger than the list size appends at the end. For
                // example, position 5 with 3 tags appends, and position 3 with 3 tags inserts at
                // index 3, which is also the end.
                if(basicPos < 0 || basicPos > tags.size()) {
                    tags.add("basic");
                }
                else {
                    tags.add(basicPos, "basic");
                }
            }
        }

        return tags;
    }

    private static List<String> parseTagOrderBySession(Map<String, Integer> tagImageCount,
                                                      List<TagOrderBySessionConfig.OrderBySession> ordersBySession) {
        // The first entry in list order whose maxSession is at least the session count wins. For
        // example, entries with maxSession 3 then 10 and session 5 select the second.
        int sessionCount = EventManager.getInstance().getSession();
        TagOrderBySessionConfig.OrderBySession currentOrder = null;

        for (TagOrderBySessionConfig.OrderBySession currOrder : ordersBySession) {
            if (sessionCount <= currOrder.getMaxSession()) {
                currentOrder = currOrder;
                break;
            }
        }

        // A session beyond every entry's maxSession falls back to the regular order.
        if (currentOrder == null) {
            return parseRegularTagOrder(tagImageCount);
        }

        // This path uses only the configured order, with no special placement for "new", "bonus"
        // or "basic".
        List<String> customOrderTags = new ArrayList<String>(Arrays.asList(currentOrder.getOrder()));
        ArrayList<String> tags = new ArrayList<>();

        Iterator<String> customOrderTagsIterator = customOrderTags.iterator();
        while (customOrderTagsIterator.hasNext()) {
            String currTag = customOrderTagsIterator.next();
            Integer imageCount = tagImageCount.get(currTag);
            if (imageCount != null && imageCount > 0) {
                tags.add(currTag);
            }
        }

        return tags;
    }
}
