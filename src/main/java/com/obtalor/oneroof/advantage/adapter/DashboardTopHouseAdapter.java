/*
 * Binds each house item into a list row: the first photo or a bundled placeholder, the address,
 * and the view and enquiry counts inserted into localized templates. The base adapter calls
 * convert once per bound row, passing the item, which is cast to HouseListBean.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class DashboardTopHouseAdapter extends BaseQuickAdapter {


    public DashboardTopHouseAdapter(@Nullable List data) {
        super(R.layout.adapter_dashboard_top_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        HouseListBean houseListBean = (HouseListBean) item;
        ImageView housePhoto = helper.getView(R.id.iv_house);
        // A null or empty image list falls back to a bundled picture. Otherwise only the first
        // image is shown, after its URL goes through ImageUrlUtils with the value 320.
        if ((houseListBean.getImages() == null || houseListBean.getImages().isEmpty())) {
            Glide.with(mContext).load(R.mipmap.pic_default_picture_loading).into(housePhoto);
        } else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(houseListBean.getImages().get(0), 320))
                    .into(housePhoto);
        }

        helper.setText(R.id.tv_address, houseListBean.getAddress());

        // A null count is replaced with an empty string, and that value is written back into the
        // item. Without this, String.replace below would throw on a null replacement.
        if (TextUtils.isEmpty(houseListBean.getView_count())) {
            houseListBean.setView_count("");
        }
        if (TextUtils.isEmpty(houseListBean.getEnquiry_count())) {
            houseListBean.setEnquiry_count("");
        }
        // The resource template holds a {value} placeholder. The string is parsed as HTML after
        // the count is substituted, so any markup in the template styles the number.
        helper.setText(R.id.tv_view, Html.fromHtml(BaseApplication.getResString(R.string.main_dashboard_top_view).replace("{value}", houseListBean.getView_count())));
        helper.setText(R.id.tv_property_enquiry, Html.fromHtml(BaseApplication.getResString(R.string.main_dashboard_top_enquiry).replace("{value}", houseListBean.getEnquiry_count())));

    }


}
