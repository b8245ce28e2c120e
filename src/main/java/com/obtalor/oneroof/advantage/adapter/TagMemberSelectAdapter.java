/*
 * Binds member-selection rows from MainContactAgentBean items, showing only the member's avatar.
 * An empty avatar URL shows the default avatar. A non-empty one loads through Glide with the
 * application's default circle options.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.List;

public class TagMemberSelectAdapter extends BaseQuickAdapter {

  public TagMemberSelectAdapter(@Nullable List data) {
    super(R.layout.item_tag_member_select, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    MainContactAgentBean bean = (MainContactAgentBean) item;
    ImageView headImageView = helper.getView(R.id.system_message_head);
    // Glide is cleared before the default image is set, so a request still pending on this
    // recycled view cannot overwrite it.
    if (TextUtils.isEmpty(bean.getAvatar())) {
      Glide.with(mContext).clear(headImageView);
      headImageView.setImageResource(R.mipmap.pic_default_user_avatar);
    } else {
      Glide.with(mContext).load(bean.getAvatar()).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(headImageView);
    }
  }
}
