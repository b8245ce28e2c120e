/*
 * Lets the user edit a contact's phone numbers and email, then saves them to the server. `start`
 * passes the FriendBean into the intent. `initListener` reads it back and fills up to three phone
 * rows and the email field. `onClick` handles two kinds of taps. The toolbar save joins the filled
 * rows and sends them with the email through `UserApi.contactEdit`. The row icons show or remove
 * phone rows, keeping the filled rows packed from the top. Each row's text field and its
 * visibility (layout plus divider line) must be changed together.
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
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.HashMap;

import okhttp3.Headers;

public class ChatUserDetailsContact extends BaseActivity implements View.OnClickListener {

    private TextView saveText;

    private EditText phoneEdit1;
    private EditText phoneEdit2;
    private EditText phoneEdit3;

    private EditText emailEdit;

    private FriendBean friendBean;

    /**
     * Opens this screen for a result with request code 0, so the caller can react to
     * `ResultCode.USER_CONTACT_EDIT`. The context must be a BaseActivity because of the casts
     * below. When friendBean is null no extra is added, and the opened screen shows an error and
     * closes.
     */
    public static void start(Context context, FriendBean friendBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatUserDetailsContact.class);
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
        toolBarConfig.titleResId = R.string.chat_user_details_contact;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user_details_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        emailEdit = findViewById(R.id.act_chat_user_details_contact_email_edit);
        phoneEdit1 = findViewById(R.id.act_chat_user_details_contact_phone_edit);
        phoneEdit2 = findViewById(R.id.act_chat_user_details_contact_phone_edit2);
        phoneEdit3 = findViewById(R.id.act_chat_user_details_contact_phone_edit3);

        saveText = findViewById(R.id.toolbar_common_tv_right);

        // Expects `initView` to have assigned the four edit fields, because `initListener` and
        // `onClick` use them without null checks.
        getWindow().setBackgroundDrawableResource(R.color.colorGrayBg);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Without a bean there is no contact id to save against, so the screen shows an error and
        // closes before touching any view.
        friendBean = (FriendBean) getIntent().getSerializableExtra("bean");

        if (friendBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        // Up to three phone numbers are stored comma-separated, one row each
        if (friendBean.getRemark() != null && !TextUtils.isEmpty(friendBean.getRemark().getPhone())) {
            // `split` drops trailing empty pieces, so "111," gives one row. A leading comma, as in
            // ",222", gives an empty first row and "222" in the second. Any pieces past the third
            // are not shown and are lost on the next save.
            String[] phones = friendBean.getRemark().getPhone().split(",");
            phoneEdit1.setText(phones[0]);
            findViewById(R.id.chat_user_details_contact_line_phone_1).setVisibility(View.VISIBLE);
            findViewById(R.id.chat_user_details_contact_layout_phone_1).setVisibility(View.VISIBLE);
            if (phones.length > 1) {
                phoneEdit2.setText(phones[1]);
                findViewById(R.id.chat_user_details_contact_line_phone_2).setVisibility(View.VISIBLE);
                findViewById(R.id.chat_user_details_contact_layout_phone_2).setVisibility(View.VISIBLE);
            }
            if (phones.length > 2) {
                phoneEdit3.setText(phones[2]);
                findViewById(R.id.chat_user_details_contact_line_phone_3).setVisibility(View.VISIBLE);
                findViewById(R.id.chat_user_details_contact_layout_phone_3).setVisibility(View.VISIBLE);
            }
        }

        // The email field is left untouched when there is no remark or the stored email is empty.
        if (friendBean.getRemark() != null && !TextUtils.isEmpty(friendBean.getRemark().getEmail())) {
            emailEdit.setText(friendBean.getRemark().getEmail());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveText.setText(BaseApplication.getResString(R.string.save));
        saveText.setOnClickListener(this);
        // Image one adds a phone row, and images two to four remove rows one to three.
        findViewById(R.id.act_chat_user_details_contact_phone_image).setOnClickListener(this);
        findViewById(R.id.act_chat_user_details_contact_phone_image2).setOnClickListener(this);
        findViewById(R.id.act_chat_user_details_contact_phone_image3).setOnClickListener(this);
        findViewById(R.id.act_chat_user_details_contact_phone_image4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right:
                // Empty rows are skipped and commas go only between numbers. For example, rows
                // "111", "" and "333" give "111,333", and three empty rows give "".
                StringBuilder phoneNumber = new StringBuilder();
                if (!TextUtils.isEmpty(phoneEdit1.getText())) {
                    phoneNumber.append(phoneEdit1.getText().toString());
                }
                if (!TextUtils.isEmpty(phoneEdit2.getText())) {
                    if (phoneNumber.length() != 0) {
                        phoneNumber.append(",");
                    }
                    phoneNumber.append(phoneEdit2.getText().toString());
                }
                if (!TextUtils.isEmpty(phoneEdit3.getText())) {
                    if (phoneNumber.length() != 0) {
                        phoneNumber.append(",");
                    }
                    phoneNumber.append(phoneEdit3.getText().toString());
                }

                // The dialog is created on the first save and reused on later saves.
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();

                HashMap<String, String> maps = new HashMap<>();
                maps.put("phone", phoneNumber.toString());
                // The email is sent as typed, including an empty string, so clearing the field
                // clears the stored email.
                maps.put("email", emailEdit.getText().toString());
                UserApi.contactEdit(0, friendBean.getId(), maps, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        // On failure only the dialog closes, and the screen stays open with the
                        // user's edits.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String url, Headers headers, Object obj) {
                        loadingDialog.dismiss();
                        // Sets no result intent, so the caller gets only the result code and must
                        // reload the contact itself.
                        setResult(ResultCode.USER_CONTACT_EDIT);
                        finish();
                    }
                });
                break;
            case R.id.act_chat_user_details_contact_phone_image:
                // Show the next hidden phone row, once the rows before it are filled
                if (findViewById(R.id.chat_user_details_contact_layout_phone_3).getVisibility() == View.VISIBLE
                        && findViewById(R.id.chat_user_details_contact_layout_phone_2).getVisibility() == View.VISIBLE
                        && findViewById(R.id.chat_user_details_contact_layout_phone_1).getVisibility() == View.VISIBLE) {
                    return;
                } else if (findViewById(R.id.chat_user_details_contact_layout_phone_1).getVisibility() != View.VISIBLE) {
                    phoneEdit1.requestFocus();
                    findViewById(R.id.chat_user_details_contact_line_phone_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.chat_user_details_contact_layout_phone_1).setVisibility(View.VISIBLE);
                    return;
                } else if (findViewById(R.id.chat_user_details_contact_layout_phone_2).getVisibility() != View.VISIBLE) {
                    // Row two opens only after row one has text. If row one is empty, the tap does
                    // nothing.
                    if (TextUtils.isEmpty(phoneEdit1.getText())) {
                        return;
                    }
                    phoneEdit2.requestFocus();
                    findViewById(R.id.chat_user_details_contact_line_phone_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.chat_user_details_contact_layout_phone_2).setVisibility(View.VISIBLE);
                }
                // Reached when rows one and two are visible, or when row two was just shown. A
                // just-shown row two is empty, so the method stops here. Row three opens only when
                // both earlier rows have text.
                if (TextUtils.isEmpty(phoneEdit2.getText()) || TextUtils.isEmpty(phoneEdit1.getText())) {
                    return;
                }
                phoneEdit3.requestFocus();
                findViewById(R.id.chat_user_details_contact_line_phone_3).setVisibility(View.VISIBLE);
                findViewById(R.id.chat_user_details_contact_layout_phone_3).setVisibility(View.VISIBLE);
                break;
            case R.id.act_chat_user_details_contact_phone_image2:
                // Removing row one shifts the rows below up. For example, "a","b","c" becomes
                // "b","c" with row three hidden, and "a","b" becomes "b" with row two hidden. A
                // lone row one is cleared and hidden.
                phoneEdit1.setText(null);
                if (findViewById(R.id.chat_user_details_contact_layout_phone_2).getVisibility() == View.VISIBLE) {
                    phoneEdit1.setText(phoneEdit2.getText());
                    phoneEdit2.setText(null);
                    if (findViewById(R.id.chat_user_details_contact_layout_phone_3).getVisibility() == View.VISIBLE) {
                        phoneEdit2.setText(phoneEdit3.getText());
                        phoneEdit3.setText(null);
                        findViewById(R.id.chat_user_details_contact_line_phone_3).setVisibility(View.GONE);
                        findViewById(R.id.chat_user_details_contact_layout_phone_3).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.chat_user_details_contact_line_phone_2).setVisibility(View.GONE);
                        findViewById(R.id.chat_user_details_contact_layout_phone_2).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.chat_user_details_contact_line_phone_1).setVisibility(View.GONE);
                    findViewById(R.id.chat_user_details_contact_layout_phone_1).setVisibility(View.GONE);
                }
                break;
            case R.id.act_chat_user_details_contact_phone_image3:
                // Removing row two pulls row three's text up and hides row three. If row three is
                // not shown, row two itself is cleared and hidden.
                phoneEdit2.setText(null);
                if (findViewById(R.id.chat_user_details_contact_layout_phone_3).getVisibility() == View.VISIBLE) {
                    phoneEdit2.setText(phoneEdit3.getText());
                    phoneEdit3.setText(null);
                    findViewById(R.id.chat_user_details_contact_line_phone_3).setVisibility(View.GONE);
                    findViewById(R.id.chat_user_details_contact_layout_phone_3).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.chat_user_details_contact_line_phone_2).setVisibility(View.GONE);
                    findViewById(R.id.chat_user_details_contact_layout_phone_2).setVisibility(View.GONE);
                }
                break;
            case R.id.act_chat_user_details_contact_phone_image4:
                // Row three is the last row, so it is cleared and hidden with nothing to shift.
                phoneEdit3.setText(null);
                findViewById(R.id.chat_user_details_contact_line_phone_3).setVisibility(View.GONE);
                findViewById(R.id.chat_user_details_contact_layout_phone_3).setVisibility(View.GONE);
                break;
        }
    }

    DialogLoading loadingDialog;

}
