/*
 * Binds recent-chat rows from RecentMessageBean items, showing name, message body, chat time and
 * an avatar. The avatar and display name come from the local contact record for the message
 * receiver when one exists. The name from that record is written back onto the bean before it is
 * displayed.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.RecentMessageBean;
import com.obtalor.baseutils.dao.ContactDao;
import com.obtalor.baseutils.db.ContactDB;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.List;

public class MainInboxAdapter extends BaseQuickAdapter {

  public MainInboxAdapter(@Nullable List data) {
    super(R.layout.item_main_inbox, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    // Items must be RecentMessageBean; any other type fails at this cast.
    RecentMessageBean bean = (RecentMessageBean) item;
    // Stays null when there is no receiver id or no matching contact, which sends the avatar to
    // the default-image branch below.
    String userIcon = null;
    if (!TextUtils.isEmpty(bean.getMsgReceiverUserId())) {
      ContactDB contact = ContactDao.getContact(bean.getMsgReceiverUserId());
      if (contact != null) {
        userIcon = contact.getContactUserIcon();
        // a contact remark takes precedence over the contact's own name
        if (!TextUtils.isEmpty(contact.getContactUserRemark())) {
          bean.setUserName(contact.getContactUserRemark());
        } else {
          bean.setUserName(contact.getContactUserName());
        }
      }
    }
    // When no contact was found, the bean keeps whatever name it already carried.
    helper.setText(R.id.info_name, bean.getUserName());
    helper.setText(R.id.info_content, bean.getMessageBody());
    helper.setText(R.id.info_time, DateUtils.getRuleTimeFromChat(bean.getDate()));
    ImageView userAvatar = helper.getView(R.id.info_head);
    // Glide's pending request on this recycled view is cleared first, so an earlier load for
    // another row cannot finish later and replace the default avatar.
    if (TextUtils.isEmpty(userIcon)) {
      Glide.with(mContext).clear(userAvatar);
      userAvatar.setImageResource(R.mipmap.pic_default_user_avatar);
    } else {
      Glide.with(mContext).load(userIcon).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(userAvatar);
    }
  }
}
