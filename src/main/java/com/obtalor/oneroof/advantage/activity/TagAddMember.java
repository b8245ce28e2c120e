/*
 * Lets the user pick contacts as tag members and returns their ids as a comma-separated string. It
 * loads contacts from the local store, sorts them by the first letter of their pinyin, and inserts
 * a header item (type 2) before each letter group of contact items (type 1). A side bar jumps to a
 * letter header. Taps toggle a contact's selection and rebuild the horizontal strip of selected
 * members. Ids passed in when the screen opens are pre-selected.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.baseutils.bean.MainContactBean;
import com.obtalor.baseutils.bean.MainContactTableBean;
import com.obtalor.baseutils.dao.ContactDao;
import com.obtalor.baseutils.db.ContactDB;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.CharacterParser;
import com.obtalor.baseutils.utils.PinyinComparator;
import com.obtalor.baseutils.view.WaveSideBar;
import com.obtalor.oneroof.advantage.adapter.MainContactAdapter;
import com.obtalor.oneroof.advantage.adapter.TagMemberSelectAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TagAddMember extends BaseActivity {

    private MyRecyclerView contactRecyclerView;
    private MainContactAdapter contactAdapter;
    private MyRecyclerView selectedRecyclerView;
    private TagMemberSelectAdapter selectedAdapter;
    private TextView saveButton;
    private WaveSideBar sideBar;

    /**
     * The flat list behind the contact adapter, mixing type 2 letter headers with type 1 contact
     * items.
     */
    private List<MainContactBean> items = new ArrayList<>();
    /**
     * Rebuilt from items by updateSelectedMembers, in list order.
     */
    private List<MainContactAgentBean> selectedMembers = new ArrayList<>();

    private String selectedIds;

    /**
     * Starts the screen for a result with request code 0. "ids" is added only when the string is
     * non-empty, and the context must be a BaseActivity.
     */
    public static void start(Context context, String selectedIds) {
        if (context == null) return;

        Intent intent = new Intent(context, TagAddMember.class);
        if (!TextUtils.isEmpty(selectedIds)) intent.putExtra("ids", selectedIds);

        ((BaseActivity) context).startActivityForResult(intent, 0);

        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.tag_edit_title;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_add_member;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveButton = findViewById(R.id.toolbar_common_tv_right);
        contactRecyclerView = findViewById(R.id.recyclerView);
        selectedRecyclerView = findViewById(R.id.group_add_member_rv_selected);
        sideBar = findViewById(R.id.side_bar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveButton.setText(BaseApplication.getResString(R.string.save));

        contactRecyclerView.setVertical();
        selectedRecyclerView.setHorizontal();

        /* Contact */
        contactAdapter = new MainContactAdapter(items);
        contactRecyclerView.setAdapter(contactAdapter);

        /* Selected */
        selectedAdapter = new TagMemberSelectAdapter(selectedMembers);
        selectedRecyclerView.setAdapter(selectedAdapter);

        /* 显示check */
        contactAdapter.setShowCheck(true);

        /* 通讯录快速检索 */
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Finds the first type 2 header whose title matches the tapped letter. The scroll
                // position adds the adapter's header count, because adapter positions include
                // header views.
                if (TagAddMember.this.items == null || TagAddMember.this.items.isEmpty()) return;

                for (int i = 0, size = TagAddMember.this.items.size(); i < size; i++) {
                    MainContactBean bean = TagAddMember.this.items.get(i);

                    if (bean.getItemType() != 2) continue;
                    if (!(bean.getObject() instanceof MainContactTableBean)) continue;

                    MainContactTableBean table = (MainContactTableBean) bean.getObject();
                    if (table == null) continue;

                    if (TextUtils.equals(table.getTitle(), index)) {
                        contactRecyclerView.scrollToPositionWithOffset(i + contactAdapter.getHeaderLayoutCount());
                        break;
                    }
                }
            }
        });

        /* 保存 */
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids of the selected type 1 items with commas. For example, selected
                // ids 3 and 7 give "3,7", and no selection gives an empty string.
                StringBuilder sb = new StringBuilder();

                for (MainContactBean item : items) {
                    if (item.getItemType() != 1) continue;
                    if (!(item.getObject() instanceof MainContactAgentBean)) continue;

                    MainContactAgentBean agent = (MainContactAgentBean) item.getObject();

                    if (agent == null) continue;

                    if (agent.isSelect()) {
                        if (sb.length() != 0) {
                            sb.append(",");
                        }

                        sb.append(agent.getId());
                    }
                }

                Intent intent = new Intent();

                intent.putExtra("ids", sb.toString());

                // The result goes back under "ids" with ResultCode.USER_TAG_ADD_MEMBER as the
                // result code.
                setResult(ResultCode.USER_TAG_ADD_MEMBER, intent);

                finish();

                closeActivityAnim();
            }
        });

        contactRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes items directly. A header item holds a table bean, not
                // an agent, so the instanceof check ignores taps on it.
                MainContactBean bean = items.get(position);

                if (bean == null) return;

                if (!(bean.getObject() instanceof MainContactAgentBean)) return;

                MainContactAgentBean agent = (MainContactAgentBean) bean.getObject();

                if (agent.isSelect()) {
                    agent.setSelect(false);
                } else {
                    agent.setSelect(true);
                }

                adapter.notifyItemChanged(position);

                // Rebuilds the selected strip after each toggle so it matches the list's
                // selection.
                updateSelectedMembers();
            }
        });
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        List<String> ids = null;
        // The id string is saved to selectedIds and split on commas. For example, "3,7" becomes
        // ["3","7"], and an absent or empty extra leaves ids null.
        if (!TextUtils.isEmpty(selectedIds = getIntent().getStringExtra("ids"))) {
            ids = Arrays.asList(selectedIds.split(","));
        }

        List<ContactDB> dataList = ContactDao.getContactList();

        // With no stored contacts, only the selected strip is refreshed, which leaves it empty.
        if (dataList == null || dataList.isEmpty()) {
            updateSelectedMembers();
            return;
        }

        List<MainContactBean> temps = new ArrayList<>();

        // Removes existing contact and header items before rebuilding, and keeps items of any
        // other type.
        for (MainContactBean item : items) {
            if (item.getItemType() != 1 && item.getItemType() != 2) {
                continue;
            }

            temps.add(item);
        }

        items.removeAll(temps);

        List<MainContactAgentBean> agents = new ArrayList<>();

        CharacterParser parser = CharacterParser.getInstance();
        MainContactTableBean currentTable = null;

        for (ContactDB contactDB : dataList) {
            if (contactDB == null) continue;

            MainContactAgentBean agent = new MainContactAgentBean();

            agent.setId(contactDB.getContactUserId());
            agent.setUserName(contactDB.getContactUserName());
            agent.setAlias(contactDB.getContactUserRemark());
            agent.setAvatar(contactDB.getContactUserIcon());

            // A contact is pre-selected only when its id appears exactly in the list parsed from
            // the intent.
            if (ids != null && ids.contains(contactDB.getContactUserId())) {
                agent.setSelect(true);
            } else {
                agent.setSelect(false);
            }

            // The group letter is the upper-cased first character of the name's pinyin. A letter
            // A–Z is kept, and anything else, such as a digit, falls into "#".
            String pinyin = parser.getSelling(agent.getUserName()).substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                agent.setSortLetters(pinyin.toUpperCase());
            } else {
                agent.setSortLetters("#");
            }

            agents.add(agent);
        }

        // Sorting comes before grouping so that contacts sharing a letter are adjacent, and a new
        // header is added only when the letter changes. For example, sorted letters A, A, B give
        // header A, contact, contact, header B, contact.
        Collections.sort(agents, new PinyinComparator());

        for (MainContactAgentBean bean : agents) {

            // A null entry ends the grouping loop, and no later agents are added.
            if (bean == null) break;

            // The first contact always opens a new header. After that, headers are created only on
            // a letter change.
            if (currentTable == null) {
                MainContactBean table = ProfileHelpersKt.createContactBean(2);
                currentTable = new MainContactTableBean();
                currentTable.setTitle(bean.getSortLetters());
                table.setObject(currentTable);
                items.add(table);
            }

            if (!TextUtils.equals(currentTable.getTitle(), bean.getSortLetters())) {

                MainContactBean table = ProfileHelpersKt.createContactBean(2);

                currentTable = new MainContactTableBean();

                currentTable.setTitle(bean.getSortLetters());

                table.setObject(currentTable);

                items.add(table);

            }

            MainContactBean main = new MainContactBean();

            main.setItemType(1);

            main.setObject(bean);

            items.add(main);
        }

        contactAdapter.notifyDataSetChanged();

        updateSelectedMembers();
    }

    /**
     * Collects every selected agent in items, whether pre-selected from the intent or tapped, and
     * redraws the horizontal strip.
     */
    private void updateSelectedMembers() {
        selectedMembers.clear();

        for (MainContactBean item : items) {
            if (item == null || !(item.getObject() instanceof MainContactAgentBean)) continue;

            MainContactAgentBean agent = (MainContactAgentBean) item.getObject();

            if (agent != null && agent.isSelect()) {
                selectedMembers.add(agent);
            }
        }

        selectedAdapter.notifyDataSetChanged();
    }
}
