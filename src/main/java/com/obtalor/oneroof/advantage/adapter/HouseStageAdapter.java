/*
 * Binds an ordered list of stages into a chain of rows, each with a description, an optional
 * subtitle and a time. The background art depends on position: the first row uses the blue art and
 * the others gray, and the last row uses the end variant instead of the connecting one.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseStageBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseStageAdapter extends BaseQuickAdapter {
    public HouseStageAdapter(@Nullable List data) {
        super(R.layout.adapter_house_details_stage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        HouseStageBean houseStageBean = (HouseStageBean) item;


        LinearLayout layoutStage = helper.getView(R.id.ll_stage);


        // A row is last when its position + 1 reaches getItemCount(). With 3 items, position 2
        // takes the gray end art; a single item at position 0 takes the blue end art.
        if ((helper.getAdapterPosition() + 1) >= getItemCount()) {

            if (helper.getAdapterPosition() == 0) {
                layoutStage.setBackgroundResource(R.mipmap.icon_house_details_stage_end_blue);
            } else {
                layoutStage.setBackgroundResource(R.mipmap.icon_house_details_stage_end_gray);
            }

        } else {

            if (helper.getAdapterPosition() == 0) {
                layoutStage.setBackgroundResource(R.mipmap.icon_house_details_stage_blue);
            } else {
                layoutStage.setBackgroundResource(R.mipmap.icon_house_details_stage_gray);
            }
        }

        // An empty subtitle hides its view rather than leaving a recycled row's old text visible.
        if (TextUtils.isEmpty(houseStageBean.getSub_title())) {
            helper.setGone(R.id.tv_stage_title, false);
        } else {
            helper.setGone(R.id.tv_stage_title, true);
            helper.setText(R.id.tv_stage_title, houseStageBean.getSub_title());
        }

        helper.setText(R.id.tv_stage_details, houseStageBean.getTitle());
        // The time pattern puts the date on one line and the AM/PM marker on the next.
        helper.setText(R.id.tv_stage_time, DateUtils.getRuleTime(houseStageBean.getTimestamp(), "dd/MM/yyyy\naa"));
    }
}
