/*
 * Shows agents to pick from when choosing within an office, each row holding the agent's name and
 * avatar taken from an AgentListBean.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class ChooseOfficeAgentListAdapter extends BaseQuickAdapter {


    public ChooseOfficeAgentListAdapter(@Nullable List data) {
        super(R.layout.item_choose_office_select_agent,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        AgentListBean bean = (AgentListBean) item;

        helper.setText(R.id.item_choose_office_select_agent_title,bean.getName());
        ImageView headView = helper.getView(R.id.item_choose_office_select_agent_img_head);
        // An empty icon loads the bundled default agent avatar through Glide. Otherwise the
        // address is passed to ImageUrlFormat with 200, a smaller value than the 320 the other
        // avatar adapters here use.
        if(TextUtils.isEmpty(bean.getIcon())){
            Glide.with(mContext).load(R.mipmap.pic_default_agent_avatar).into(headView);
        }else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(bean.getIcon(),200)).into(headView);
        }
    }
}
