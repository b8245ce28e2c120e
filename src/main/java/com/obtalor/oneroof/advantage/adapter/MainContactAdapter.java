/*
 * Binds a mixed contact list with three kinds of row: system messages, agents and section titles.
 * The multi-item base adapter picks a layout from each item's type. convert switches on the
 * holder's view type and checks that the wrapped object has the matching class before casting, so
 * an item whose type and payload disagree is left unbound.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.baseutils.bean.MainContactBean;
import com.obtalor.baseutils.bean.MainContactSystemBean;
import com.obtalor.baseutils.bean.MainContactTableBean;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.List;

public class MainContactAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Whether agent rows show a selection check mark. It is false until setShowCheck is called.
     */
    private boolean showCheck = false;

    public MainContactAdapter(@Nullable List data) {
        super(data);
        // Type 1 is an agent row, type 2 a section title and type 0 a system message, matching the
        // cases in convert.
        addItemType(1, R.layout.adapter_main_contact);
        addItemType(2, R.layout.adapter_main_contact_title);
        addItemType(0, R.layout.adapter_main_contact_message);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MainContactBean mainContactBean = (MainContactBean) item;
        // Items with no wrapped object are not bound at all.
        if (mainContactBean.getObject() == null) return;
        switch (helper.getItemViewType()) {
            case 0:
                if (mainContactBean.getObject() instanceof MainContactSystemBean) {
                    MainContactSystemBean systemBean = (MainContactSystemBean) mainContactBean.getObject();

                    if (systemBean != null) {

                        ImageView imageView = helper.getView(R.id.iv_avatar);
                        TextView title = helper.getView(R.id.tv_title);
                        TextView content = helper.getView(R.id.tv_content);
                        // A missing title becomes an empty string written back into the bean, so
                        // the {value} substitutions below never receive null.
                        if (TextUtils.isEmpty(systemBean.getTitle())) {
                            systemBean.setTitle("");
                        }
                        // The type string picks the icon, title and content. "1" and "2" insert
                        // the title into an HTML template, "3" uses fixed text, and any other
                        // string takes the generic system style.
                        switch (systemBean.getType()) {
                            case "1":
                                imageView.setImageResource(R.mipmap.icon_message_type_friend);
                                title.setText(BaseApplication.getResString(R.string.main_contact_message_type_friend_title));
                                // The template is parsed as HTML after {value} is replaced, so
                                // markup in the resource string styles the inserted title.
                                content.setText(Html.fromHtml(BaseApplication.getResString(R.string.main_contact_message_type_friend_content).replace("{value}", systemBean.getTitle())));
                                break;
                            case "2":
                                imageView.setImageResource(R.mipmap.icon_message_type_enquiry);
                                title.setText(BaseApplication.getResString(R.string.main_contact_message_type_enquiry_title));
                                content.setText(Html.fromHtml(BaseApplication.getResString(R.string.main_contact_message_type_enquiry_content).replace("{value}", systemBean.getTitle())));
                                break;
                            case "3":
                                imageView.setImageResource(R.mipmap.icon_message_type_tag);
                                title.setText(BaseApplication.getResString(R.string.main_contact_message_type_tag_title));
                                content.setText(BaseApplication.getResString(R.string.main_contact_message_type_tag_content));
                                break;
                            default:
                                imageView.setImageResource(R.mipmap.icon_message_type_system);
                                title.setText(BaseApplication.getResString(R.string.main_contact_message_type_system_title));
                                // Here the title itself becomes the content, with a default text
                                // when it is empty. Since a missing title was set to an empty
                                // string above, it always takes the default.
                                if (TextUtils.isEmpty(systemBean.getTitle())) {
                                    content.setText(BaseApplication.getResString(R.string.main_contact_message_type_system_content));
                                } else {
                                    content.setText(systemBean.getTitle());
                                }
                                break;
                        }

                    }
                }
                break;
            case 1:
                if (mainContactBean.getObject() instanceof MainContactAgentBean) {
                    MainContactAgentBean agentBean = (MainContactAgentBean) mainContactBean.getObject();

                    if (agentBean != null) {
                        helper.setText(R.id.tv_name, agentBean.getUserName());
                        ImageView avatar = helper.getView(R.id.iv_avatar);

                        // An empty avatar clears any pending Glide load before the default picture
                        // is set, so a recycled row does not show a previous agent's photo. A
                        // non-empty URL loads with the application's default circle options.
                        if (TextUtils.isEmpty(agentBean.getAvatar())) {
                            Glide.with(mContext).clear(avatar);
                            avatar.setImageResource(R.mipmap.pic_default_user_avatar);
                        } else {
                            Glide.with(mContext)
                                    .load(agentBean.getAvatar())
                                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                                    .into(avatar);
                        }

                        // When checks are shown, the icon follows the agent bean's isSelect flag.
                        // When they are hidden, the check view is gone whatever the selection.
                        if (showCheck) {
                            helper.setGone(R.id.iv_check, true);
                            if (agentBean.isSelect()) {
                                helper.setImageResource(R.id.iv_check, R.mipmap.icon_check_yes);
                            } else {
                                helper.setImageResource(R.id.iv_check, R.mipmap.icon_check_no);
                            }

                        } else {
                            helper.setGone(R.id.iv_check, false);
                        }
                    }

                }

                break;
            case 2:
                // Title rows bind only their title text.
                if (mainContactBean.getObject() instanceof MainContactTableBean) {

                    MainContactTableBean tableBean = (MainContactTableBean) mainContactBean.getObject();

                    if (tableBean != null) {
                        helper.setText(R.id.tv_table_title, tableBean.getTitle());
                    }
                }
                break;
        }
    }

    /**
     * Setting the flag does not refresh the list. The caller has to notify the adapter before
     * bound agent rows show or hide their check marks.
     */
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }
}
