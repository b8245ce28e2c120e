/*
 * Shows the user's tags in a pull-to-refresh list and routes to the editor: a tap edits the tapped
 * tag, and the create button opens an empty editor. A long press opens a one-item floating menu at
 * the last touch-down point; choosing it deletes that tag through deleteTag, which shows a shared
 * loading dialog and hands the reply to TagDeleteListener. Refreshing fetches the full tag array
 * and replaces the list contents. The refresh layout and loading dialog are package-visible
 * because TagDeleteListener and deleteTag use them from outside the instance.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.noober.menu.FloatMenu;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.TagListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.TagListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class TagList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    MySwipeRefreshLayout refreshLayout;
    DialogLoading loadingDialog;
    private MyRecyclerView recyclerView;
    private TagListAdapter adapter;
    private List<TagListBean> tagItems = new ArrayList<>();
    /**
     * Screen coordinates of the latest touch-down, used to place the long-press menu.
     */
    private Point touchPoint = new Point();

    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, TagList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_contact_message_type_tag_title;
        return toolBarConfig;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded here, before the event is passed on to any child view, so the point is current
        // by the time a long press on a row is reported.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) event.getRawX();
            touchPoint.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Asks the refresh layout to start refreshing as soon as the screen opens.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                1, ScreenUtil.getPxByDp(15), 0);
        adapter = new TagListAdapter(tagItems);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Opens the editor in edit mode with the tapped tag's bean.
                TagEdit.start(TagList.this, false, tagItems.get(position));
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The menu has a single entry, so its click handler ignores the position; the tag
                // id is captured now, at long-press time.
                FloatMenu floatMenu = new FloatMenu(TagList.this);
                floatMenu.items("Delete");
                floatMenu.setOnItemClickListener(new FloatMenuOnClick(tagItems.get(position).getId()));
                floatMenu.show(touchPoint);
            }
        });
        findViewById(R.id.createNewTag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagEdit.start(TagList.this, true, null);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Fetches all tags in one request; no page index is sent.
        UserApi.tagList(0, TagListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                refreshLayout.setRefreshing(false);
                TagListBean[] tempList = (TagListBean[]) obj;
                // A null result leaves the current list untouched; the spinner has already been
                // stopped above.
                if (tempList == null) return;
                tagItems.clear();
                for (TagListBean temp : tempList) {
                    tagItems.add(temp);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, tagItems);
                adapter.notifyDataSetChanged();
                // The empty view is attached only after a load that returns no tags.
                if (tagItems.size() == 0) {
                    View emptyView = LayoutInflater.from(TagList.this).inflate(R.layout.include_no_data, null, false);
                    adapter.setEmptyView(emptyView);
                }
            }

            @Override
            public void HttpFail(int requestCode) {
                // On failure the old list stays as it was.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private class FloatMenuOnClick implements FloatMenu.OnItemClickListener {
        /**
         * Id of the tag that was long-pressed.
         */
        private String tagId;

        public FloatMenuOnClick(String _tagId) {
            tagId = _tagId;
        }

        @Override
        public void onClick(View view, int position) {
            deleteTag(TagList.this, tagId);
        }
    }

    /**
     * Static and given the activity explicitly. The loading dialog is created on first use and
     * reused by later deletes, and the listener dismisses it when the request ends.
     */
    static void deleteTag(TagList tagList, String tagId) {
        if (tagList.loadingDialog == null) {
            tagList.loadingDialog = new DialogLoading(tagList);
        }
        tagList.loadingDialog.showLoading();

        UserApi.tagDel(0, tagId, new TagDeleteListener(tagList));
    }
}
