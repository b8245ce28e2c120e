/*
 * Binds an enquiry into a row with the sender's name, avatar, date and message body, plus an
 * optional property card with photo, price, address and a room summary. convert returns early in
 * two places: without a sender the whole row is cleared, and without a house the property card is
 * hidden. Rows are recycled, so each branch resets the views it would otherwise leave showing an
 * earlier item, and it clears pending Glide loads before setting a fallback image.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.EnquiryListBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.List;

public class EnquiryListAdapter extends BaseQuickAdapter {


    public EnquiryListAdapter(@Nullable List data) {
        super(R.layout.adapter_enquiry_agent_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        EnquiryListBean enquiryListBean = (EnquiryListBean) item;
        // Without a sender, the row is cleared and nothing else is bound.
        if (enquiryListBean.getFrom() == null) {
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_date, "");
            helper.setText(R.id.tv_details, "");
            ImageView emptyAvatar = helper.getView(R.id.iv_avatar);
            Glide.with(mContext).clear(emptyAvatar);
            emptyAvatar.setImageResource(R.mipmap.pic_default_user_avatar);
            helper.setGone(R.id.cl_property, false);
            return;
        }

        helper.setText(R.id.tv_name, enquiryListBean.getFrom().getName());
        // The creation time is formatted by DateUtils with a day, short month name and four-digit
        // year, with a comma after the month.
        helper.setText(R.id.tv_date, DateUtils.getRuleTime(enquiryListBean.getCreate_at(), "dd MMM, yyyy"));
        helper.setText(R.id.tv_details, enquiryListBean.getBody());

        ImageView avatar = helper.getView(R.id.iv_avatar);

        // Clearing the Glide request first stops an earlier load for this recycled view from
        // finishing later and replacing the default avatar.
        if (TextUtils.isEmpty(enquiryListBean.getFrom().getAvatar())) {
            Glide.with(mContext).clear(avatar);
            avatar.setImageResource(R.mipmap.pic_default_user_avatar);
        } else {
            Glide.with(mContext)
                    .load(enquiryListBean.getFrom().getAvatar())
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(avatar);
        }

        // setGone(id, false) hides the property card and true shows it. Both branches set the
        // card's visibility so that a recycled row never keeps the previous item's state.
        if (enquiryListBean.getHouse() == null) {
            helper.setGone(R.id.cl_property, false);
            return;
        } else {
            helper.setGone(R.id.cl_property, true);
        }

        ImageView houseImage = helper.getView(R.id.iv_property);
        // A missing house image shows the load-failed picture, not the loading one used in other
        // adapters. Only the first image URL is loaded, and it is used unchanged.
        if ((enquiryListBean.getHouse().getImages() == null ||
                enquiryListBean.getHouse().getImages().isEmpty())) {
            Glide.with(mContext).clear(houseImage);
            houseImage.setImageResource(R.mipmap.pic_default_picture_loadfailed);
        } else {
            Glide.with(mContext)
                    .load(enquiryListBean.getHouse().getImages().get(0))
                    .into(houseImage);
        }

        helper.setText(R.id.tv_property_price, enquiryListBean.getHouse().getPrice());
        helper.setText(R.id.tv_property_address, enquiryListBean.getHouse().getAddress());
        // The details line is built by HouseSpannable from the bedroom, bathroom and car-space
        // counts.
        helper.setText(R.id.tv_property_details, HouseSpannable.getHouseListTitle(
                enquiryListBean.getHouse().getBedrooms(),
                enquiryListBean.getHouse().getBathrooms(),
                enquiryListBean.getHouse().getCarspaces())
        );

    }

}
