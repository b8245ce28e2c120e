/*
 * Shows the user's system messages in a pull-to-refresh list that loads more pages as it scrolls,
 * and lets the user open, mark read, select and delete them. The messages list is shared with the
 * adapter and changed in place, and page tracks the last page fetched. The toolbar's right-hand
 * text doubles as the edit-mode flag: onClick and onMenuItemClick read it to decide whether to
 * show the popup menu or leave edit mode. A tap on a row toggles its selection in edit mode, and
 * otherwise opens the detail screen and marks the row read. After a delete or mark-all-read
 * succeeds, the screen reloads through refreshLayout.autoRefresh.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.SystemMessageBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.advantage.adapter.SystemMessageAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SystemMessage extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private TextView editButton;
    private TextView emptyHintText;
    /**
     * Index of the last page fetched. onRefresh sets it to 0, and each load-more raises it before
     * sending the request.
     */
    private int page = 0;

    /**
     * The same list instance is given to the adapter, so changes made here show after a notify
     * call without handing the adapter a new list.
     */
    private List<SystemMessageBean> messages = new ArrayList<>();

    /**
     * Created on first use by delete or mark-all-read, then reused by both.
     */
    DialogLoading loadingDialog;

    /**
     * The context must be a BaseActivity, because it is cast to one to play the opening animation.
     */
    public static void start(Context context) {
        if (context == null) return;

        Intent intent = new Intent(context, SystemMessage.class);

        context.startActivity(intent);

        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_contact_message_type_system_title;
        config.backgroundDrawableResource = R.color.colorGrayBg;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // This toolbar text is also the edit-mode flag, since the click and menu handlers compare
        // it with the edit and done strings.
        editButton = findViewById(R.id.toolbar_common_tv_right);
        emptyHintText = findViewById(R.id.tv_tips);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        editButton.setText(BaseApplication.getResString(R.string.edit));

        recyclerView.setVertical();

        adapter = new SystemMessageAdapter(messages);
        recyclerView.setAdapter(adapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(this);

        //加载更多
        adapter.setOnLoadMoreListener(this, recyclerView);

        //单击
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's edit flag, set from the menu, decides whether a tap selects the
                // row or opens it.
                if (SystemMessage.this.adapter.isEdit()) {
                    /* 编辑状态 */
                    if (messages.get(position).isSelect()) {
                        messages.get(position).setSelect(false);
                    } else {
                        messages.get(position).setSelect(true);
                    }
                    SystemMessage.this.adapter.notifyDataSetChanged();

                    // Counts the selected rows again after each toggle to fill the hint. For
                    // example, two selected rows put "2" in place of {value}, and the result is
                    // rendered as HTML.
                    int count = 0;
                    for (SystemMessageBean item : messages) {
                        if (item.isSelect()) {
                            count++;
                        }
                    }

                    if (count == 0) {
                        /* 没有数据被选中 */
                        emptyHintText.setText(BaseApplication.getResString(R.string.delete_all_tips));
                    } else {
                        /* 有数据被选中 */
                        emptyHintText.setText(Html.fromHtml(BaseApplication.getResString(R.string.delete_all_content).replace("{value}", String.valueOf(count))));
                    }
                } else {
                    /* 正常状态下 */
                    SystemMessageDetails.start(SystemMessage.this, messages.get(position).getId(), messages.get(position));

                    // Marks the row read locally and redraws only that row, so the list shows it
                    // read without fetching again.
                    messages.get(position).setIs_read(true);

                    SystemMessage.this.adapter.notifyItemChanged(position);
                }
            }
        });

        editButton.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Starts the refresh layout's automatic refresh when the screen opens. The same call
        // reloads the list after a delete or mark-all-read.
        refreshLayout.autoRefresh();
    }

    /**
     * Inflated once on first use and reused on later taps.
     */
    private PopupMenu popupMenu;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_common_tv_right:
                /* 提示框 */
                if (!editButton.getText().toString().equals(BaseApplication.getResString(R.string.done))) {
                    if (popupMenu == null) {
                        popupMenu = new PopupMenu(this, view, Gravity.RIGHT);

                        popupMenu.inflate(R.menu.menu_system_message);

                        popupMenu.setOnMenuItemClickListener(this);
                    }
                    popupMenu.show();
                    break;
                }

                /* 编辑状态 */
                editButton.setText(BaseApplication.getResString(R.string.edit));
                adapter.setEdit(false);
                // INVISIBLE hides the delete icon but keeps its space in the layout.
                findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_delete:
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString((R.string.delete_tips)))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                final StringBuilder sb = new StringBuilder();

                                sb.setLength(0);

                                // Joins the ids of the selected messages with commas, with no
                                // leading comma. For example, ids 5 and 9 give "5,9".
                                for (SystemMessageBean bean : messages) {
                                    if (bean.isSelect()) {
                                        if (sb.length() == 0) {
                                            sb.append(bean.getId());
                                            continue;
                                        }

                                        sb.append(",").append(bean.getId());
                                    }
                                }

                                if (loadingDialog == null) {
                                    loadingDialog = new DialogLoading(SystemMessage.this);
                                }

                                // With no message selected, the delete request is sent with "all"
                                // instead of an id list.
                                if (sb.length() == 0) {
                                    loadingDialog.showLoading();
                                    UserApi.systemMessageDelete(1, "all", new HttpListener() {
                                        @Override
                                        public void HttpSucceed(int HttpWhat, String alias, Headers headers, Object response) {
                                            ToastUtil.show(R.string.delete_successfully_tips);
                                            // The hint is reset to its no-selection text because
                                            // the reloaded list replaces the current rows.
                                            emptyHintText.setText(BaseApplication.getResString(R.string.delete_all_tips));
                                            loadingDialog.dismiss();
                                            refreshLayout.autoRefresh();
                                        }

                                        @Override
                                        public void HttpFail(int HttpError) {
                                            loadingDialog.dismiss();
                                        }
                                    });
                                    return;
                                }

                                loadingDialog.showLoading();

                                UserApi.systemMessageDelete(1, sb.toString(), new HttpListener() {
                                    @Override
                                    public void HttpSucceed(int HttpWhat, String alias, Headers headers, Object response) {
                                        ToastUtil.show(R.string.delete_successfully_tips);
                                        emptyHintText.setText(BaseApplication.getResString(R.string.delete_all_tips));
                                        loadingDialog.dismiss();
                                        refreshLayout.autoRefresh();
                                    }

                                    @Override
                                    public void HttpFail(int HttpError) {
                                        loadingDialog.dismiss();
                                    }
                                });
                            }
                        }).setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request and rolled back on failure. For example, after a
        // refresh page is 0, this call asks for page 1, and a failure returns page to 0 so the
        // next attempt asks for page 1 again.
        UserApi.systemMessageList(0, ++page, SystemMessageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int HttpWhat, String alias, Headers headers, Object response) {
                SystemMessageBean[] beans = (SystemMessageBean[]) response;

                // A null body is treated like a failed request: the page is rolled back and the
                // adapter shows its load-more failure.
                if (beans == null) {
                    page--;
                    adapter.loadMoreFail();
                    return;
                }

                for (SystemMessageBean bean : beans)
                    messages.add(bean);

                // New rows are appended to the shared list. The response headers, adapter and list
                // then go to LoadMoreUtils to end the load-more state.
                LoadMoreUtils.FinishLoading(headers, adapter, messages);
            }

            @Override
            public void HttpFail(int HttpError) {
                page--;
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * "Edit" switches edit mode on or off based on the button's current text, and shows or hides
     * the delete icon to match. "Read all" marks every message read on the server and then
     * reloads. The method returns false for every item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                if (editButton.getText().toString().equals(BaseApplication.getResString(R.string.edit))) {
                    editButton.setText(BaseApplication.getResString(R.string.done));
                    adapter.setEdit(true);
                    findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                } else {
                    editButton.setText(BaseApplication.getResString(R.string.edit));
                    adapter.setEdit(false);
                    findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.action_read_all:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }

                loadingDialog.showLoading();

                UserApi.systemMessageAllRead(0, new HttpListener() {
                    @Override
                    public void HttpSucceed(int HttpWhat, String alias, Headers headers, Object response) {
                        ToastUtil.show(R.string.tips_succeed);
                        refreshLayout.autoRefresh();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpFail(int HttpError) {
                        loadingDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onRefresh() {
        // Reset once the first page replaces the list, so the next load-more asks for page 1.
        UserApi.systemMessageList(0, 0, SystemMessageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int HttpWhat, String alias, Headers headers, Object response) {
                // The spinner stops before the body is checked, so a null response still clears
                // it.
                refreshLayout.setRefreshing(false);
                SystemMessageBean[] beans = (SystemMessageBean[]) response;

                // A null body leaves the current list and page as they were.
                if (beans == null) return;

                // The reset happens only here, after a non-null first page arrives.
                page = 0;
                messages.clear();

                for (SystemMessageBean bean : beans)
                    messages.add(bean);

                LoadMoreUtils.FinishLoading(headers, adapter, messages);

                adapter.notifyDataSetChanged();

                /* 没有消息更多消息 */
                if (messages.size() == 0) {
                    View view = LayoutInflater.from(SystemMessage.this).inflate(R.layout.include_no_data, null, false);
                    adapter.setEmptyView(view);
                    return;
                }
            }

            @Override
            public void HttpFail(int HttpError) {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
