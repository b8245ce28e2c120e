/*
 * Binds selectable area rows from UserInfoAreaBean items, showing the label and an icon chosen by
 * the selection flag.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.UserInfoAreaBean;
import com.obtalor.uikit.R;

import java.util.List;

public class UserProfileAreaAddAdapter extends BaseQuickAdapter {

  public UserProfileAreaAddAdapter(@Nullable List data) {
    super(R.layout.item_user_profile_area_add, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    UserInfoAreaBean bean = (UserInfoAreaBean) item;
    helper.setText(R.id.user_profile_pic_model, bean.getLabel());
    // Selected areas show the check icon; unselected ones show the add icon. Both branches set an
    // icon so a recycled row never keeps the previous state.
    if (bean.isSelect()) {
      helper.setImageResource(R.id.user_profile_pic_button, R.mipmap.icon_check_yes);
    } else {
      helper.setImageResource(R.id.user_profile_pic_button, R.mipmap.icon_user_profile_area_add);
    }
  }
}
