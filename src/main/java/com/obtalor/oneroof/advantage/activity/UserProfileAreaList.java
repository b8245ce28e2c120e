/*
 * Lists the user's service areas and lets them delete rows or pick more in UserProfileAreaAdd,
 * then saves the final list to the server. The list starts from the intent extra and is edited
 * only locally in areas until Save is tapped. A result from the add screen replaces the whole list
 * with the selection it returns. Save sends every id joined by commas and closes the screen on
 * success; on failure the screen stays open with the edits kept.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserInfoAreaBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.UserProfileAreaListAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

public class UserProfileAreaList extends BaseActivity implements View.OnClickListener{

    private TextView saveView;
    private MyRecyclerView recyclerView;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged must follow each
     * change.
     */
    private List<UserInfoAreaBean> areas = new ArrayList<>();
    private UserProfileAreaListAdapter adapter;
    DialogLoading loadingDialog;

    /**
     * Opened normally, not for a result, so nothing is returned to the caller. UserProfile picks
     * up saved changes by fetching again in onResume.
     */
    public static void start(Context context, List<UserInfoAreaBean> list){
        if(context == null){return;}
        Intent intent = new Intent(context, UserProfileAreaList.class);

        if(list != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
        ((BaseActivity)context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_service_areas;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile_area_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveView = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        List<UserInfoAreaBean> originList = (List<UserInfoAreaBean>) getIntent().getSerializableExtra("list");
        if(originList == null){return;}

        areas.clear();
        for(UserInfoAreaBean bean : originList){
            areas.add(bean);
        }
        // The adapter is built in initData. If it does not exist yet, it picks up the already
        // filled list when it is created.
        if(adapter != null){adapter.notifyDataSetChanged();}
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveView.setText(BaseApplication.getResString(R.string.save));
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));

        adapter = new UserProfileAreaListAdapter(areas);
        recyclerView.setAdapter(adapter);

        saveView.setOnClickListener(this);

        findViewById(R.id.addBtn).setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.area_delete:
                        // Deletion is local only; the server sees it only when Save is tapped.
                        areas.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){return;}
        // Only resultCode is checked, not requestCode. Data is null when the add screen closes
        // without Save, so in that case the list is left as it is.
        switch (resultCode){
            case ResultCode.USER_PROFILE_AREA_ADD:
                List<UserInfoAreaBean> originList = (List<UserInfoAreaBean>) data.getSerializableExtra("list");
                if(originList == null){return;}
                // The returned list is the add screen's full selection, which started as a copy of
                // these areas. Replacing the list rather than merging into it avoids duplicates
                // and keeps any removals made there.
                areas.clear();
                for(UserInfoAreaBean bean : originList){
                    areas.add(bean);
                }
                if(adapter != null){adapter.notifyDataSetChanged();}

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_common_tv_right:
                // Created on the first Save tap and reused for later taps.
                if(loadingDialog == null){
                    loadingDialog = new DialogLoading(UserProfileAreaList.this);
                }
                loadingDialog.showLoading();

                HashMap<String, String> params = new HashMap<>();
                StringBuilder builder = new StringBuilder();
                // Sends the ids as one comma-separated "area" value. An empty list sends an empty
                // string so that the stored areas are cleared.
                for(UserInfoAreaBean bean : areas){
                    if(builder.length() != 0){builder.append(",");}
                    builder.append(bean.getId());
                }
                String ids = builder.toString();
                params.put("area", ids);

                // Success closes the screen. On failure only the dialog is dismissed, so the user
                // can try again.
                UserApi.editUserInfo(0, params, new HttpListener() {
                    @Override
                    public void HttpSucceed(int taskId, String msg, Headers headers, Object object) {
                        loadingDialog.dismiss();
                        ToastUtil.show(R.string.tips_succeed);

                        finish();
                        closeActivityAnim();
                    }

                    @Override
                    public void HttpFail(int taskId) {
                        loadingDialog.dismiss();
                    }
                });

                break;
            case R.id.addBtn:
                // Passes the current list, including local deletions not yet saved, as the add
                // screen's starting selection.
                UserProfileAreaAdd.start(this, areas);
                break;
        }
    }
}
