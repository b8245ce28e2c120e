/*
 * Searches booking requests by keyword as the user types and opens the details screen for a tapped
 * result. Each text change in the search box calls UserApi.userUpgradeOrderList with the
 * parameters from buildSearchParams. The response replaces the contents of userUpgrades, the list
 * the adapter was built on. The empty-data view is turned on only after a query has answered, so
 * an untouched or cleared box shows a blank list rather than the no-data layout.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.advantage.adapter.BookingRequestSearchAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class BookingRequestSearch extends BaseActivity {

    private SearchEditText searchEditText;
    private MyRecyclerView recyclerView;

    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified; it
     * is never replaced.
     */
    private List<UserUpgradeBean> userUpgrades = new ArrayList<>();
    private BookingRequestSearchAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_request_search;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return new ToolBarConfig();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchEditText = findViewById(R.id.toolbar_common_et);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        searchEditText.setHint(BaseApplication.getResString(R.string.booking_request_filter_address_hint));

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(10), 0);

        adapter = new BookingRequestSearchAdapter(userUpgrades);
        recyclerView.setAdapter(adapter);
        // The no-data view is attached once here, but isUseEmpty(false) keeps it hidden until a
        // search responds.
        showEmptyView();
        adapter.isUseEmpty(false);
        adapter.setEnableLoadMore(false);

        searchEditText.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                cancelHttpRequest();
                // An empty box clears the results and turns the empty view off, so the screen
                // shows a blank list instead of the no-data layout.
                if (TextUtils.isEmpty(searchEditText.getText())) {
                    adapter.isUseEmpty(false);
                    userUpgrades.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    UserApi.userUpgradeOrderList(0, buildSearchParams(BookingRequestSearch.this), UserUpgradeBean[].class, new HttpListener() {
                        @Override
                        public void HttpSucceed(int Tag, String response, Headers headers, Object t) {
                            UserUpgradeBean[] list = (UserUpgradeBean[]) t;
                            // The empty view is turned on even for a null body; in that case the
                            // previous results stay in the list.
                            adapter.isUseEmpty(true);
                            if (list == null) {
                                return;
                            }
                            userUpgrades.clear();
                            for (UserUpgradeBean bean : list) {
                                userUpgrades.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                            showEmptyView();
                        }

                        @Override
                        public void HttpFail(int Tag) {
                            // A failure empties the list. The empty view then shows only if an
                            // earlier response had turned it on.
                            userUpgrades.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes userUpgrades directly, which lines up with the adapter because
                // the adapter holds this same list. The search screen then closes, so going back
                // from the details skips it.
                BookingRequestDetails.start(BookingRequestSearch.this, userUpgrades.get(position).getId());
                finish();
                closeActivityAnim();
            }
        });
    }

    /**
     * Inflates include_no_data only the first time, so repeated calls after each response do not
     * replace the view.
     */
    private void showEmptyView() {
        if (adapter.getEmptyView() != null) {
            return;
        }
        final View v = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(v);
    }

    /**
     * Returns a map holding only "keyword" with the box text, or an empty map when the box is
     * empty.
     */
    static Map buildSearchParams(BookingRequestSearch activity) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(activity.searchEditText.getText().toString())) {
            map.put("keyword", activity.searchEditText.getText().toString());
        }
        return map;
    }

    /**
     * A null context does nothing; the context must be a BaseActivity for the opening-animation
     * cast.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, BookingRequestSearch.class));
        ((BaseActivity)context).openActivityAnim();
    }
}
