/*
 * Gson target for a list of recommended tags, each carrying tag text, ids, an image URL, a count
 * and a fromLibrary flag.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

import java.util.List;
import java.util.Objects;

public class TagRecommendationResponse {
    public List<TagInfo> recommendedTags;

    public static class TagInfo {
        public String tag, id, imageId, imageUrl;
        public Integer count;
        public boolean fromLibrary;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TagInfo tagInfo = (TagInfo) o;
            return fromLibrary == tagInfo.fromLibrary &&
                    Objects.equals(tag, tagInfo.tag) &&
                    Objects.equals(count, tagInfo.count) &&
                    Objects.equals(id, tagInfo.id) &&
                    Objects.equals(imageId, tagInfo.imageId) &&
                    Objects.equals(imageUrl, tagInfo.imageUrl);
        }

        @Override
        public int hashCode() {
            // Hashes the same six fields that equals compares, so equal entries hash alike.
            return Objects.hash(tag, count, id, imageId, imageUrl, fromLibrary);
        }
    }
}
