// Stand-in for the Baidu map SDK: suggested places; no list when nothing matched.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        super(suggestions == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    /**
     * Only key, city and district here; the SDK's SuggestionInfo also has pt and uid.
     */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;

        SuggestionInfo(PlaceList.Place place) {
            key = place.name;
            city = place.city;
            district = place.district;
        }
    }
}
