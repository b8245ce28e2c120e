/*
 * Shows the user's claimed sold properties as a paged list under a header with a total count and
 * summary figures. Pull-to-refresh, first triggered by autoRefresh in initListener, reloads page 0
 * and the summary. Load-more fetches the next page and appends it. Both paths share items and
 * pageIndex. Tapping a row opens SoldDetails, a row's claim button deletes that claim through
 * deleteClaim and then refreshes, and the bottom button opens ClaimSoldAdd.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.ClaimSoldListBean;
import com.obtalor.baseutils.bean.SoldSummaryBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.ClaimSoldListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ClaimSoldList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener
{
	private ClaimSoldListAdapter adapter;
	private TextView countText;
	private List<ClaimSoldListBean> items = new ArrayList<>();
	/**
	 * Created on the first delete and reused for later deletes.
	 */
	DialogLoading loadingDialog;
	/**
	 * Holds the last page loaded. Load-more increments it before asking and decrements it on
	 * failure so a retry asks for the same page: after page 0, a failed request for page 1 sets it
	 * back to 0, and the next attempt asks for page 1 again.
	 */
	private int pageIndex = 0;
	MySwipeRefreshLayout refreshLayout;
	private MyRecyclerView recyclerView;


	public static void start(Context context)
	{
		if (context == null)
		{
			return;
		}
		Intent intent = new Intent(context, ClaimSoldList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((BaseActivity) context).openActivityAnim();
	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_claim_sold_list;
	}


	@Override
	protected ToolBarConfig getToolBarConfig()
	{
		ToolBarConfig toolBarConfig = new ToolBarConfig();
		toolBarConfig.backgroundDrawableResource = R.color.colorGrayBg;
		toolBarConfig.titleResId = R.string.main_me_claim_sold;
		return toolBarConfig;
	}


	@Override
	protected void initView(Bundle savedInstanceState)
	{
		refreshLayout = findViewById(R.id.refreshLayout);
		recyclerView = findViewById(R.id.recyclerView);
	}


	@Override
	protected void initListener(Bundle savedInstanceState)
	{
		// Starts the first load through onRefresh without the user pulling down.
		refreshLayout.autoRefresh();
	}


	@Override
    protected void initData(Bundle bundle)
    {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp (10));

        adapter = new ClaimSoldListAdapter(items);
        recyclerView.setAdapter(adapter);

        View headView = LayoutInflater.from(ClaimSoldList.this).inflate(R.layout.activity_claim_sold_list_item_count, null, false);
        adapter.addHeaderView(headView);

        countText = headView.findViewById(R.id.claim_sold_list_item_count_tv);
        // Starts at "0", which takes the plural string, until a refresh reads the real total.
        updateCountText("0");


        View view = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
        // The empty view stays off until the first refresh succeeds, so no "no data" message
        // flashes while loading.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

		recyclerView.addOnItemTouchListener(new OnItemClickListener()
		{
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i)
			{
				SoldDetails.start(ClaimSoldList.this, items.get(i).getId());
			}
		});

        recyclerView.addOnItemTouchListener (new OnItemChildClickListener()
        {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position)
            {
                if(view.getId() == R.id.item_claim_sold_claim_now)
                {
					// Only the claim button inside a row deletes. Taps on other child views are
					// ignored.
					deleteClaim(ClaimSoldList.this, position);
                }
            }
        });

        findViewById(R.id.claim_sold_list_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ClaimSoldAdd.start(ClaimSoldList.this, null);
            }
        });
    }

	/**
	 * The singular string is used only when the text is exactly "1". Every other value, including
	 * "0", uses the plural one. Its {value} placeholder is replaced and the result is rendered as
	 * HTML, so "3" fills claim_sold_num_s with 3.
	 */
	private void updateCountText(String count)
	{
		if (TextUtils.equals(count, "1"))
		{
			countText.setText(Html.fromHtml(BaseApplication.getResString(R.string.claim_sold_num).replace("{value}", count)));
		}
		else
		{
			countText.setText(Html.fromHtml(BaseApplication.getResString(R.string.claim_sold_num_s).replace("{value}", count)));
		}
	}


	@Override
	public void onLoadMoreRequested()
	{
		pageIndex ++;
		HouseApi.soldList(0, pageIndex, ClaimSoldListBean[].class, new HttpListener()
		{
			@Override
			public void HttpSucceed(int sign, String hs, Headers headers, Object o)
			{
				ClaimSoldListBean[] claimSoldListBeans = (ClaimSoldListBean[]) o;
				// A null body is handled like a failed request: the page number is rolled back and
				// load-more is marked failed.
				if (claimSoldListBeans == null)
				{
					pageIndex--;
					adapter.loadMoreFail();
					return;
				}

				for (ClaimSoldListBean claimSoldListBean : claimSoldListBeans)
				{
					items.add(claimSoldListBean);
				}

				// The response headers and the grown list go to LoadMoreUtils.FinishLoading to end
				// this load-more round.
				LoadMoreUtils.FinishLoading(headers, adapter, items);
			}

			@Override
			public void HttpFail(int sign)
			{
				pageIndex--;
				adapter.loadMoreFail();
			}
		});
	}


	@Override
	public void onRefresh()
	{
		HouseApi.soldList(0, 0, ClaimSoldListBean[].class, new HttpListener()
		{
			@Override
			public void HttpSucceed(int sign, String hs, Headers headers, Object o)
			{
				// The spinner stops and the empty view is switched on before the null check, so a
				// null body still ends the refresh and keeps the old rows.
				refreshLayout.setRefreshing(false);
				adapter.isUseEmpty(true);
				ClaimSoldListBean[] beans = (ClaimSoldListBean[]) o;
				if (beans == null)
				{
					return;
				}

				// Paging restarts only when a body arrives. The list is emptied and refilled from
				// page 0.
				pageIndex = 0;
				items.clear();
				for (ClaimSoldListBean as : beans)
				{
					items.add(as);
				}

				LoadMoreUtils.FinishLoading(headers, adapter, items);
				// A full notify follows because rows were replaced, not only appended.
				adapter.notifyDataSetChanged();

				try
				{
					// The count comes from the X-Total-Count header, the total across all pages,
					// not items.size(). If the header is absent, get returns null, String.replace
					// throws a NullPointerException, and the catch falls back to "0".
					String xTotalCount = headers.get("X-Total-Count");
					updateCountText(xTotalCount);
				} catch (Exception e)
				{
					e.printStackTrace();
					updateCountText("0");
				}
			}

			@Override
			public void HttpFail(int sign)
			{
				refreshLayout.setRefreshing(false);
			}
		});


		// The summary request runs alongside the list request and fills the header's property
		// count, value and days fields. Each title is singular only when its value is exactly "1".
		HouseApi.soldSummary(0, SoldSummaryBean.class, new HttpListener()
		{
			@Override
			public void HttpSucceed(int sign, String hs, Headers headers, Object o)
			{
				SoldSummaryBean ssb = (SoldSummaryBean) o;
				if (ssb == null)
				{
					return;
				}

				setText(R.id.claim_sold_list_item_count_property, ssb.getCount());
				setText(R.id.claim_sold_list_item_count_value, ssb.getValue());
				setText(R.id.claim_sold_list_item_count_days, ssb.getDays());

				if (TextUtils.equals(ssb.getCount(), "1"))
				{
					setText(R.id.claim_sold_list_item_count_title_sold, BaseApplication.getResString(R.string.claim_sold_property_sold));
				}
				else
				{
					setText(R.id.claim_sold_list_item_count_title_sold, BaseApplication.getResString(R.string.claim_sold_properties_sold));
				}

				if (TextUtils.equals(ssb.getDays(), "1"))
				{
					setText(R.id.claim_sold_list_item_count_title_days, BaseApplication.getResString(R.string.claim_sold_average_day_on_market));
				}
				else
				{
					setText(R.id.claim_sold_list_item_count_title_days, BaseApplication.getResString(R.string.claim_sold_average_days_on_market));
				}
			}

			// A failed summary leaves the header figures as they were.
			@Override
			public void HttpFail(int sign)
			{

			}
		});
	}

	/**
	 * Static, taking the activity explicitly. It shows a loading dialog and deletes the claim by
	 * the id of items[position]. On success it shows a toast and autoRefresh reloads everything
	 * from page 0. On failure it only dismisses the dialog, so the list is unchanged.
	 */
	static void deleteClaim(final ClaimSoldList activity, final int position)
	{
		if (activity.loadingDialog == null)
		{
			activity.loadingDialog = new DialogLoading(activity);
		}
		activity.loadingDialog.showLoading();

		HouseApi.claimSoldDel(0, activity.items.get(position).getId(), new HttpListener()
		{
			@Override
			public void HttpSucceed(int sign, String hs, Headers headers, Object o)
			{
				activity.loadingDialog.dismiss();
				ToastUtil.show(R.string.tips_succeed);
				activity.refreshLayout.autoRefresh();
			}

			@Override
			public void HttpFail(int sign)
			{
				activity.loadingDialog.dismiss();
			}
		});
	}


}
