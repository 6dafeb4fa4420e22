// Stand-in for the Baidu map SDK's suggestion search (a Baidu server in the real SDK): suggests the
// places of PlaceList in the asked city that match the keyword, on the main looper after the call.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** A place matches when its name, district or street holds the keyword, or the keyword holds its name. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (PlaceList.Place place : PlaceList.PLACES) {
            if ((option.city == null || place.city.startsWith(option.city))
                    && ((place.name + place.district + place.street).contains(option.keyword) || option.keyword.contains(place.name))) {
                found.add(new SuggestionResult.SuggestionInfo(place));
            }
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }
}
