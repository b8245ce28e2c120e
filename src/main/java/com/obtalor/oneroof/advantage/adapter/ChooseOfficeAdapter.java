/*
 * Binds agent rows for choosing an office: the agent name, the office name when there is one, the
 * agent avatar and the office avatar. Each image falls back to a bundled default picture when its
 * address is empty. The office object may be null, so every office access is guarded.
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

public class ChooseOfficeAdapter extends BaseQuickAdapter {

    public ChooseOfficeAdapter(@Nullable List data) {
        super(R.layout.item_choose_office,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        AgentListBean bean = (AgentListBean) item;

        helper.setText(R.id.item_choose_office_tv_user_name,bean.getName());
        // The office name is shown only when the office and its name are both present.
        helper.setText(R.id.item_choose_office_tv_office_name, "");
        // The office name is cleared just above, so when either the office or its name is missing,
        // a recycled row shows nothing rather than an old office name.
        if(bean.getOffice() != null){
            if(!TextUtils.isEmpty(bean.getOffice().getName())){
                helper.setText(R.id.item_choose_office_tv_office_name, bean.getOffice().getName());
            }
        }

        ImageView userHeadView = helper.getView(R.id.item_choose_office_img_user_avatar);
        // The default avatar goes through Glide rather than setImageResource, so the new request
        // replaces any pending load on this view.
        if(TextUtils.isEmpty(bean.getIcon())){
            Glide.with(mContext).load(R.mipmap.pic_default_agent_avatar).into(userHeadView);
        }else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(bean.getIcon(),320)).into(userHeadView);
        }


        ImageView officeHeadView = helper.getView(R.id.item_choose_office_img_office_avatar);
        // The short-circuit && keeps getIcon from running on a null office; a null office and an
        // empty icon both fall through to the default office picture.
        if(bean.getOffice() != null&&!TextUtils.isEmpty(bean.getOffice().getIcon())){
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice().getIcon(),320)).into(officeHeadView);
        }else {
            Glide.with(mContext).load(R.mipmap.pic_default_office_avatar).into(officeHeadView);
        }

    }
}
