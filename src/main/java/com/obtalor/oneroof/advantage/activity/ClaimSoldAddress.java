/*
 * Lets the user type an address, looks up matches with HouseApi.claimSoldAddress on every text
 * change, and returns the tapped match to the screen that opened it. start opens the screen for a
 * result. initData binds searchResults to the adapter and installs the search listener and the
 * row-tap listener. Both HTTP callbacks change that shared list in place and then notify the
 * adapter. A tap hands back the match's id and label through setResult and closes the screen.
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
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ClaimSoldAddress extends BaseActivity
{
	private MyRecyclerView recyclerView;
	private ClaimSoldSearchAdapter searchAdapter;
	/**
	 * The adapter is built around this same list object, so callbacks must clear and refill it
	 * rather than assign a new list, or the adapter would keep drawing the old one.
	 */
	private List<claimSoldSearchBean> searchResults = new ArrayList<>();
	private SearchEditText searchView;


	/**
	 * The context is cast to BaseActivity so it can start this screen for a result with request
	 * code 0; a null context does nothing.
	 */
	public static void start(Context context)
	{
		if (context == null)
		{
			return;
		}
		Intent intent = new Intent(context, ClaimSoldAddress.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((BaseActivity) context).startActivityForResult(intent, 0);
		((BaseActivity) context).openActivityAnim();
	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_claim_sold_address;
	}


	@Override
	protected ToolBarConfig getToolBarConfig()
	{
		return new ToolBarConfig();
	}


	@Override
	protected void initView(Bundle savedInstanceState)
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
		// The "no data" view is attached once but switched off, so an empty search box shows a
		// blank list instead of a no-results message.
		if (searchAdapter.getEmptyView() == null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
			searchAdapter.setEmptyView(view);
		}
		searchAdapter.isUseEmpty(false);

		searchView.setOnSearchListener(new SearchEditText.OnSearchListener()
		{
			@Override
			public void onSearchTextChange()
			{
				// On each text change cancelHttpRequest runs first. Then empty text clears the
				// list and hides the empty view again, and any other text sends a new lookup with
				// the whole current string.
				cancelHttpRequest();
				if (TextUtils.isEmpty(searchView.getText()))
				{
					searchResults.clear();
					searchAdapter.isUseEmpty(false);
					searchAdapter.notifyDataSetChanged();
				}
				else
				{
					HouseApi.claimSoldAddress(0, searchView.getText().toString(), claimSoldSearchBean[].class, new HttpListener()
					{
						@Override
						public void HttpSucceed(int sign, String hs, Headers headers, Object o)
						{
							claimSoldSearchBean[] beans = (claimSoldSearchBean[]) o;
							// The empty view is switched on before the null check, so a null body
							// keeps the previous rows but lets the empty view show if those rows
							// are already gone.
							searchAdapter.isUseEmpty(true);
							if (beans == null)
							{
								return;
							}

							searchResults.clear();
							for (claimSoldSearchBean soldSuggestionBean : beans)
							{
								searchResults.add(soldSuggestionBean);
							}

							searchAdapter.notifyDataSetChanged();
						}

						@Override
						public void HttpFail(int sign)
						{
							// A failed lookup clears the rows but leaves the empty-view flag as it
							// was, so the list may end up blank with no message.
							searchResults.clear();
							searchAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});


		recyclerView.addOnItemTouchListener(new OnItemClickListener()
		{
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				Intent intent = new Intent();
				// The caller receives the chosen match under the extras "propertyId" and
				// "address". The row position indexes searchResults directly.
				intent.putExtra ("propertyId", searchResults.get (position).getId ());
				intent.putExtra ("address", searchResults.get (position).getPureLabel ());

				// The caller tells this reply apart by the result code
				// ResultCode.CLAIM_SOLD_ADDRESS, not by the request code.
				setResult (ResultCode.CLAIM_SOLD_ADDRESS, intent);

				finish();
				closeActivityAnim();
			}
		});
	}


	@Override
	protected void initListener(Bundle savedInstanceState)
	{
	}
}
