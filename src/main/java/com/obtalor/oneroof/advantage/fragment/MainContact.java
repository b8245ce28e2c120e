/*
 * Contacts screen that lists fixed system entries, then the user's contacts grouped under
 * alphabetical header rows, with a side index bar and a search header. All rows share the list
 * items, using item type 0 for system entries, 1 for contacts and 2 for letter headers.
 * loadContacts rebuilds the type 1 and 2 rows from the local ContactDao store and keeps the type 0
 * rows. initData adds the system rows, shows the cached contacts, then downloads the contact list,
 * saves it to ContactDao and rebuilds; onResume rebuilds as well. A tap opens a screen chosen by
 * the row's type.
 */
package com.obtalor.oneroof.advantage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.baseutils.bean.MainContactBean;
import com.obtalor.baseutils.bean.MainContactSystemBean;
import com.obtalor.baseutils.bean.MainContactTableBean;
import com.obtalor.baseutils.dao.ContactDao;
import com.obtalor.baseutils.db.ContactDB;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.CharacterParser;
import com.obtalor.baseutils.utils.PinyinComparator;
import com.obtalor.baseutils.view.WaveSideBar;
import com.obtalor.oneroof.advantage.activity.ChatUserDetails;
import com.obtalor.oneroof.advantage.activity.ContactSearch;
import com.obtalor.oneroof.advantage.activity.EnquiryList;
import com.obtalor.oneroof.advantage.activity.InspectionRequest;
import com.obtalor.oneroof.advantage.activity.ProfileHelpersKt;
import com.obtalor.oneroof.advantage.activity.SystemMessage;
import com.obtalor.oneroof.advantage.activity.TagList;
import com.obtalor.oneroof.advantage.adapter.MainContactAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class MainContact extends BaseFragment {

    /**
     * The same list is passed to the adapter and read by the index bar and the click handlers, so
     * all of them index into it.
     */
    private List<MainContactBean> items;
    private MyRecyclerView recyclerView;
    private WaveSideBar sideBar;
    private MainContactAdapter adapter;

    public MainContact() {
        items = new ArrayList<>();
    }

    /**
     * When the store is null or empty, this returns at once, leaving the current rows untouched,
     * including contacts from an earlier load.
     */
    private void loadContacts() {
        List<ContactDB> data = ContactDao.getContactList();
        if (data == null || data.isEmpty()) {
            return;
        }

        ArrayList<MainContactAgentBean> datas = new ArrayList<>();
        ArrayList<MainContactBean> list = new ArrayList<>();
        // Type 1 and 2 rows are collected first and removed afterwards. Removing them while
        // iterating items would throw ConcurrentModificationException.
        for (MainContactBean bean : items) {
            if (bean.getItemType() == 1 ||
                    bean.getItemType() == 2) {
                list.add(bean);
            }
        }
        items.removeAll(list);

        CharacterParser characterParser = CharacterParser.getInstance();
        for (int i = 0, size = data.size(); i < size; i++) {
            ContactDB contactBean = data.get(i);
            if (contactBean == null) {
                continue;
            }

            MainContactAgentBean bean = new MainContactAgentBean();
            bean.setId(contactBean.getContactUserId());
            bean.setUserName(contactBean.getContactUserName());
            bean.setAlias(contactBean.getContactUserRemark());
            bean.setAvatar(contactBean.getContactUserIcon());
            bean.setNetease_id(contactBean.getContactChatId());

            // The letter key is the first character of the name's spelling from CharacterParser,
            // upper-cased. Anything outside A-Z, such as a leading digit, goes under "#".
            String selling = characterParser.getSelling(bean.getUserName());
            String sortString = selling.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                bean.setSortLetters(sortString.toUpperCase());
            } else {
                bean.setSortLetters("#");
            }
            datas.add(bean);
        }

        //排序
        Collections.sort(datas, new PinyinComparator());

        //配置分割标题栏和联系人
        MainContactTableBean titleBean = null;
        // Example: letters A, A, B produce header A, contact, contact, header B, contact. The
        // first header is created while titleBean is still null, and the following equality check
        // then adds no second one.
        for (MainContactAgentBean bean : datas) {
            if (bean == null) {
                // A null bean ends the whole method here, before notifyDataSetChanged is reached.
                return;
            }

            if (titleBean == null) {
                MainContactBean temp = ProfileHelpersKt.createContactBean(2);
                titleBean = new MainContactTableBean();
                titleBean.setTitle(bean.getSortLetters());
                temp.setObject(titleBean);
                items.add(temp);
            }

            if (!TextUtils.equals(titleBean.getTitle(), bean.getSortLetters())) {
                MainContactBean temp = ProfileHelpersKt.createContactBean(2);
                titleBean = new MainContactTableBean();
                titleBean.setTitle(bean.getSortLetters());
                temp.setObject(titleBean);
                items.add(temp);
            }

            MainContactBean temp = new MainContactBean();
            temp.setItemType(1);
            temp.setObject(bean);
            items.add(temp);
        }
        // The adapter must already exist, so this can only run after initListener has created it.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sideBar = getView().findViewById(R.id.sideBar);
        recyclerView = getView().findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        //加入系统联系人
        MainContactBean bean = ProfileHelpersKt.createContactBean(0);
        MainContactSystemBean system = new MainContactSystemBean();
        system.setType("2");
        system.setTitle("1");
        bean.setObject(system);
        items.add(bean);

        bean = new MainContactBean();
        bean.setItemType(0);
        MainContactSystemBean enquiry = new MainContactSystemBean();
        enquiry.setType("4");
        bean.setObject(enquiry);
        items.add(bean);

        bean = new MainContactBean();
        bean.setItemType(0);
        MainContactSystemBean message = new MainContactSystemBean();
        message.setType("3");
        bean.setObject(message);
        items.add(bean);

        // Cached contacts are shown immediately, before the network request completes.
        loadContacts();
        adapter.notifyDataSetChanged();

        //download contact
        UserApi.contactList(0, MainContactAgentBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int id, String json, Headers headers, Object object) {
                MainContactAgentBean[] contacts = (MainContactAgentBean[]) object;
                if (contacts == null) {
                    return;
                }

                // The download is written to ContactDao and then read back by loadContacts, so the
                // list shows the store's contents rather than the raw response. On failure, the
                // cached rows stay as they are.
                ContactDao.updateContactList(contacts);
                loadContacts();
            }

            @Override
            public void HttpFail(int id) {

            }
        });
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        setToolTitle(BaseApplication.getResString(R.string.main_contact));
        recyclerView.setVertical();
        // The adapter is created over items here; initData, loadContacts and onResume call
        // notifyDataSetChanged on it.
        adapter = new MainContactAdapter(items);
        recyclerView.setAdapter(adapter);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.head_main_contact_search, null, false);
        // The search layout is added as an adapter header, so adapter positions are offset from
        // items indices by the header count.
        adapter.addHeaderView(footer);
        //设置右侧SideBar触摸监听
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (items == null || items.isEmpty()) {
                    return;
                }

                int size = items.size();
                for (int i = 0; i < size; i++) {
                    MainContactBean bean = items.get(i);
                    if (bean.getItemType() != 2) {
                        continue;
                    }

                    if (!(bean.getObject() instanceof MainContactTableBean)) {
                        continue;
                    }

                    MainContactTableBean contactBean = (MainContactTableBean) bean.getObject();
                    if (contactBean == null) {
                        continue;
                    }

                    if (TextUtils.equals(contactBean.getTitle(), index)) {
                        // Example: with one header view and a letter header at items index 5, the
                        // list scrolls to adapter position 6.
                        recyclerView.scrollToPositionWithOffset(adapter.getHeaderLayoutCount() + i);
                        return;
                    }
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (items == null || items.isEmpty()) {
                    return;
                }

                if (items.get(position) == null) {
                    return;
                }

                MainContactBean bean = items.get(position);
                if (bean.getItemType() == 2) {
                    return;
                }

                // System rows open a screen according to their type string: "1" inspection
                // requests, "2" enquiry list, "3" tag list, "4" system messages. initData adds
                // rows only for "2", "3" and "4".
                if (bean.getItemType() == 0) {
                    if (!(bean.getObject() instanceof MainContactSystemBean)) {
                        return;
                    }

                    MainContactSystemBean systemBean = (MainContactSystemBean) bean.getObject();
                    if (TextUtils.equals(systemBean.getType(), "1")) {
                        InspectionRequest.start(getActivity());
                    }

                    if (TextUtils.equals(systemBean.getType(), "2")) {
                        EnquiryList.start(getActivity());
                    }

                    if (TextUtils.equals(systemBean.getType(), "3")) {
                        TagList.start(getActivity());
                    }

                    if (TextUtils.equals(systemBean.getType(), "4")) {
                        SystemMessage.start(getActivity());
                    }
                    return;
                }

                if (bean.getItemType() != 1) {
                    return;
                }

                if (!(bean.getObject() instanceof MainContactAgentBean)) {
                    return;
                }

                // Contact rows open the user details screen with the chat id that loadContacts
                // copied from the store.
                MainContactAgentBean agent = (MainContactAgentBean) bean.getObject();
                ChatUserDetails.start(getActivity(), agent.getNetease_id());
            }
        });
        footer.findViewById(R.id.llvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactSearch.start(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up ContactDao changes made while another screen was in
        // front.
        loadContacts();
        adapter.notifyDataSetChanged();
    }
}
