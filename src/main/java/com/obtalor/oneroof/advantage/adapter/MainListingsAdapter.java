/*
 * Binds property listing rows from HouseListBean items: the first image as cover, price, address,
 * view count, a labelled publish or offline date, and an optional badge. One StringBuilder field
 * is reused across binds to assemble the date line.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.support.v4.media.GlideImageHelper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class MainListingsAdapter extends BaseQuickAdapter {

  /**
   * Shared by every bind, so it is emptied at the start of each one.
   */
  StringBuilder timeBuilder = new StringBuilder();

  public MainListingsAdapter(@Nullable List data) {
    super(R.layout.item_main_listings, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    HouseListBean bean = (HouseListBean) item;
    ImageView houseCover = helper.getView(R.id.house_cover);
    // Only the first image is shown, passed through ImageUrlUtils.ImageUrlFormat with 320; a null
    // or empty list shows the loading placeholder.
    if (bean.getImages() != null && !bean.getImages().isEmpty()) {
      Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0), 320)).into(houseCover);
    } else {
      GlideImageHelper.loadPlaceholder(R.mipmap.pic_default_picture_loading, Glide.with(mContext), houseCover);
    }
    helper.setText(R.id.house_price, bean.getPrice());
    helper.setText(R.id.house_address, bean.getAddress());
    helper.setText(R.id.house_browsing, bean.getView_count());
    timeBuilder.setLength(0);
    // Publish status "1" shows the list date after the publish-time label; any other value,
    // including null, shows the offline date after the offline-time label, each formatted as
    // dd/MM/yyyy.
    if (TextUtils.equals(bean.getPublish_status(), "1")) {
      timeBuilder.append(BaseApplication.getResString(R.string.main_listings_publish_time)).append(":").append(DateUtils.getRuleTime(bean.getList_at(), "dd/MM/yyyy"));
    } else {
      timeBuilder.append(BaseApplication.getResString(R.string.main_listings_offline_time)).append(":").append(DateUtils.getRuleTime(bean.getOffline_at(), "dd/MM/yyyy"));
    }
    helper.setText(R.id.house_offline_time, timeBuilder);
    // In this library, setGone with false hides the view and with true shows it, so a missing
    // badge removes the state label entirely.
    if (bean.getBadge() == null) {
      helper.setGone(R.id.house_state, false);
    } else {
      helper.setGone(R.id.house_state, true);
      helper.setText(R.id.house_state, bean.getBadge().getLabel());
      // A badge on a listing whose active flag is "0" gets the grey background; any other value,
      // including null, gets the primary colour.
      if (TextUtils.equals(bean.getActive(), "0")) {
        helper.setBackgroundRes(R.id.house_state, R.color.colorGraySuitable);
      } else {
        helper.setBackgroundRes(R.id.house_state, R.color.colorPrimary);
      }
    }
  }
}
