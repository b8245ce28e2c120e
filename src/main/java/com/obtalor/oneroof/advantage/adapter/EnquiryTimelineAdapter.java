/*
 * Renders enquiries as a vertical timeline. Each entry joins its questions and body into one text
 * block, shows its date beside a dot that is blue for the first row and gray for the rest, and
 * fills a property card when a house is attached. The multi-item base adapter picks one of two
 * registered layouts by each item's type. convert returns before touching the property views when
 * the item has no house.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.EnquiryListBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class EnquiryTimelineAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Buffer shared by all rows and reset at the start of each bind, so it holds only the current
     * item's text.
     */
    StringBuilder contentBuilder = new StringBuilder();

    public EnquiryTimelineAdapter(@Nullable List data) {
        super(data);
        // Type 0 uses the layout with the property card and type 1 the layout without it. The type
        // comes from the item itself.
        addItemType(0, R.layout.adapter_enquiry_timeline);
        addItemType(1, R.layout.adapter_enquiry_timeline_no_house);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        EnquiryListBean enquiryListBean = (EnquiryListBean) item;

        // Questions are joined with newlines and the body follows on its own line. For example,
        // questions [a, b] with body c give "a\nb\nc", and no questions with body c give just "c".
        contentBuilder.setLength(0);
        if (enquiryListBean.getQuestions() != null) {
            for (String question : enquiryListBean.getQuestions()) {
                if (contentBuilder.length() != 0) {
                    contentBuilder.append("\n");
                }
                contentBuilder.append(question);
            }
        }
        // The separator is added only when there is both question text and a body, so the text
        // never starts or ends with a newline.
        if (contentBuilder.length() != 0 && enquiryListBean.getBody() != null) {
            contentBuilder.append("\n");
        }
        if (enquiryListBean.getBody() != null) {
            contentBuilder.append(enquiryListBean.getBody());
        }
        helper.setText(R.id.tv_content, contentBuilder);

        TextView tv_date = helper.getView(R.id.tv_date);

        // Only adapter position 0 gets the blue dot. The drawable is chosen at bind time, so a row
        // that moves keeps its dot until it is rebound.
        if (helper.getAdapterPosition() == 0) {
            tv_date.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_blue_20, 0, 0, 0);
        } else {
            tv_date.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_gray_20, 0, 0, 0);
        }
        helper.setText(R.id.tv_date, DateUtils.getRuleTime(enquiryListBean.getCreate_at(), "dd MMM yyyy"));

        // An item without a house stops here, and its photo, price, address and details views are
        // left untouched.
        if (enquiryListBean.getHouse() == null) return;

        ImageView housePhoto = helper.getView(R.id.iv_house);
        if ((enquiryListBean.getHouse().getImages() == null || enquiryListBean.getHouse().getImages().isEmpty())) {
            Glide.with(mContext).clear(housePhoto);
            housePhoto.setImageResource(R.mipmap.pic_default_picture_loadfailed);
        } else {
            Glide.with(mContext)
                    .load(enquiryListBean.getHouse().getImages().get(0))
                    .into(housePhoto);
        }
        helper.setText(R.id.tv_price, enquiryListBean.getHouse().getPrice());
        helper.setText(R.id.tv_address, enquiryListBean.getHouse().getAddress());
        helper.setText(R.id.tv_details, HouseSpannable.getHouseListTitle(
                enquiryListBean.getHouse().getBedrooms(),
                enquiryListBean.getHouse().getBathrooms(),
                enquiryListBean.getHouse().getCarspaces())
        );
    }
}
