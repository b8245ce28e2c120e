/*
 * Binds a grid of editable pictures from String URLs, where the final position acts as an "add
 * picture" tile. All image loads share one RequestOptions with rounded corners, placeholder and
 * error images. A delete-button child click is registered for the host.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.glide.transform.GlideRoundTransform;
import com.obtalor.uikit.R;

import java.util.List;

public class SoldDetailsEditPicAdapter extends BaseQuickAdapter {

  /**
   * One shared options object, reused by every load in convert.
   */
  private RequestOptions requestOptions =
      new RequestOptions()
          .dontAnimate()
          .placeholder(R.mipmap.pic_default_picture_loading)
          .error(R.mipmap.pic_default_picture_loadfailed)
          .transform(new GlideRoundTransform(5))
          .priority(Priority.HIGH);

  public SoldDetailsEditPicAdapter(@Nullable List data) {
    super(R.layout.item_sold_details_edit_pic, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    String url = (String) item;
    ImageView imageView = helper.getView(R.id.sold_details_image);
    // the last item is the "add picture" button
    if (helper.getAdapterPosition() >= getItemCount() - 1) {
      // The add tile ignores its item's URL and hides the delete button, so it cannot be removed.
      Glide.with(mContext).load(R.mipmap.icon_pic_add).apply(requestOptions).into(imageView);
      helper.setGone(R.id.sold_details_image_delete, false);
    } else {
      helper.setGone(R.id.sold_details_image_delete, true);
      // An empty URL loads the load-failed image directly instead of starting a network request.
      if (TextUtils.isEmpty(url)) {
        Glide.with(mContext).load(R.mipmap.pic_default_picture_loadfailed).apply(requestOptions).into(imageView);
      } else {
        Glide.with(mContext).load(url).apply(requestOptions).into(imageView);
      }
    }
    // Registered on every row, including the add tile whose delete button is hidden, so the host's
    // child-click listener gets delete taps.
    helper.addOnClickListener(R.id.sold_details_image_delete);
  }
}
