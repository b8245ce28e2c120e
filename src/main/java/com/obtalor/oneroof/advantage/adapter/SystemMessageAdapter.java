/*
 * Binds system-message rows of four item types, each with its own layout. All types share a
 * selection icon, a read-state colour, send time, subject and marked-up message text. Types 3 and
 * 1 also load a cover image, and type 1 adds street and room details from the attached house. An
 * edit-mode flag toggled through setEdit shows or hides the selection icon on every row.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.support.v4.media.GlideImageHelper;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.SystemMessageBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.List;

public class SystemMessageAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Read by convert on every bind; it changes only through setEdit, which redraws the list.
     */
    private boolean editMode = false;

    /**
     * 12-hour time with an AM/PM marker, followed by weekday, day, month and year.
     */
    private String timeFormat = "hh:mmaa EEE dd MMM yyyy";

    /**
     * Each item reports its own type to the multi-item base class: 0 text, 2 image, 1 house, 3
     * recommended. A type not registered here has no layout.
     */
    public SystemMessageAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_system_message_text);
        addItemType(2, R.layout.item_system_message_image);
        addItemType(1, R.layout.item_system_message_house);
        addItemType(3, R.layout.item_system_message_recommended);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be SystemMessageBean; other types fail at this cast.
        SystemMessageBean bean = (SystemMessageBean) item;
        // Selection icons are visible only in edit mode.
        if (isEdit()) {
            helper.setGone(R.id.system_message_select, true);
        } else {
            helper.setGone(R.id.system_message_select, false);
        }
        // The selected or unselected icon is set even when hidden, so it is already correct when
        // edit mode turns on.
        if (bean.isSelect()) {
            helper.setImageResource(R.id.system_message_select, R.mipmap.icon_select_more_yes);
        } else {
            helper.setImageResource(R.id.system_message_select, R.mipmap.icon_select_more_no);
        }
        // Read messages get the small grey colour and unread ones the primary blue, on the unread
        // marker view.
        if (bean.is_read()) {
            helper.setTextColor(R.id.system_message_unread, BaseApplication.getResColor(R.color.colorGraySmall));
        } else {
            helper.setTextColor(R.id.system_message_unread, BaseApplication.getResColor(R.color.colorPrimaryBlue));
        }
        helper.setText(R.id.system_message_send_time, DateUtils.getRuleTime(bean.getCreate_at(), timeFormat));
        helper.setText(R.id.system_message_subject, bean.getSubject());

        // Example: "a <mark>b</mark>" becomes "a " + FONT_BLACK + "b</font>" before Html.fromHtml
        // parses it. replaceAll takes a regex, but these tags contain no special characters.
        String message = bean.getDisplay_message();
        if (!TextUtils.isEmpty(message)) {
            // highlighted parts of the message are rendered as coloured font
            message = message.replaceAll("<mark>", UserConfig.FONT_BLACK);
            message = message.replaceAll("</mark>", "</font>");
            helper.setText(R.id.system_message_text, Html.fromHtml(message));
        } else {
            // An empty string is set explicitly so a recycled row does not keep the previous
            // message's text.
            helper.setText(R.id.system_message_text, "");
        }


        // Types 0 and 2 match no case and get only the shared fields above.
        switch (helper.getItemViewType()) {
            case 3:
                ImageView imagePlace = helper.getView(R.id.system_message_place);
                if (TextUtils.isEmpty(bean.getCover_img())) {
                    // Recommended items show the load-failed placeholder when the cover is empty;
                    // otherwise the cover goes through ImageUrlUtils.ImageUrlFormat with 200.
                    GlideImageHelper.loadPlaceholder(R.mipmap.pic_default_picture_loadfailed, Glide.with(MyApplication.getInstance()), imagePlace);
                } else {
                    Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(), 200)).into(imagePlace);
                }
                break;
            case 1:
                ImageView housePlace = helper.getView(R.id.system_message_place);
                if (TextUtils.isEmpty(bean.getCover_img())) {
                    GlideImageHelper.loadPlaceholder(R.mipmap.pic_default_picture_loadfailed, Glide.with(MyApplication.getInstance()), housePlace);
                } else {
                    Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(), 200)).into(housePlace);
                }
                // Without a house, the info block is hidden; with one, it shows the street and a
                // bedroom, bathroom and carspace title built by HouseSpannable.
                if (bean.getHouse() == null) {
                    helper.setGone(R.id.car_and_house_info, false);
                } else {
                    helper.setGone(R.id.car_and_house_info, true);
                    helper.setText(R.id.system_message_title, bean.getHouse().getStreet());
                    helper.setText(R.id.car_and_house_room_info, HouseSpannable.getHouseListTitle(bean.getHouse().getBedrooms(), bean.getHouse().getBathrooms(), bean.getHouse().getCarspaces()));
                }
                break;
        }
    }

    public boolean isEdit() {
        return editMode;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which is how the selection icons appear or
     * disappear together.
     */
    public void setEdit(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
