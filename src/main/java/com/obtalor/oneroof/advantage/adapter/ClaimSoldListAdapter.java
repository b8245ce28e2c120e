/*
 * Renders claim-sold property rows: the first image, address, sold date and price lines, a claim
 * reference, a status badge and an optional checkbox. Two pieces of adapter state shape the
 * output: a StringBuilder reused by every bind, and the showSelect flag, set through
 * setShowSelect, that decides whether checkboxes appear. Taps on the claim-now button are reported
 * through the adapter's child-click mechanism instead of being handled here.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.graphics.Color;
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

public class ClaimSoldListAdapter extends BaseQuickAdapter {


    /**
     * Reused for every line of every row, so it must be emptied with setLength(0) before each line
     * is built.
     */
    StringBuilder textBuilder = new StringBuilder();
    /**
     * False by default, so checkboxes stay hidden until setShowSelect(true) is called and the rows
     * are bound again.
     */
    private boolean showSelect = false;
    public ClaimSoldListAdapter(@Nullable List data) {
        super(R.layout.item_claim_sold,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ClaimSoldListBean bean = (ClaimSoldListBean) item;

        ImageView img = helper.getView(R.id.item_claim_sold_img);
        // Only the first image is shown; a null or empty image list falls back to the load-failed
        // picture.
        if(bean.getImages()==null||bean.getImages().isEmpty()){
            Glide.with(mContext).load(R.mipmap.pic_default_picture_loadfailed).into(img);
        }else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0),320)).into(img);
        }

        helper.setText(R.id.item_claim_sold_tv_address,bean.getAddress());

        // Each line is built as label, colon, space, value; for a sold price of 500000 the price
        // line reads the claim_sold_price string followed by ": 500000".
        textBuilder.setLength(0);
        textBuilder.append(BaseApplication.getResString(R.string.claim_sold_date)).append(": ").append(DateUtils.getRuleTime(bean.getSold_date(),"dd MMM, yyyy"));
        helper.setText(R.id.item_claim_sold_tv_sold_date, textBuilder);
        textBuilder.setLength(0);
        textBuilder.append(BaseApplication.getResString(R.string.claim_sold_price)).append(": ").append(bean.getSold_price());
        helper.setText(R.id.item_claim_sold_tv_sold_price,textBuilder);

        // An empty ref is overwritten with an empty string on the bean itself, so a null becomes
        // "" before String.replace, which would throw on a null replacement; the bean stays
        // changed afterwards.
        if(TextUtils.isEmpty(bean.getRef())){
            bean.setRef("");
        }
        helper.setText(R.id.item_claim_sold_tv_ref,BaseApplication.getResString(R.string.claim_sold_claim_ref).replace("{value}",bean.getRef()));

        // Registers the claim-now view so taps on it reach the adapter's item child click
        // listener, which receives the position of the row.
        helper.addOnClickListener(R.id.item_claim_sold_claim_now);

        if(TextUtils.isEmpty(bean.getStatus_id())){
            helper.setVisible(R.id.item_claim_sold_tv_status,false);
        }else {
            helper.setVisible(R.id.item_claim_sold_tv_status,true);
            helper.setText(R.id.item_claim_sold_tv_status, bean.getStatus());
            // The badge text comes straight from the status field, while the background is chosen
            // by status_id; ids other than 1, 2 and 3 use the default colour, so every visible
            // badge gets a background.
            switch (bean.getStatus_id()){
                case "1":
                    helper.setBackgroundColor(R.id.item_claim_sold_tv_status, Color.parseColor("#ccff8500"));
                    break;
                case "2":
                    helper.setBackgroundColor(R.id.item_claim_sold_tv_status, Color.parseColor("#cc7ed321"));
                    break;
                case "3":
                    helper.setBackgroundColor(R.id.item_claim_sold_tv_status, Color.parseColor("#cc556699"));
                    break;
                default:
                    helper.setBackgroundColor(R.id.item_claim_sold_tv_status, Color.parseColor("#cc6f7485"));
                    break;
            }
        }


        // In this view holder, setGone(id, true) makes the view visible, and false hides it with
        // GONE so it takes no space.
        if(showSelect){
            helper.setGone(R.id.item_claim_sold_img_select,true);
            if(bean.isSelect()){
                helper.setImageResource(R.id.item_claim_sold_img_select,R.mipmap.icon_check_yes);
            }else {
                helper.setImageResource(R.id.item_claim_sold_img_select,R.mipmap.icon_check_no);
            }
        }else {
            helper.setGone(R.id.item_claim_sold_img_select,false);
        }
    }

    /**
     * Changing the flag does not redraw anything by itself; existing rows change only when they
     * are bound again.
     */
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
