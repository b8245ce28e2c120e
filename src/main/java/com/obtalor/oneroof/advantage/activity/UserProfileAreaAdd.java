/*
 * Lets the user pick service areas by searching suburbs. It starts from the areas passed in the
 * intent, copied into selectedAreas. Every change to the search text sends a new query, and the
 * results are shown in a list backed by searchResults. Results whose id is already selected are
 * marked in advance, and tapping a row toggles both its mark and its membership in selectedAreas.
 * Save returns selectedAreas to the caller under "list" with ResultCode.USER_PROFILE_AREA_ADD;
 * leaving any other way sends back no result data.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.UserInfoAreaBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.advantage.adapter.UserProfileAreaAddAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

public class UserProfileAreaAdd extends BaseActivity implements View.OnClickListener{

    private SearchEditText searchInput;
    private TextView saveView;
    private MyRecyclerView recyclerView;
    /**
     * The working selection; its contents are what Save sends back.
     */
    private List<UserInfoAreaBean> selectedAreas = new ArrayList<>();
    /**
     * Handed to the adapter when it is created, then cleared and refilled in place, so the adapter
     * must be notified after each change.
     */
    List<UserInfoAreaBean> searchResults = new ArrayList<>();
    UserProfileAreaAddAdapter adapter;

    /**
     * Started for a result with request code 0, and the caller reads the outcome in
     * onActivityResult. A null list adds no extra, so the screen starts with nothing selected. The
     * casts need context to be a BaseActivity.
     */
    public static void start(Context context, List<UserInfoAreaBean> list){
        if(context == null){return;}
        Intent intent = new Intent(context, UserProfileAreaAdd.class);
        if(list != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
        }
        ((BaseActivity)context).startActivityForResult(intent, 0);
        ((BaseActivity)context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return new ToolBarConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile_area_add;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchInput = findViewById(R.id.toolbar_common_et);
        saveView = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Copies the passed list one element at a time, so later toggles change selectedAreas and
        // not the list read from the intent.
        List<UserInfoAreaBean> originList = (List<UserInfoAreaBean>) getIntent().getSerializableExtra("list");
        if(originList == null){return;}
        selectedAreas.clear();
        for(UserInfoAreaBean bean : originList){
            selectedAreas.add(bean);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchInput.setHint(BaseApplication.getResString(R.string.user_profile_areas_add_hint));
        saveView.setText(BaseApplication.getResString(R.string.save));
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));

        adapter = new UserProfileAreaAddAdapter(searchResults);
        recyclerView.setAdapter(adapter);

        searchInput.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                // An empty search box clears the results and sends no request.
                if(TextUtils.isEmpty(searchInput.getText().toString())){
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                final String query = searchInput.getText().toString();
                PlaceApi.searchSuburb(0, query, UserInfoAreaBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int taskId, String msg, Headers headers, Object object) {
                        // Replies can arrive out of order while the user types. A reply for text
                        // that is no longer in the box is dropped, so older results cannot replace
                        // newer ones.
                        if(!query.equals(searchInput.getText().toString())){return;}
                        UserInfoAreaBean[] array = (UserInfoAreaBean[]) object;
                        if(array == null){return;}

                        searchResults.clear();

                        // mark results that are already among the selected areas
                        List<String> selectedIds = TextUtils.isEmpty(joinSelectedIds()) ? null : Arrays.asList(joinSelectedIds().split(","));
                        // selectedIds holds whole tokens from joinSelectedIds, so contains is an
                        // exact match. With the selection "12,40", a result with id "40" is marked
                        // and one with "4" is not. With nothing selected the list is null and no
                        // result is marked; results without an id are never marked.
                        for(UserInfoAreaBean bean : array){
                            if(selectedIds != null){
                                if(!TextUtils.isEmpty(bean.getId())){
                                    if(selectedIds.contains(bean.getId())){ bean.setSelect(true); }
                                }
                            }
                            searchResults.add(bean);
                        }


                        adapter.notifyDataSetChanged();

                    }

                    // On failure the list keeps showing the previous results.
                    @Override
                    public void HttpFail(int taskId) {

                    }
                });
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped row's mark, keeps selectedAreas in step with it, then redraws
                // only that row.
                if(searchResults.get(position).isSelect()){
                    searchResults.get(position).setSelect(false);
                    removeSelected(searchResults.get(position));
                }else{
                    searchResults.get(position).setSelect(true);
                    addSelected(searchResults.get(position));
                }
                adapter.notifyItemChanged(position);
            }
        });

        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_common_tv_right:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the whole selection, including areas passed in at start that never
                // appeared in a search.
                bundle.putSerializable("list", (Serializable)selectedAreas);
                intent.putExtras(bundle);
                setResult(ResultCode.USER_PROFILE_AREA_ADD, intent);

                finish();
                this.closeActivityAnim();
                break;
        }
    }

    private void addSelected(UserInfoAreaBean bean){
        selectedAreas.add(bean);
    }

    /**
     * List.remove(Object) drops the first element for which equals returns true.
     */
    private void removeSelected(UserInfoAreaBean bean){
        selectedAreas.remove(bean);
    }

    /**
     * Joins the selected ids with commas. For example, ids 12 and 40 give "12,40", and an empty
     * selection gives an empty string.
     */
    private String joinSelectedIds(){
        StringBuilder builder = new StringBuilder();
        for(UserInfoAreaBean bean : selectedAreas){
            if(builder.length() != 0){builder.append(",");}
            builder.append(bean.getId());
        }
        return builder.toString();
    }
}
