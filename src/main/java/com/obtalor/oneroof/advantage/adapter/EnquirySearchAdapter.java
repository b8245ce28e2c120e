/*
 * Binds each enquiry to a single address line, showing the house address or a dash when the
 * enquiry has no house.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.EnquiryListBean;
import com.obtalor.uikit.R;

import java.util.List;

public class EnquirySearchAdapter extends BaseQuickAdapter {


    public EnquirySearchAdapter(@Nullable List data) {
        super(R.layout.adapter_enquiry_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        EnquiryListBean enquiryListBean = (EnquiryListBean) item;
        // Setting the dash on this branch keeps a recycled row from showing a previous item's
        // address.
        if (enquiryListBean.getHouse() == null) {
            helper.setText(R.id.tv_address, "-");
        } else {
            helper.setText(R.id.tv_address, enquiryListBean.getHouse().getAddress());
        }
    }

}
