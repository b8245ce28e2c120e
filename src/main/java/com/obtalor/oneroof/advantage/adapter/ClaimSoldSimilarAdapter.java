/*
 * Renders similar claim-sold properties for multi-selection. Each row shows the first image, the
 * address, sold date and price lines built in a reused StringBuffer, an optional block naming the
 * user linked to the property, and a select icon driven by the bean's isSelect flag.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.ClaimSoldListBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class ClaimSoldSimilarAdapter extends BaseQuickAdapter {

    /**
     * Shared by every line of every row and emptied with setLength(0) before each use; a
     * StringBuffer synchronizes each call, which gives no benefit here because binding runs on a
     * single thread.
     */
    private StringBuffer textBuffer = new StringBuffer();



    public ClaimSoldSimilarAdapter(@Nullable List data) {
        super(R.layout.item_claim_sold_similar,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ClaimSoldListBean bean = (ClaimSoldListBean) item;

        ImageView img = helper.getView(R.id.item_claim_sold_img);
        // Follows the same first-image rule as the claim-sold list: a null or empty image list
        // shows the load-failed picture.
        if(bean.getImages()==null||bean.getImages().isEmpty()){
            Glide.with(mContext).load(R.mipmap.pic_default_picture_loadfailed).into(img);
        }else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0),320)).into(img);
        }

        helper.setText(R.id.item_claim_sold_tv_address,bean.getAddress());

        textBuffer.setLength(0);
        textBuffer.append(BaseApplication.getResString(R.string.claim_sold_date)).append(": ").append(DateUtils.getRuleTime(bean.getSold_date(),"dd MMM, yyyy"));
        helper.setText(R.id.item_claim_sold_tv_sold_date, textBuffer);
        textBuffer.setLength(0);
        textBuffer.append(BaseApplication.getResString(R.string.claim_sold_price)).append(": ").append(bean.getSold_price());
        helper.setText(R.id.item_claim_sold_tv_sold_price,textBuffer);

        // A null user or an empty user name hides both the user view and the caption with GONE;
        // otherwise both are shown and the caption's {value} is filled with the user's name.
        if(bean.getUser() == null||TextUtils.isEmpty(bean.getUser().getName())){
            helper.setGone(R.id.item_claim_sold_similar_view_user,false);
            helper.setGone(R.id.item_claim_sold_similar_tv_more,false);
        }else {
            helper.setGone(R.id.item_claim_sold_similar_view_user,true);
            helper.setGone(R.id.item_claim_sold_similar_tv_more,true);
            helper.setText(R.id.item_claim_sold_similar_tv_more,BaseApplication.getResString(R.string.claim_sold_add_similar_user).replace("{value}",bean.getUser().getName()));
        }

        // The icon is set in both branches, so a recycled row always reflects the bean's current
        // isSelect.
        if(bean.isSelect()){
            helper.setImageResource(R.id.item_claim_sold_similar_img_select,R.mipmap.icon_claim_sold_select_yes);
        }else {
            helper.setImageResource(R.id.item_claim_sold_similar_img_select,R.mipmap.icon_claim_sold_select_no);
        }
    }
}
