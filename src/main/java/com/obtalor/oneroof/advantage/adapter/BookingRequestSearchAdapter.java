/*
 * Shows booking request search suggestions in the shared item_agent_search row, writing each
 * UserUpgradeBean's listing address into its single text view; items of any other type fail the
 * cast.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.uikit.R;

import java.util.List;

public class BookingRequestSearchAdapter extends BaseQuickAdapter {


    public BookingRequestSearchAdapter(@Nullable List data) {
        super(R.layout.item_agent_search,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        helper.setText(R.id.item_agent_search_tv_content,((UserUpgradeBean)item).getListing_address());
    }
}
