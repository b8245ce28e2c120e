/*
 * Binds agent entries into rows with the name, email, mobile number, office name, agent photo and
 * office logo. Missing data falls back field by field: a dash for the office name, bundled default
 * pictures for either image, and a resource color behind the office logo when the office's own
 * color cannot be used.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class JoinFromAgentListAdapter extends BaseQuickAdapter {
    public JoinFromAgentListAdapter(@Nullable List data) {
        super(R.layout.adapter_join_from_agent_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        AgentListBean agentListBean = (AgentListBean) item;

        helper.setText(R.id.tv_name, agentListBean.getName());
        // The view for the position shows the agent's email address.
        helper.setText(R.id.tv_position, agentListBean.getEmail());
        helper.setText(R.id.tv_phone, agentListBean.getMobile());


        // The office is optional, so the name and icon lookups check it for null first.
        if (agentListBean.getOffice() == null) {
            helper.setText(R.id.tv_office, "-");
        } else {
            helper.setText(R.id.tv_office, agentListBean.getOffice().getName());
        }

        ImageView agentIcon = helper.getView(R.id.iv_anent_avatar);
        // The agent and office icons both go through ImageUrlUtils with the value 320 before
        // loading. An empty icon string loads the bundled default instead.
        if (TextUtils.isEmpty(agentListBean.getIcon())) {
            Glide.with(mContext).load(R.mipmap.pic_default_agent_avatar).into(agentIcon);
        } else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(agentListBean.getIcon(), 320))
                    .into(agentIcon);
        }

        ImageView officeIcon = helper.getView(R.id.iv_office_icon);
        if (agentListBean.getOffice() == null || TextUtils.isEmpty(agentListBean.getOffice().getIcon())) {
            Glide.with(mContext).load(R.mipmap.pic_default_office_avatar).into(officeIcon);
        } else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(agentListBean.getOffice().getIcon(), 320))
                    .into(officeIcon);
        }


        // The office color string is parsed with Color.parseColor. A null office, a null string or
        // an unparsable value throws, and the catch falls back to a fixed resource color, so a
        // background color is set on every bind. A value such as "#FF0000" parses.
        try {
            officeIcon.setBackgroundColor(Color.parseColor(agentListBean.getOffice().getBg_color()));
        } catch (Exception e) {
            e.printStackTrace();
            officeIcon.setBackgroundColor(BaseApplication.getResColor(R.color.colorSkillsCheckYes));
        }
    }
}
