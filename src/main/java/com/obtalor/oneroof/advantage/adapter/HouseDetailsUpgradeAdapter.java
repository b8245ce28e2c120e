/*
 * Binds selectable upgrade options, each with a name, short description and price. The item's
 * isSelect flag sets the whole look of the row: a check mark, white text and the primary-blue
 * background when selected, and no check mark, gray and red text and a white background otherwise.
 * Selection lives in the beans, so a caller changes it there and refreshes the row for it to show.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseDetailsUpgradeBean;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseDetailsUpgradeAdapter extends BaseQuickAdapter {
    public HouseDetailsUpgradeAdapter(@Nullable List data) {
        super(R.layout.adapter_house_details_upgrade, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        HouseDetailsUpgradeBean upgradeBean = (HouseDetailsUpgradeBean) item;

        TextView upgradeTitle = helper.getView(R.id.tv_upgrade_title);
        TextView upgradeDetails = helper.getView(R.id.tv_upgrade_details);
        TextView upgradePrice = helper.getView(R.id.tv_upgrade_price);

        // Both branches set the check mark, all three text colors and the background. A recycled
        // row therefore never keeps colors from the other state.
        if (upgradeBean.isSelect()) {
            helper.setGone(R.id.iv_check, true);
            upgradeTitle.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            upgradeDetails.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            upgradePrice.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            helper.setBackgroundRes(R.id.cl_upgrade, R.drawable.oval_primary_blue_6);
        } else {
            helper.setGone(R.id.iv_check, false);
            upgradeTitle.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            upgradeDetails.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
            upgradePrice.setTextColor(BaseApplication.getResColor(R.color.colorRed));
            helper.setBackgroundRes(R.id.cl_upgrade, R.drawable.oval_white_4);
        }


        // The texts are bound after styling, and the price string is shown as the bean provides
        // it, with no formatting here.
        helper.setText(R.id.tv_upgrade_title, upgradeBean.getName());
        helper.setText(R.id.tv_upgrade_details, upgradeBean.getBrief());
        helper.setText(R.id.tv_upgrade_price, upgradeBean.getPrice());

    }
}
