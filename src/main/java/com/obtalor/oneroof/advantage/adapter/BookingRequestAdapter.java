/*
 * Fills booking request rows from UserUpgradeBean items. Each row gets a listing thumbnail or a
 * fallback picture, the formatted submit date, the listing id and reference id labels, and a
 * coloured status badge chosen by the status code. Nothing is kept between rows; everything shown
 * comes from the bound item. Most fields are written in both branches of their check, so a
 * recycled row does not keep an earlier row's values.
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
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class BookingRequestAdapter extends BaseQuickAdapter {


    public BookingRequestAdapter(@Nullable List data) {
        super(R.layout.item_booking_request,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        UserUpgradeBean bean = (UserUpgradeBean) item;
        ImageView banner = helper.getView(R.id.item_booking_request_img);
        // The pending Glide request for this view is cleared before the fallback is set, so an
        // earlier, slower load started for a recycled row cannot later overwrite the placeholder.
        if(TextUtils.isEmpty(bean.getListing_image())){
            Glide.with(mContext).clear(banner);
            banner.setImageResource(R.mipmap.pic_default_picture_loadfailed);
        }else {
            // The stored image address is passed through ImageUrlFormat with 320 before Glide
            // loads it into the banner.
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(bean.getListing_image(),320))
                    .into(banner);
        }

        helper.setText(R.id.item_booking_request_tv_address,bean.getListing_address());
        helper.setText(R.id.item_booking_request_tv_date, DateUtils.getRuleTime(bean.getSubmit_date(),"dd MMM yyyy"));
        // Both branches fill the {value} placeholder, the empty case with an empty string, so the
        // raw placeholder text never appears; an empty listing id leaves just the label.
        if(TextUtils.isEmpty(bean.getListing_id())){
            helper.setText(R.id.item_booking_request_tv_id, BaseApplication.getResString(R.string.booking_request_listing_id).replace("{value}",""));
        }else {
            helper.setText(R.id.item_booking_request_tv_id,BaseApplication.getResString(R.string.booking_request_listing_id).replace("{value}",bean.getListing_id()));
        }

        // The reference label uses list_no with the same empty-string fallback as the listing id
        // above.
        if(TextUtils.isEmpty(bean.getList_no())){
            helper.setText(R.id.item_booking_request_tv_number,BaseApplication.getResString(R.string.booking_request_reference_id).replace("{value}",""));
        }else {
            helper.setText(R.id.item_booking_request_tv_number,BaseApplication.getResString(R.string.booking_request_reference_id).replace("{value}",bean.getList_no()));
        }

        // An empty status hides the badge; any non-empty status makes it visible before the switch
        // picks its text and background.
        if(TextUtils.isEmpty(bean.getStatus())){
            helper.setVisible(R.id.item_booking_request_tv_status,false);
        }else {
            helper.setVisible(R.id.item_booking_request_tv_status,true);
            // Only the string codes 1 to 6 set the badge text and background; codes 4 and 5 share
            // one background colour and differ only in their label string.
            switch (bean.getStatus()){
                case "1":
                    helper.setText(R.id.item_booking_request_tv_status,BaseApplication.getResString(R.string.booking_request_listing_pending));
                    helper.setBackgroundColor(R.id.item_booking_request_tv_status, Color.parseColor("#ccff8500"));
                    break;
                case "2":
                    helper.setText(R.id.item_booking_request_tv_status,BaseApplication.getResString(R.string.booking_request_listing_not_listed));
                    helper.setBackgroundColor(R.id.item_booking_request_tv_status, Color.parseColor("#ccff5533"));
                    break;
                case "3":
                    helper.setText(R.id.item_booking_request_tv_status,BaseApplication.getResString(R.string.booking_request_listing_cancelled));
                    helper.setBackgroundColor(R.id.item_booking_request_tv_status, Color.parseColor("#cc6f7485"));
                    break;
                case "4":
                    helper.setText(R.id.item_booking_request_tv_status,BaseApplication.getResString(R.string.booking_request_listing_withdraw));
                    helper.setBackgroundColor(R.id.item_booking_request_tv_status, Color.parseColor("#ccff3838"));
                    break;
                case "5":
                    helper.setText(R.id.item_booking_request_tv_status,BaseApplication.getResString(R.string.booking_request_listing_sold));
                    helper.setBackgroundColor(R.id.item_booking_request_tv_status, Color.parseColor("#ccff3838"));
                    break;
                case "6":
                    helper.setText(R.id.item_booking_request_tv_status,BaseApplication.getResString(R.string.booking_request_listing_promoting));
                    helper.setBackgroundColor(R.id.item_booking_request_tv_status, Color.parseColor("#cc34d400"));
                    break;
            }
        }
    }
}
