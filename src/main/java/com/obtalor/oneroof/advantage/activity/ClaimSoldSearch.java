/*
 * Searches claimable sold addresses with HouseApi.claimSoldSearch as the user types and lists the
 * matches. Tapping a match opens ClaimSoldSearchList with that match's id and label. An "add" link
 * opens SoldDetailsEdit, shown as the empty view when a search finds nothing and as a footer when
 * it finds something. searchResults, the empty-view flag and the footer are shared by the search
 * callbacks, clearFooter and addFooter. The toolbar's right text closes the screen.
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
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.claimSoldSearchBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.advantage.adapter.ClaimSoldSearchAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ClaimSoldSearch extends BaseActivity
{
    public static final int defaultResult = 0;
    private MyRecyclerView recyclerView;
    private ClaimSoldSearchAdapter searchAdapter;
    private List<claimSoldSearchBean> searchResults = new ArrayList<>();
    private SearchEditText searchView;


    public static void start(Context context)
    {
        if(context == null)
        {
            return;
        }
        context.startActivity (new Intent (context,ClaimSoldSearch.class));
        ((BaseActivity)context).openActivityAnim ();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_claim_sold_search;
    }


    @Override
    protected ToolBarConfig getToolBarConfig()
    {
        return null;
    }


    @Override
    protected void initView(Bundle bundle)
    {
        searchView = findViewById(R.id.toolbar_common_et);
        recyclerView = findViewById(R.id.recyclerView);
    }


    @Override
    protected void initData(Bundle bundle)
    {
        searchView.setHint(R.string.claim_sold_add_search_hint);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(10), 0);
        searchAdapter = new ClaimSoldSearchAdapter(searchResults);
        recyclerView.setAdapter(searchAdapter);


        searchAdapter.setEnableLoadMore(false);
        // The empty view is inflated only once. Its link opens SoldDetailsEdit the same way the
        // footer link does.
        if(searchAdapter.getEmptyView() == null)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.include_search_no_data_add, null, false);
            searchAdapter.setEmptyView(view);

            view.findViewById(R.id.include_search_no_data_add_tv).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SoldDetailsEdit.start(ClaimSoldSearch.this, true, null);
                }
            });
        }
        // Hidden until a search returns zero matches, so an empty box shows nothing.
        searchAdapter.isUseEmpty(false);

        
        searchView.setOnSearchListener (new SearchEditText.OnSearchListener()
        {
            @Override
            public void onSearchTextChange()
            {
                // cancelHttpRequest runs before clearing or before sending a new lookup with the
                // whole current text.
                cancelHttpRequest();
                if(TextUtils.isEmpty(searchView.getText()))
                {
                    searchResults.clear();
                    if(searchAdapter.getEmptyView() != null)
                    {
                        searchAdapter.isUseEmpty(false);
                    }
                    // The footer is removed too, so the add link is not left under an empty list.
                    clearFooter(ClaimSoldSearch.this);
                    searchAdapter.notifyDataSetChanged();
                }
                else
                {
                    HouseApi.claimSoldSearch(0, searchView.getText().toString(), claimSoldSearchBean[].class, new HttpListener()
                    {
                        @Override
                        public void HttpSucceed(int sign, String hs, Headers headers, Object o)
                        {
                            claimSoldSearchBean[] beans = (claimSoldSearchBean[]) o;
                            // A null body leaves the rows, the footer and the empty-view flag
                            // untouched.
                            if(beans == null)
                            {
                                return;
                            }

                            searchResults.clear();
                            for (claimSoldSearchBean soldSuggestionBean : beans)
                            {
                                searchResults.add(soldSuggestionBean);
                            }

                            searchAdapter.notifyDataSetChanged();


                            // Zero matches switch on the empty view and add no footer. One or more
                            // matches add the footer with the same add link.
                            if(searchResults.size() == 0)
                            {
                                searchAdapter.isUseEmpty (true);
                            }
                            else
                            {
                                addFooter (ClaimSoldSearch.this);
                            }
                        }

                        @Override
                        public void HttpFail(int sign)
                        {
                            // A failed lookup clears the rows and the footer but does not switch
                            // on the empty view, so the list is blank.
                            searchResults.clear();
                            clearFooter(ClaimSoldSearch.this);
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });


        findViewById(R.id.toolbar_common_tv_right).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
                closeActivityAnim();
            }
        });

		recyclerView.addOnItemTouchListener(new OnItemClickListener()
		{
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i)
			{
				// Opens the list for the tapped match, passing its id and its label.
				ClaimSoldSearchList.start(ClaimSoldSearch.this, searchResults.get(i).getId(), searchResults.get(i).getPureLabel());
			}
		});
    }


    @Override
    protected void initListener(Bundle bundle)
    {
    }

	/**
	 * Removes every footer, so the next addFooter inflates a fresh one.
	 */
	static void clearFooter(ClaimSoldSearch activity)
	{
		activity.searchAdapter.removeAllFooterView();
	}

	static void addFooter(ClaimSoldSearch activity)
	{
		// Returns early when a footer already exists, so repeated successful searches never stack
		// footers.
		if (activity.searchAdapter.getFooterLayoutCount() > 0)
		{
			return;
		}
		View footView = LayoutInflater.from(activity).inflate(R.layout.activity_claim_sold_search_item_foot, null, false);
		activity.searchAdapter.addFooterView(footView);

		footView.findViewById(R.id.include_search_no_data_add_tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Opens SoldDetailsEdit with true and null, the same call as the empty view's
				// link.
				SoldDetailsEdit.start (activity, true, null);
			}
		});
	}


}
