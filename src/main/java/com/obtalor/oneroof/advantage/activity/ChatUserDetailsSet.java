/*
 * Lets the user edit a contact's alias and description, and links to the tag editor. `start`
 * passes the FriendBean in, and `initListener` fills the fields and a joined tag line from it.
 * Tapping the tag row opens ChatUserDetailsTags. `onActivityResult` copies the tags that screen
 * returns into the same bean. On save, the alias and description are written into the bean's
 * remark. Contacts are then saved through `UserApi.contactEdit` before `finishWithResult` hands
 * the bean back. Non-contacts are handed back straight away.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FriendBean;
import com.obtalor.baseutils.bean.TagListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class ChatUserDetailsSet extends BaseActivity implements View.OnClickListener {

    private TextView saveText;

    private EditText aliasEdit;

    private EditText descriptionEdit;

    private FriendBean friendBean;

    /**
     * Opens this screen for a result with request code 0. The context must be a BaseActivity
     * because of the casts. When friendBean is null, the opened screen shows an error and closes.
     */
    public static void start(Context context, FriendBean friendBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatUserDetailsSet.class);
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
        toolBarConfig.titleResId = R.string.chat_user_details_set;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user_details_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        aliasEdit = findViewById(R.id.act_chat_user_details_set_alias_edit);
        descriptionEdit = findViewById(R.id.act_chat_user_details_set_description_edit);

        saveText = findViewById(R.id.toolbar_common_tv_right);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        friendBean = (FriendBean) getIntent().getSerializableExtra("bean");

        if (friendBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        // Without a remark the fields stay blank and the tag line is not filled, even if the bean
        // has tags.
        if (friendBean.getRemark() != null) {
            aliasEdit.setText(friendBean.getRemark().getAlias());
            descriptionEdit.setText(friendBean.getRemark().getDescription());

            if (friendBean.getTags() != null && !friendBean.getTags().isEmpty()) {
                // Tag labels are joined with ", ". For example, labels "work" and "gym" show as
                // "work, gym".
                StringBuilder textBuilder = new StringBuilder();
                for (TagListBean tagListBean : friendBean.getTags()) {
                    if (!TextUtils.isEmpty(textBuilder)) {
                        textBuilder.append(", ");
                    }
                    textBuilder.append(tagListBean.getLabel());
                }
                setText(R.id.act_chat_user_details_set_tag_tv, textBuilder);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveText.setText(BaseApplication.getResString(R.string.save));
        saveText.setOnClickListener(this);
        findViewById(R.id.act_chat_user_details_set_tag_cl).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 carrying "tagsLabel" replaces the shown tag text, and the saved tags go
        // into the bean handed back. Any other result is ignored.
        if (resultCode == ResultCode.USER_CONTACT_TAG_EDIT && data != null) {
            setText(R.id.act_chat_user_details_set_tag_tv, data.getStringExtra("tagsLabel"));
            friendBean.setTags(((FriendBean) data.getSerializableExtra("bean")).getTags());
        }
    }

    /**
     * Returns the whole edited bean, including any tags changed in the tag editor, under the
     * "bean" extra with `USER_CONTACT_EDIT`.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", friendBean);
        intent.putExtras(bundle);
        setResult(ResultCode.USER_CONTACT_EDIT, intent);
        finish();
        closeActivityAnim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right:
                // Saving needs a remark to write into. Without one, the user sees an error and
                // stays on the screen.
                if (friendBean == null || friendBean.getRemark() == null) {
                    ToastUtil.show(R.string.tips_error);
                    return;
                }
                // The remark is changed in place before the request. After a failed save the bean
                // already holds the new text, although no result is returned.
                friendBean.getRemark().setAlias(aliasEdit.getText().toString());
                friendBean.getRemark().setDescription(descriptionEdit.getText().toString());

                // Only existing contacts are saved on the server; otherwise the edit is handed back
                if (friendBean.isContact()) {
                    if (loadingDialog == null) {
                        loadingDialog = new DialogLoading(this);
                    }
                    loadingDialog.showLoading();
                    UserApi.contactEdit(0, friendBean.getId(), friendBean.getRemark().getAlias(), friendBean.getRemark().getDescription(), new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            // On failure only the dialog closes, so the user can retry.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void HttpSucceed(int requestCode, String url, Headers headers, Object obj) {
                            loadingDialog.dismiss();
                            ToastUtil.show(R.string.tips_succeed);
                            finishWithResult();
                        }
                    });
                } else {
                    finishWithResult();
                }
                break;
            case R.id.act_chat_user_details_set_tag_cl:
                // Passes the current bean so the tag editor starts from the tags already shown.
                // Its result comes back through `onActivityResult`.
                ChatUserDetailsTags.start(this, friendBean);
                break;
        }
    }

    DialogLoading loadingDialog;


}
