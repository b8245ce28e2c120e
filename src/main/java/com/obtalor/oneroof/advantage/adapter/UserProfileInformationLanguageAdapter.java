/*
 * Binds language choice rows from LanguageBean items, showing the label and a checked or unchecked
 * icon taken from the selection flag.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.LanguageBean;
import com.obtalor.uikit.R;

import java.util.List;

public class UserProfileInformationLanguageAdapter extends BaseQuickAdapter {

  public UserProfileInformationLanguageAdapter(@Nullable List data) {
    super(R.layout.item_user_profile_information_language, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    LanguageBean bean = (LanguageBean) item;
    helper.setText(R.id.user_profile_information_language, bean.getLabel());
    // Both states set an icon explicitly, so a recycled row never keeps the previous row's check
    // state; toggling it is left to the host.
    if (bean.isSelect()) {
      helper.setImageResource(R.id.user_profile_information_select, R.mipmap.icon_check_yes);
    } else {
      helper.setImageResource(R.id.user_profile_information_select, R.mipmap.icon_check_no);
    }
  }
}
