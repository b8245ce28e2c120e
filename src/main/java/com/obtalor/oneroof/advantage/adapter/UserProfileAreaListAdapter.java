/*
 * Binds chosen-area rows from UserInfoAreaBean items, showing the label. The delete button
 * forwards taps to the host as child clicks.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.UserInfoAreaBean;
import com.obtalor.uikit.R;

import java.util.List;

public class UserProfileAreaListAdapter extends BaseQuickAdapter {

  public UserProfileAreaListAdapter(@Nullable List data) {
    super(R.layout.item_user_profile_area_list, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    UserInfoAreaBean bean = (UserInfoAreaBean) item;
    helper.setText(R.id.area_name, bean.getLabel());
    // Without this registration, the host's child-click listener never receives taps on the delete
    // button.
    helper.addOnClickListener(R.id.area_delete);
  }
}
