/*
 * Shows one agent, passed in the intent extra "bean", as a single-item list through
 * ChooseOfficeAdapter, with a select button that passes the same bean on to ChooseOfficeDetails
 * under the same key. Without the extra, the screen closes straight away with an error toast.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.advantage.adapter.ChooseOfficeAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class AgentDetailsFromEmail extends BaseActivity {

    private MyRecyclerView recyclerView;

    private AgentListBean agentBean;

    /**
     * The bundle should carry a serializable AgentListBean under "bean", and the context must be a
     * BaseActivity for the animation cast.
     */
    public static void start(Context context, Bundle bundle) {
        if (context == null) return;
        Intent intent = new Intent(context, AgentDetailsFromEmail.class);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.ToolBarBackgroundColor = R.color.colorTransparent;
        toolBarConfig.backgroundDrawableResource = R.color.colorPrimary;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agent_details_from_email_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        agentBean = (AgentListBean) getIntent().getSerializableExtra("bean");
        // A missing bean closes the screen and returns before the adapter is set.
        if (agentBean == null) {
            finish();
            closeActivityAnim();
            ToastUtil.show(R.string.tips_error);
            return;
        }

        List<AgentListBean> list = new ArrayList<>();
        list.add(agentBean);

        // ChooseOfficeAdapter takes a list, so the single bean is wrapped in a list of one.
        ChooseOfficeAdapter adapter = new ChooseOfficeAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        recyclerView.setVertical();
        findViewById(R.id.agent_details_from_email_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Forwards the same bean under the same "bean" key, so ChooseOfficeDetails reads
                // it the same way this screen does.
                bundle.putSerializable("bean", agentBean);
                startActivity(new Intent(AgentDetailsFromEmail.this, ChooseOfficeDetails.class).putExtras(bundle));
                openActivityAnim();
            }
        });

    }
}
