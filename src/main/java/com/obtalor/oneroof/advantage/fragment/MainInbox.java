/*
 * Shows the inbox as a list of recent conversations under a header with system-message and enquiry
 * summaries. Contacts come from the local conversation database first, then from the network: the
 * reply is filtered and written to the database, and the list is reloaded from it. Live changes
 * arrive through onConversationChange, which is registered with MsgHelper when the view is created
 * and removed in onDestroy, and they edit the list in place. The header counts come from
 * UserConfig's user data and are redrawn by systemMessageUpdate.
 */
package com.obtalor.oneroof.advantage.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.ChatApi;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ReminderSettings;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.advantage.activity.ChatDetails;
import com.obtalor.oneroof.advantage.activity.EnquiryList;
import com.obtalor.oneroof.advantage.activity.SystemMessage;
import com.obtalor.oneroof.advantage.chat.MsgHelper;
import com.obtalor.oneroof.advantage.chat.listener.OnConversationChangeObserver;
import com.obtalor.oneroof.chat.RecentContactBean;
import com.obtalor.oneroof.chat.adapter.RecentContactsAdapter;
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class MainInbox extends BaseFragment implements
        View.OnClickListener, OnConversationChangeObserver {

    private TextView messageBadge, messageLabel, enquiryLabel, enquiryBadge;
    private MyRecyclerView recyclerView;
    private RecentContactsAdapter contactsAdapter;
    /**
     * List object handed to contactsAdapter; reloads clear and refill it rather than replacing it,
     * so the adapter keeps the same reference.
     */
    private List<RecentContactBean> contacts = new ArrayList<>();
    private MySwipeRefreshLayout refreshLayout;

    /**
     * Shows the database copy at once, then asks the server, and both outcomes stop the swipe
     * spinner. On success, entries that are null or have no last mail are dropped before
     * conversationListUpdate, and the list is rebuilt from the database rather than from the
     * reply.
     */
    private void refreshContacts() {
        contacts.clear();
        contacts.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        contactsAdapter.notifyDataSetChanged();

        ChatApi.INSTANCE.recentContacts(RecentContactBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, @Nullable Object bean) {
                refreshLayout.setRefreshing(false);
                RecentContactBean[] beans = ((RecentContactBean[]) bean);
                ArrayList<RecentContactBean> data = new ArrayList<>();
                if (beans != null)
                    for (RecentContactBean tmp : beans) {
                        if (tmp != null && tmp.getLastMail() != null)
                            data.add(tmp);
                    }
                ChatConversationDbHelper.INSTANCE.conversationListUpdate(data);
                reloadContacts();
            }
        });
    }


    /**
     * Reads the list back from the database after an update, using the same steps as the first
     * half of refreshContacts.
     */
    private void reloadContacts() {
        contacts.clear();
        contacts.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = getView() == null ? null : getView().findViewById(R.id.recyclerView);
        refreshLayout = getView() == null ? null : getView().findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshContacts();
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        setToolTitle(BaseApplication.getResString(R.string.main_inbox));
        recyclerView.setVertical();
        contactsAdapter = new RecentContactsAdapter(contacts);
        recyclerView.setAdapter(contactsAdapter);

        // The header carries the system-message and enquiry rows, and the empty view is registered
        // but switched off by isUseEmpty(false). systemMessageUpdate runs here because its null
        // checks make it do nothing until the header's text views are bound.
        if (getActivity() != null && getView() != null && contactsAdapter != null) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.page_recycler_center_content, null);
            contactsAdapter.setEmptyView(EmptyView.inflater(getActivity()));
            contactsAdapter.addHeaderView(header);
            contactsAdapter.isUseEmpty(false);
            contactsAdapter.setHeaderAndEmpty(true);
            messageBadge = header.findViewById(R.id.contact_system_message_icon_new_tv);
            messageLabel = header.findViewById(R.id.contact_system_message_item_1_content);
            enquiryBadge = header.findViewById(R.id.contact_enquiry_icon_new_tv);
            enquiryLabel = header.findViewById(R.id.contact_enquiry_item_1_content);
            header.findViewById(R.id.contact_system_message_layout).setOnClickListener(this);
            header.findViewById(R.id.contact_enquiry_layout).setOnClickListener(this);
            systemMessageUpdate();
        }

        // Opens the chat for the contact at that list position, passing its user id, name,
        // conversation id and support flag.
        contactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecentContactBean bean = contacts.get(position);
                ChatDetails.Companion.start(getContext(), bean.getUserId(), bean.getName(), bean.getId(), bean.isSupport(), null, null);
            }
        });

        // A pull to refresh repeats the database-then-network load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContacts();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.contact_enquiry_layout) {
            EnquiryList.start(getActivity());
        } else if (id == R.id.contact_system_message_layout) {
            SystemMessage.start(getActivity());
        }
    }


    /**
     * Scans the list for entries with the same id; each match is replaced by the new bean and
     * notified at its adapter position, which is the list index plus the header count (with one
     * header, index 0 is position 1). When nothing matches, the conversation is inserted at the
     * top.
     */
    @Override
    public void onConversationChange(@NotNull String id, @NotNull RecentContactBean chatRecent) {
        boolean isFindItem = false;
        for (RecentContactBean bean : contacts) {
            if (TextUtils.equals(bean.getId(), id)) {
                int index = contacts.indexOf(bean);
                if (index < 0)
                    continue;
                contacts.set(index, chatRecent);
                isFindItem = true;
                contactsAdapter.notifyItemChanged(index + contactsAdapter.getHeaderLayoutCount());
            }
        }
        if (!isFindItem) {
            //新会话，插入队头
            contactsAdapter.addData(0, chatRecent);
        }
    }

    /**
     * Unregisters the observer added in onViewCreated so that MsgHelper stops calling back into
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MsgHelper.getInstance().observeConversationChange(this, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgHelper.getInstance().observeConversationChange(this, true);
    }

    /**
     * Does nothing until initListener has bound the header views. For each row, the singular
     * resource is used only when the unread count is exactly 1; its {value} placeholder gets the
     * count, and the result is parsed as HTML. The badge is shown only for counts above 0, with
     * its text from ReminderSettings.unreadMessageShowRuleToString. Example: 3 unread mails pick
     * the plural message string containing "3", and the badge is visible.
     */
    public void systemMessageUpdate() {
        if (messageBadge != null && messageLabel != null) {
            messageLabel.setText(Html.fromHtml(
                    (UserConfig.getUserData().getUnreadMail() == 1 ?
                            BaseApplication.getResString(R.string.main_contact_message_type_system_content) :
                            BaseApplication.getResString(R.string.main_contact_message_type_systems_content))
                            .replace("{value}", UserConfig.getUserData().getUnreadMail() + "")));
            messageBadge.setVisibility(UserConfig.getUserData().getUnreadMail() > 0 ? View.VISIBLE : View.GONE);
            messageBadge.setText(ReminderSettings.unreadMessageShowRuleToString(UserConfig.getUserData().getUnreadMail()));
        }
        if (enquiryBadge != null && enquiryLabel != null) {
            enquiryLabel.setText(Html.fromHtml(
                    (UserConfig.getUserData().getUnreadEnquiry() == 1 ?
                            BaseApplication.getResString(R.string.main_contact_message_type_enquiry_content) :
                            BaseApplication.getResString(R.string.main_contact_message_type_enquiries_content))
                            .replace("{value}", UserConfig.getUserData().getUnreadEnquiry() + "")));
            enquiryBadge.setVisibility(UserConfig.getUserData().getUnreadEnquiry() > 0 ? View.VISIBLE : View.GONE);
            enquiryBadge.setText(ReminderSettings.unreadMessageShowRuleToString(UserConfig.getUserData().getUnreadEnquiry()));
        }
    }
}
