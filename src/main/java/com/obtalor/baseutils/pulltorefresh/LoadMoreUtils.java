package com.obtalor.baseutils.pulltorefresh;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import okhttp3.Headers;

/**
 * Ends a load-more round from the server's X-Total-Count header: when the adapter holds every
 * row the footer shows "no more", otherwise it is ready for the next page.
 */
public class LoadMoreUtils {

    public static void FinishLoading(Headers headers, BaseQuickAdapter adapter, List list) {
        if (adapter == null) return;
        int loaded = adapter.getData() != null ? adapter.getData().size() : (list == null ? 0 : list.size());
        int total = -1;
        String header = headers == null ? null : headers.get("X-Total-Count");
        if (header != null) {
            try {
                total = Integer.parseInt(header.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Without a usable total, an empty page is taken as the end.
        if (total >= 0 ? loaded >= total : loaded == 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
