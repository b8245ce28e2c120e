/*
 * Binds contact search results. Each MainContactAgentBean supplies a user name and an avatar,
 * which is loaded with the application's default circle options, or replaced by a bundled default
 * picture when the avatar is empty.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.List;

public class ContactSearchAdapter extends BaseQuickAdapter {

    public ContactSearchAdapter(@Nullable List data) {
        super(R.layout.item_contact_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MainContactAgentBean bean = (MainContactAgentBean) item;
        // A null item skips all binding, so the row keeps whatever name and image the view held
        // before.
        if(bean!=null){
            helper.setText(R.id.item_contact_title_tv_name,bean.getUserName());
            ImageView headView = helper.getView(R.id.item_contact_title_img_head);
            if(TextUtils.isEmpty(bean.getAvatar())){
                // Clearing first cancels any pending avatar load so it cannot replace the default
                // picture later; the default is set directly, without the circle options.
                Glide.with(mContext).clear(headView);
                headView.setImageResource(R.mipmap.pic_default_user_avatar);
            }else {
                Glide.with(mContext)
                        .load(bean.getAvatar())
                        .apply(MyApplication.getInstance().getDefaultCircleOptions())
                        .into(headView);
            }
        }

    }
}
