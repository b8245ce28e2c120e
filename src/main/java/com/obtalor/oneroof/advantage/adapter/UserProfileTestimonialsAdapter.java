/*
 * Binds testimonial rows from UserInfoTestimonialsBean items, showing the body text. The delete
 * and edit buttons are registered so the host receives them as child clicks.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.UserInfoTestimonialsBean;
import com.obtalor.uikit.R;

import java.util.List;

public class UserProfileTestimonialsAdapter extends BaseQuickAdapter {

  public UserProfileTestimonialsAdapter(@Nullable List data) {
    super(R.layout.item_user_profile_testimonials, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    UserInfoTestimonialsBean bean = (UserInfoTestimonialsBean) item;
    helper.setText(R.id.profile_info_testimonials_body,bean.getBody());
    // The host's child-click listener can tell the two actions apart by the clicked view's id.
    helper.addOnClickListener(R.id.profile_info_testimonials_delete);
    helper.addOnClickListener(R.id.profile_info_testimonials_edit);
  }
}
