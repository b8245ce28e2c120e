/*
 * Lists region choices for the add-agent picker, showing each RegionBean's label with a red tick
 * on the right of the text when isSelect is true.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.uikit.R;

import java.util.List;

public class ChooseOfficeAddAgentRegionAdapter extends BaseQuickAdapter {

    public ChooseOfficeAddAgentRegionAdapter(@Nullable List data) {
        super(R.layout.item_choose_office_add_agent_region,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        RegionBean bean = (RegionBean) item;
        TextView title = helper.getView(R.id.tv_item_choose_office_add_agent_region);
        title.setText(bean.getLabel());

        if(bean.isSelect()){
            title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_select_red,0);
        }else {
            // Passing zero for all four slots removes the tick, so a recycled row does not keep a
            // drawable left from a selected row.
            title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }
}
