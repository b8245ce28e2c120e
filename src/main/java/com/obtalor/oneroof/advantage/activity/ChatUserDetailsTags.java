/*
 * Edits the tags on a contact. The user can pick tags from a server-provided list, or type new
 * ones into a chip editor. `selectedTags` mirrors the chips in `tagsEdit` index for index. Each
 * path that adds a chip also calls `addTag`, and a chip removal deletes the same index.
 * `initListener` preloads the contact's current tags and fetches the full tag list into `allTags`
 * for the flow layout. Saving splits the selection into existing ids and new labels for
 * `UserApi.contactTagsEdit`. `openDetailsAndFinish` then returns the updated bean.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FriendBean;
import com.obtalor.baseutils.bean.TagListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.filter.TagFilter;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.flowLayout.TagAdapter;
import com.obtalor.baseutils.flowLayout.TagFlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.view.TagsEditText;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Headers;

public class ChatUserDetailsTags extends BaseActivity {

    private TagsEditText tagsEdit;
    private TagFlowLayout tagFlowLayout;

    /**
     * Holds the server tag list in flow-layout order, so a clicked position indexes straight into
     * it.
     */
    private List<TagListBean> allTags = new ArrayList<>();
    /**
     * Kept in the same order as the chips in `tagsEdit`, because chip removal deletes by index.
     */
    private List<TagListBean> selectedTags = new ArrayList<>();

    /**
     * Opens this screen for a result with request code 0 from a BaseActivity. ChatUserDetailsSet
     * reads the result in its `onActivityResult`.
     */
    public static void start(Context context, FriendBean friendBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatUserDetailsTags.class);
        if (friendBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", friendBean);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity) context).startActivityForResult(intent, 0);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.chat_user_details_tag_title;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user_details_tag;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveText = findViewById(R.id.toolbar_common_tv_right);

        tagsEdit = findViewById(R.id.act_chat_user_details_tag_tagsEdit);
        tagFlowLayout = findViewById(R.id.act_chat_user_details_tag_flowLayout);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        FriendBean friendBean = (FriendBean) getIntent().getSerializableExtra("bean");

        if (friendBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        this.friendBean = friendBean;

        // Each existing tag goes into both `selectedTags` and the chip editor, keeping the two
        // lists aligned. Null entries are skipped in both.
        if (friendBean.getTags() != null) {
            for (TagListBean tagListBean : friendBean.getTags()) {
                if (tagListBean == null) {
                    continue;
                }

                addTag(tagListBean.getLabel(), tagListBean.getId());

                List<String> tags = tagsEdit.getTags();
                tags.add(tagListBean.getLabel());
                tagsEdit.setTags(tags);
            }
        }

        // The full tag list loads behind a loading dialog. On failure the flow layout stays empty,
        // but typed tags still work.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();

        UserApi.tagList(0, TagListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int requestCode, String url, Headers headers, Object obj) {
                loadingDialog.dismiss();

                TagListBean[] result = (TagListBean[]) obj;
                if (result == null) {
                    return;
                }
                // The list is cleared first, so a repeat load does not duplicate entries.
                allTags.clear();
                for (TagListBean tagListBean : result) {
                    allTags.add(tagListBean);
                }
                tagFlowLayout.setAdapter(new TagAdapter<TagListBean>(allTags) {
                    @Override
                    public View getView(FlowLayout parent, int position, TagListBean tagListBean) {
                        TextView textView = new TextView(ChatUserDetailsTags.this);
                        textView.setText(tagListBean.getLabel());
                        textView.setTextColor(BaseApplication.getResColor(R.color.colorAccent));
                        textView.setBackgroundResource(R.drawable.drawable_user_profile_service_areas);
                        return textView;
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveText.setText(BaseApplication.getResString(R.string.save));
        // `TagFilter` limits what can be typed as a tag.
        tagsEdit.setFilters(new InputFilter[]{new TagFilter()});

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTags(ChatUserDetailsTags.this);
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagListBean tagListBean = allTags.get(position);
                // A tag already selected with the same id and label leaves the size unchanged, and
                // then no chip is added. This keeps the chips and `selectedTags` in step.
                int sizeBefore = selectedTags.size();
                addTag(tagListBean.getLabel(), tagListBean.getId());
                if (selectedTags.size() == sizeBefore) {
                    return false;
                }

                List<String> tags = tagsEdit.getTags();
                tags.add(tagListBean.getLabel());
                tagsEdit.setTags(tags);
                return false;
            }
        });

        tagsEdit.setTagsListener(new TagsEditText.TagsEditListener() {
            @Override
            public void onEditingFinished() {

            }

            @Override
            public void onTagsChanged(Collection<String> tags) {

            }

            @Override
            public void onEnterAdd(String tag) {
                // Typed tags have no id. They are always appended and later submitted as new
                // labels.
                addTag(tag, null);
            }

            @Override
            public void onRemove(int remove) {
                // Removes by index, which relies on `selectedTags` matching the chip order.
                selectedTags.remove(remove);
            }
        });
    }

    /**
     * Skips a tag only when it has an id and a selected tag has the same id and label. Tags
     * without an id are always added, and an empty id is never stored.
     */
    private void addTag(String label, String id) {
        if (!TextUtils.isEmpty(id)) {
            for (TagListBean tagListBean : selectedTags) {
                if (TextUtils.equals(tagListBean.getId(), id) && TextUtils.equals(tagListBean.getLabel(), label)) {
                    return;
                }
            }
        }

        TagListBean tagListBean = new TagListBean();
        tagListBean.setLabel(label);
        if (!TextUtils.isEmpty(id)) {
            tagListBean.setId(id);
        }

        selectedTags.add(tagListBean);
    }

    static void submitTags(ChatUserDetailsTags chatUserDetailsTags) {
        if (chatUserDetailsTags.loadingDialog == null) {
            chatUserDetailsTags.loadingDialog = new DialogLoading(chatUserDetailsTags);
        }
        chatUserDetailsTags.loadingDialog.showLoading();
        // New tags (without id) are sent by label, existing tags by id
        StringBuilder label = new StringBuilder();
        // For example, with a selection of {id "7", "a"}, {no id, "b"} and {id "9", "c"}, the
        // labels string is "b" and the ids string is "7,9". Either string is empty when no tag
        // falls in that group.
        for (TagListBean tagListBean : chatUserDetailsTags.selectedTags) {
            if (!TextUtils.isEmpty(tagListBean.getId())) {
                continue;
            }
            if (label.length() != 0) {
                label.append(",");
            }
            label.append(tagListBean.getLabel());
        }
        final String labelStr = label.toString();

        StringBuilder id = new StringBuilder();
        for (TagListBean tagListBean : chatUserDetailsTags.selectedTags) {
            if (TextUtils.isEmpty(tagListBean.getId())) {
                continue;
            }
            if (id.length() != 0) {
                id.append(",");
            }
            id.append(tagListBean.getId());
        }
        String idStr = id.toString();

        // A failed request closes only the dialog, and the selection stays as edited.
        UserApi.contactTagsEdit(0, chatUserDetailsTags.friendBean.getId(), idStr, labelStr, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                chatUserDetailsTags.loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int requestCode, String url, Headers headers, Object obj) {
                chatUserDetailsTags.loadingDialog.dismiss();
                // On success, the chosen tags go back to ChatUserDetailsSet as result 5 and this
                // screen finishes. On failure, the screen stays open.
                openDetailsAndFinish(chatUserDetailsTags);
            }
        });
    }

    static void openDetailsAndFinish(ChatUserDetailsTags chatUserDetailsTags) {
        // Labels are joined with ", " for display on the previous screen. For example, "a" and "b"
        // give "a, b".
        StringBuilder labels = new StringBuilder();
        for (TagListBean tagListBean : chatUserDetailsTags.selectedTags) {
            if (labels.length() != 0) {
                labels.append(", ");
            }
            labels.append(tagListBean.getLabel());
        }
        // The bean gets the `selectedTags` list itself, with new tags carrying no id, and is sent
        // back under "bean" for ChatUserDetailsSet to copy.
        chatUserDetailsTags.friendBean.setTags(chatUserDetailsTags.selectedTags);
        Intent intent = new Intent();
        intent.putExtra("tagsLabel", labels.toString());
        intent.putExtra("bean", chatUserDetailsTags.friendBean);
        chatUserDetailsTags.setResult(ResultCode.USER_CONTACT_TAG_EDIT, intent);
        chatUserDetailsTags.finish();
    }

    DialogLoading loadingDialog;
    private FriendBean friendBean;

    private TextView saveText;
}
