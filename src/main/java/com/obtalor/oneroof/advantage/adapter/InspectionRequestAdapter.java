/*
 * Binds inspection requests into rows with a fixed localized title, the request date and a
 * property card. The title and date are bound for every item before the house is checked. The
 * photo's pending Glide load is cleared up front, so both the no-house path and the no-image path
 * can set the fallback picture directly.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.InspectionRequestBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class InspectionRequestAdapter extends BaseQuickAdapter {

    /**
     * Buffer reused across rows and cleared before each use, so title text never builds up from
     * earlier rows.
     */
    private StringBuilder titleBuilder = new StringBuilder();

    public InspectionRequestAdapter(@Nullable List data) {
        super(R.layout.adapter_enquiry_inspection_request, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        InspectionRequestBean inspectionRequestBean = (InspectionRequestBean) item;

        // 标题
        titleBuilder.setLength(0);
        // Every row gets the same title, a dash followed by the localized string, whatever the
        // item holds.
        titleBuilder.append("- ").append(BaseApplication.getResString(R.string.main_contact_message_type_friend_appointment));
        helper.setText(R.id.title, titleBuilder);

        helper.setText(R.id.tv_date, DateUtils.getRuleTime(inspectionRequestBean.getCreate_at(), "dd MMM, yyyy"));

        // With no house, the title and date are bound, the photo shows the load-failed image and
        // the price, address and details views are cleared.
        ImageView housePhoto = helper.getView(R.id.iv_house);
        // Clearing before any branch cancels a load started for an earlier item in this recycled
        // view, which could otherwise replace the fallback image after it is set.
        Glide.with(mContext).clear(housePhoto);
        if (inspectionRequestBean.getHouse() == null) {
            housePhoto.setImageResource(R.mipmap.pic_default_picture_loadfailed);
            helper.setText(R.id.tv_price, "");
            helper.setText(R.id.tv_address, "");
            helper.setText(R.id.tv_details, "");
            return;
        }

        // Only the first image is loaded, with its URL used unchanged.
        if ((inspectionRequestBean.getHouse().getImages() == null || inspectionRequestBean.getHouse().getImages().isEmpty())) {
            housePhoto.setImageResource(R.mipmap.pic_default_picture_loadfailed);
        } else {
            Glide.with(mContext)
                    .load(inspectionRequestBean.getHouse().getImages().get(0))
                    .into(housePhoto);
        }
        helper.setText(R.id.tv_price, inspectionRequestBean.getHouse().getPrice());
        helper.setText(R.id.tv_address, inspectionRequestBean.getHouse().getAddress());
        // The details summary is built by HouseSpannable from the bedroom, bathroom and car-space
        // counts.
        helper.setText(R.id.tv_details, HouseSpannable.getHouseListTitle(
                inspectionRequestBean.getHouse().getBedrooms(),
                inspectionRequestBean.getHouse().getBathrooms(),
                inspectionRequestBean.getHouse().getCarspaces())
        );

    }

}
