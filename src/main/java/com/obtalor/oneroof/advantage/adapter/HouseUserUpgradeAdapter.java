/*
 * Binds a user's upgrade into a row with its name and a period line. That line is built from a
 * localized label, the formatted start date and, when an end date exists, a localized connector
 * followed by the end date.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseUserUpgradeAdapter extends BaseQuickAdapter {

    /**
     * Buffer shared by all rows; it is emptied and rebuilt for every bind.
     */
    private StringBuilder timeBuilder = new StringBuilder();

    public HouseUserUpgradeAdapter(@Nullable List data) {
        super(R.layout.adapter_house_user_upgrade, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        UserUpgradeBean userUpgradeBean = (UserUpgradeBean) item;

        timeBuilder.setLength(0);
        timeBuilder.append(BaseApplication.getResString(R.string.booking_details_promotion_time)).append(": ");

        // Each date part is skipped when its string is empty. With only an end date, the line
        // reads the label and colon, then the connector and the end date, with nothing before
        // them.
        if (!TextUtils.isEmpty(userUpgradeBean.getStart_date())) {
            timeBuilder.append(DateUtils.getRuleTime(userUpgradeBean.getStart_date(), "dd MMM yyyy"));
        }

        if (!TextUtils.isEmpty(userUpgradeBean.getEnd_date())) {
            timeBuilder.append(" ").append(BaseApplication.getResString(R.string.to_lower)).append(" ")
                    .append(DateUtils.getRuleTime(userUpgradeBean.getEnd_date(), "dd MMM yyyy"));
        }

        helper.setText(R.id.tv_name, userUpgradeBean.getName());
        helper.setText(R.id.tv_date, timeBuilder);
    }
}
