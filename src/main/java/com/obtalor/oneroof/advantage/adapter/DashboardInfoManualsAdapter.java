/*
 * Lists dashboard manuals, each row showing a cover picture, the brief as its title and the
 * publish time, all taken from a DashboardInfoManualsBean.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.DashboardInfoManualsBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class DashboardInfoManualsAdapter extends BaseQuickAdapter {


    public DashboardInfoManualsAdapter(@Nullable List data) {
        super(R.layout.item_dashboard_info_manuals,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        DashboardInfoManualsBean bean = (DashboardInfoManualsBean) item;

        ImageView img = helper.getView(R.id.item_dashboard_info_manuals_img);
        // An empty cover shows the loading placeholder picture rather than the load-failed picture
        // the other adapters use; a present cover is passed to ImageUrlFormat with 320.
        if(TextUtils.isEmpty(bean.getCover_img())){
            Glide.with(mContext).load(R.mipmap.pic_default_picture_loading).into(img);
        }else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(),320))
                    .into(img);
        }

        helper.setText(R.id.item_dashboard_info_manuals_tv_title,bean.getBrief());
        // In this pattern, hh is the 12-hour clock, so the aa AM/PM marker is what tells morning
        // times from afternoon times; EEE adds the short weekday name.
        helper.setText(R.id.item_dashboard_info_manuals_tv_date, DateUtils.getRuleTime(bean.getPublish_at(), "EEE dd MMM, yyyy hh:mm aa"));
    }

}
