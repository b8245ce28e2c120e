/*
 * Binds AgentListBean rows for the email agent list in a BaseQuickAdapter: name, email, mobile and
 * office name as text, agent and office pictures through Glide, the office background colour and a
 * selection tick. Each bind sets every one of these, using defaults where data is missing, so
 * recycled rows never keep an earlier agent's image, colour or tick.
 */
package com.obtalor.oneroof.advantage.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.AgentListBean
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.advantage.MyApplication
import com.obtalor.uikit.R

class EmailAgentListAdapter(list: MutableList<AgentListBean>)
: BaseQuickAdapter<AgentListBean, BaseViewHolder>(
        R.layout.adapter_email_agent_list, list) {
    public override fun convert(holder: BaseViewHolder, bean: AgentListBean) {
        holder.setText(R.id.join_from_agent_list_item_tv_name, bean.name)
                .setText(R.id.join_from_agent_list_item_tv_email, bean.email)
                .setText(R.id.join_from_agent_list_item_tv_phone, bean.mobile)
                .setText(R.id.join_from_agent_list_item_tv_office_name, if (bean.office == null) "-" else bean.office.name)
        val imageView: ImageView = holder.getView(R.id.join_from_agent_list_item_pic_agent)
        // An empty or null icon loads the bundled default avatar instead of a URL.
        if (TextUtils.isEmpty(bean.icon)) {
            Glide.with(mContext)
                    .load(R.mipmap.pic_default_agent_avatar)
                    .into(imageView)
        } else {
            val size = 320
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(bean.icon, size))
                    .into(imageView)
        }
        val imageOfficePhoto: ImageView = holder.getView(R.id.join_from_agent_list_item_pic_office)
        // The office picture needs both an office and a non-empty office icon; otherwise the
        // default office avatar is shown.
        if (bean.office != null && !TextUtils.isEmpty(bean.office.icon)) {
            val size = 320
            Glide.with(MyApplication.instance)
                    .load(ImageUrlUtils.ImageUrlFormat(bean.office.icon, size))
                    .into(imageOfficePhoto)
        } else {
            Glide.with(MyApplication.instance)
                    .load(R.mipmap.pic_default_office_avatar)
                    .into(imageOfficePhoto)
        }
        // Any exception here, from a null office or a colour string that parseColor rejects, is
        // logged and replaced by colorSkillsCheckYes.
        try {
            imageOfficePhoto.setBackgroundColor(Color.parseColor(bean.office.bg_color))
        } catch (e: Exception) {
            e.printStackTrace()
            imageOfficePhoto.setBackgroundColor(BaseApplication.getResColor(R.color.colorSkillsCheckYes))
        }
        val tvName = holder.getView<TextView>(R.id.join_from_agent_list_item_tv_name)
        if (tvName != null) {
            // The tick is the name's left compound drawable, chosen from isSelect on every bind.
            val check = if (bean.isSelect) R.mipmap.icon_select_more_yes else R.mipmap.icon_select_more_no
            tvName.setCompoundDrawablesWithIntrinsicBounds(check, 0, 0, 0)
        }
    }
}
