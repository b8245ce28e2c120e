/*
 * Lets the user create a tag or edit an existing one, where a tag is a label plus a set of member
 * user ids held as one comma-separated string. The opener passes an add flag and, for edits, the
 * tag bean, from which the label and ids are prefilled. The member picker returns a new id string
 * through onActivityResult, and refreshMemberList rebuilds the visible list from local contacts,
 * grouped under sort-letter headers. Saving checks that a label and members exist, then sends
 * either an add or an edit request and, on success, returns to the tag list and closes.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.baseutils.bean.MainContactBean;
import com.obtalor.baseutils.bean.MainContactTableBean;
import com.obtalor.baseutils.bean.TagListBean;
import com.obtalor.baseutils.dao.ContactDao;
import com.obtalor.baseutils.db.ContactDB;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.filter.TagFilter;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.CharacterParser;
import com.obtalor.baseutils.utils.PinyinComparator;
import com.obtalor.oneroof.advantage.adapter.MainContactAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class TagEdit extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_RESULT = 0;

    private EditText labelInput;
    private TextView saveText;
    private MyRecyclerView recyclerView;
    private MainContactAdapter adapter;
    private DialogLoading loadingDialog;
    private boolean isAdd;
    /**
     * Comma-separated member ids, e.g. "12,34,56"; null or empty means no members. The header
     * count, the rebuilt rows and the save request all read this one value.
     */
    private String userIds;
    /**
     * Null when adding; in edit mode it supplies the id sent with the edit request.
     */
    private TagListBean tagBean;
    /**
     * The field is never reassigned; refreshMemberList clears and refills it and then notifies the
     * adapter.
     */
    private List<MainContactBean> members = new ArrayList<>();

    /**
     * Opens the editor, where isAdd true means create. The bean is attached only when given, so
     * for a create call it can be null and initListener then reads null.
     */
    public static void start(Context context, boolean isAdd, TagListBean listBean) {
        if (context == null) return;
        Intent intent = new Intent(context, TagEdit.class);
        intent.putExtra("isAdd", isAdd);
        if (listBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", listBean);
            intent.putExtras(bundle);
        }
        // The context is then cast to BaseActivity for the opening animation, so callers pass an
        // activity of that type.
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_edit;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.tag_edit_title;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveText = findViewById(R.id.toolbar_common_tv_right);
        labelInput = findViewById(R.id.labelInput);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // A missing extra defaults to add mode.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        tagBean = (TagListBean) getIntent().getSerializableExtra("bean");

        // Prefill happens only in edit mode with a bean; otherwise the label is empty and userIds
        // stays null, so the member header shows no count.
        if (!isAdd && tagBean != null) {
            labelInput.setText(tagBean.getLabel());
            userIds = tagBean.getUser_ids();
        }

        refreshMemberList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveText.setText(BaseApplication.getResString(R.string.save));
        labelInput.setFilters(new InputFilter[]{new TagFilter()});

        recyclerView.setVertical();
        adapter = new MainContactAdapter(members);
        recyclerView.setAdapter(adapter);
        // Shown by the adapter while members is empty, e.g. before any member is picked.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);

        saveText.setOnClickListener(this);
        findViewById(R.id.addMemberBtn).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        // result code 3: member selection saved
        if (resultCode == ResultCode.USER_TAG_ADD_MEMBER) {
            // The picker's ids replace the previous selection entirely rather than being merged
            // with it.
            userIds = data.getStringExtra("ids");
            refreshMemberList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addMemberBtn: {
                // Passes the current ids to the picker; its answer comes back through
                // onActivityResult.
                TagAddMember.start(this, userIds);
                break;
            }
            case R.id.toolbar_common_tv_right: {
                // Checks run label first, then members; the first failure shows a toast and
                // nothing is sent.
                if (TextUtils.isEmpty(labelInput.getText())) {
                    ToastUtil.show(R.string.tag_edit_tips_title);
                    break;
                }
                if (TextUtils.isEmpty(userIds)) {
                    ToastUtil.show(R.string.tag_edit_tips_members);
                    break;
                }

                // Created on first save and reused. It is dismissed when the request succeeds or
                // fails.
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();

                // A missing bean falls back to add, since an edit needs the bean's id.
                if (isAdd || tagBean == null) {
                    UserApi.tagAdd(0, labelInput.getText().toString(), userIds, new HttpListener() {
                        @Override
                        public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                            loadingDialog.dismiss();
                            // Returns to the tag list, which is started with clear-top, and then
                            // finishes this editor.
                            TagList.start(TagEdit.this);
                            TagEdit.this.finish();
                        }

                        @Override
                        public void HttpFail(int requestCode) {
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    // Differs from the add request only in also sending the bean's id.
                    UserApi.tagEdit(0, tagBean.getId(), labelInput.getText().toString(), userIds,
                            new HttpListener() {
                                @Override
                                public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                                    loadingDialog.dismiss();
                                    TagList.start(TagEdit.this);
                                    TagEdit.this.finish();
                                }

                                @Override
                                public void HttpFail(int requestCode) {
                                    loadingDialog.dismiss();
                                }
                            });
                }

                break;
            }
            default:
        }
    }

    /**
     * Rebuilds the member header text and the grouped rows from userIds. Ids with no matching
     * local contact are skipped, so the count in the header can be larger than the number of rows
     * shown.
     */
    private void refreshMemberList() {
        StringBuilder sb = new StringBuilder();
        sb.append(BaseApplication.getResString(R.string.tag_edit_members_label));
        // The count is the number of comma-separated parts, e.g. "12,34,56" gives "(3)"; with no
        // ids the label carries no count.
        if (!TextUtils.isEmpty(userIds)) {
            sb.append("(");
            sb.append(userIds.split(",").length);
            sb.append(")");
        }
        setText(R.id.memberLabel, sb);


        members.clear();
        // With no ids the list stays empty and the adapter shows its empty view.
        if (TextUtils.isEmpty(userIds)) {
            adapter.notifyDataSetChanged();
            return;
        }
        //数据提取
        boolean status = !TextUtils.isEmpty(userIds);
        List<String> ids = status ? Arrays.asList(userIds.split(",")) : null;
        List<ContactDB> contacts = ContactDao.getContactList();
        if (contacts == null || contacts.isEmpty()) return;
        List<MainContactBean> original = new ArrayList<>();
        for (MainContactBean bean : members) {
            if (bean.getItemType() != 1 &&
                    bean.getItemType() != 2) {
                continue;
            }
            original.add(bean);
        }
        members.removeAll(original);

        List<MainContactAgentBean> list = new ArrayList<>();
        CharacterParser characterParser = CharacterParser.getInstance();
        // Keeps only contacts whose user id is in the selection; the final order comes from the
        // sort below, not from the order of the ids.
        for (ContactDB contact : contacts) {
            if (contact == null || ids == null || !ids.contains(contact.getContactUserId())) {
                continue;
            }
            MainContactAgentBean agentBean = new MainContactAgentBean();
            agentBean.setId(contact.getContactUserId());
            agentBean.setUserName(contact.getContactUserName());
            agentBean.setAlias(contact.getContactUserRemark());
            agentBean.setAvatar(contact.getContactUserIcon());

            //汉字转换成小写拼音，然后截取第一个字符
            String pinyin = characterParser.getSelling(agentBean.getUserName());
            String letters = pinyin.substring(0, 1).toUpperCase();
            // 判断是否为字母
            if (letters.matches("[A-Z]")) {
                agentBean.setSortLetters(letters.toUpperCase());
            } else {
                // Anything outside A–Z after conversion, e.g. a name starting with a digit, is
                // grouped under "#".
                agentBean.setSortLetters("#");
            }
            list.add(agentBean);
        }

        // 根据a-z进行排序源数据
        Collections.sort(list, new PinyinComparator());

        // Walks the sorted list and emits a header (type 2) whenever the sort letter changes, then
        // a contact row (type 1). A header starts only on a change, so equal letters must sit
        // together after sorting. Example: letters A, A, B give header A, row, row, header B, row.
        MainContactTableBean table = null;
        for (MainContactAgentBean agentBean : list) {
            if (agentBean == null) return;
            // On the first contact the header is created here; its title then equals that
            // contact's letter, so the check below does not add a second header.
            if (table == null) {
                MainContactBean bean = new MainContactBean();
                bean.setItemType(2);
                table = new MainContactTableBean();
                table.setTitle(agentBean.getSortLetters());
                bean.setObject(table);
                members.add(bean);
            }
            if (!TextUtils.equals(table.getTitle(), agentBean.getSortLetters())) {
                MainContactBean bean = new MainContactBean();
                bean.setItemType(2);
                table = new MainContactTableBean();
                table.setTitle(agentBean.getSortLetters());
                bean.setObject(table);
                members.add(bean);
            }

            MainContactBean bean = new MainContactBean();
            bean.setItemType(1);
            bean.setObject(agentBean);
            members.add(bean);
        }

        // Notifies once, after the whole list has been rebuilt.
        adapter.notifyDataSetChanged();
    }
}
