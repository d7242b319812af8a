/**
 * Stand-in for AMap search's PoiSearch (the SDK asks AMap's servers): nearby search over the
 * shipped places, nearest first, one page per query, posted on the main looper.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private int pageNum = 1;
        private int pageSize = 20;

        public Query(String keyword, String category) {
            this.keyword = keyword;
            this.category = category;
        }

        /** Pages count from 1; 0 is taken as the first page too. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /** A circle of {@code radius} metres. */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query == null ? new Query("", "") : query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        SearchBound b = bound;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            ArrayList<PoiItem> found = Places.search(b == null ? null : b.center, b == null ? 0 : b.radius,
                    query.keyword, query.category);
            int size = Math.max(query.pageSize, 0);
            int from = Math.min(Math.max(query.pageNum - 1, 0) * size, found.size());
            ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(from + size, found.size())));
            // Always the success code here, even when no places loaded; the SDK passes an error
            // code when its search fails.
            listener.onPoiSearched(new PoiResult(query, page), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
