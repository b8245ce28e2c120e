/*
 * Binds each recent-contact entry to item_recent_contacts: name, the last mail's intro or an empty
 * string when there is none, unread count, avatar, and the update time as a feed time.
 */
package com.obtalor.oneroof.chat.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.chat.RecentContactBean
import com.obtalor.uikit.R

class RecentContactsAdapter(list: List<RecentContactBean>):
        BaseQuickAdapter<RecentContactBean, BaseViewHolder>(R.layout.item_recent_contacts,list) {

    override fun convert(helper: BaseViewHolder, item: RecentContactBean) {
        helper.setText(R.id.tv_user_name, item.name)
        helper.setText(R.id.tv_message, item.lastMail?.getIntro() ?:"")
        helper.setText(R.id.tv_count, "${item.unreadCount}")
        // The badge is set to the count first but is visible only when unreadCount is nonzero, so
        // a "0" is never shown.
        helper.setGone(R.id.tv_count, item.unreadCount != 0)

        val headImg = helper.getView<ImageView>(R.id.iv_avatar)

        // An empty avatar URL shows the default avatar; otherwise the URL is formatted with 320
        // and loaded.
        if (TextUtils.isEmpty(item.avatar)) {
            headImg.setImageResource(R.mipmap.pic_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.avatar, 320), headImg)
        }

        helper.setText(R.id.tv_time, DateUtils.getFeedTime(item.updateAt))
    }
}
