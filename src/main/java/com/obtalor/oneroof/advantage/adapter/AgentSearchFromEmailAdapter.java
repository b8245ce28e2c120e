/*
 * Binds each agent search result row to the shared item_agent_search layout and shows only the
 * agent's email; every list element must be an AgentListBean, or the cast in convert throws
 * ClassCastException.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.uikit.R;

import java.util.List;

public class AgentSearchFromEmailAdapter extends BaseQuickAdapter {


    public AgentSearchFromEmailAdapter(@Nullable List data) {
        super(R.layout.item_agent_search,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        helper.setText(R.id.item_agent_search_tv_content,((AgentListBean)item).getEmail());
    }
}
