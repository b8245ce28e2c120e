/*
 * Collects the remaining details for a new agent whose phone and names arrive as intent extras.
 * These are an avatar picked through PhotoSelectorActivity, an office chosen through a chain of
 * region, brand and business screens, an email, and the text in reaEdit. Picker screens report
 * back through onActivityResult keyed on the result code, and each answer may open the next picker
 * in the chain. updateSubmitState enables submit only when office, avatar and an email containing
 * "@" are all present. Submitting uploads the avatar as Base64 unless avatarUrl is already a
 * remote URL. sendCode then calls the send-code endpoint and passes everything to
 * ChooseOfficeSendCode in a JoinFromAgentCreateBean.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.JoinFromAgentCreateBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.glide.transform.GlideRoundTransform;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONObject;

public class JoinFromAgentCreate extends BaseActivity implements View.OnClickListener {
    /**
     * Result codes returned by the region, brand and office pickers. onActivityResult switches on
     * the result code, not the request code, so these values must not equal
     * PhotoSelectorActivity.PhotoSelectorCallBack, which is checked first.
     */
    public static final int RESULT_CODE_REGION = 1;
    public static final int RESULT_CODE_BRAND = 2;
    public static final int RESULT_CODE_OFFICE = 3;
    /**
     * avatarUrl holds the picked image after selection and the returned "url" after a successful
     * upload; containing "http" is what marks it as uploaded.
     */
    String lastName, firstName, avatarUrl;
    private String phone;
    private ImageView avatarImage;
    /**
     * reaEdit is read only when the bean is built and is not part of the submit check, so it may
     * be empty at submit.
     */
    EditText reaEdit, emailEdit;
    /**
     * Region and brand are kept so the next picker can be given the earlier choice; only officeId
     * counts toward enabling submit.
     */
    private String regionId, regionName, brandId, brandName;
    String officeId;
    private String officeName;
    private TextView submitButton;
    DialogLoading loadingDialog;

    /**
     * The receiving screen needs phone, last name and first name all non-empty or it closes with
     * an error toast. context must be a BaseActivity because of the cast.
     */
    public static void start(Context context, String phone, String lastName, String firstName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, JoinFromAgentCreate.class);
        intent.putExtra("phone", phone);
        intent.putExtra("lastName", lastName);
        intent.putExtra("firstName", firstName);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_black;
        toolBarConfig.ToolBarBackgroundColor = R.color.colorTransparent;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.StatusBarBackgroundColorRes =  R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_from_agent_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        avatarImage = findViewById(R.id.avatarImage);
        reaEdit = findViewById(R.id.reaEdit);
        emailEdit = findViewById(R.id.emailEdit);
        submitButton = findViewById(R.id.submitButton);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        lastName = getIntent().getStringExtra("lastName");
        firstName = getIntent().getStringExtra("firstName");
        // All three extras are required; if any is missing or empty, the screen closes at once.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        setText(R.id.name, firstName + " " + lastName);
        // phone number label
        setText(R.id.join_from_agent_create_tv_phone, phone);
        // The title template's "{value}" placeholder is replaced with first and last name
        // separated by a space.
        setText(R.id.titleText, BaseApplication.getResString(R.string.join_agent_find_title).replace("{value}", firstName + " " + lastName));
        // Runs once with nothing chosen, so the button starts disabled; it needs emailEdit and
        // submitButton already found in initView.
        updateSubmitState();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        avatarImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.officeEdit).setOnClickListener(this);

        // Only afterTextChanged does anything: every edit of the email rechecks the submit state.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo result is checked before the null-data guard below, so it tests data itself.
        // An empty or missing list returns without clearing an avatar picked earlier.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("list");
            if (images == null || images.size() < 1) {
                return;
            }
            avatarUrl = null;
            // Only the first picked image is used.
            avatarUrl = images.get(0);
            // Shows the chosen picture with rounded corners, a loading placeholder, and the
            // load-failed picture on error.
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .placeholder(R.mipmap.pic_default_picture_loading)
                    .error(R.mipmap.pic_default_picture_loadfailed)
                    .transform(new GlideRoundTransform(6))
                    .priority(Priority.HIGH);
            Glide.with(this).load(avatarUrl).apply(options).into(avatarImage);
            updateSubmitState();
            return;
        }

        if (data == null) {
            return;
        }

        // Each picker result may open the next one, in the order region, brand, business.
        switch (resultCode) {
            case RESULT_CODE_REGION:
                regionId = data.getStringExtra("regionId");
                regionName = data.getStringExtra("regionName");
                // An empty region ends the chain without opening the brand picker, though the
                // empty values are still stored.
                if (TextUtils.isEmpty(regionId)) {
                    return;
                }
                // The current brand is passed along so the brand picker gets the earlier choice.
                ChooseOfficeAddAgentBrand.start(this, regionId, brandId, brandName, false, false);
                break;

            case RESULT_CODE_BRAND:
                brandId = data.getStringExtra("brandId");
                brandName = data.getStringExtra("brandName");
                // The business picker opens only when both region and brand are set, and it also
                // gets the current office.
                if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(brandId)) {
                    return;
                }
                ChooseOfficeAddAgentBusiness.start(this, regionId, brandId, officeId, officeName, false, false);
                break;

            case RESULT_CODE_OFFICE:
                officeId = data.getStringExtra("officeId");
                officeName = data.getStringExtra("officeName");
                // The office result ends the chain: its name fills officeEdit and the submit state
                // is rechecked.
                setText(R.id.officeEdit, officeName);
                updateSubmitState();
                break;
        }
    }

    private void updateSubmitState() {
        // For example, with an office chosen, an avatar picked and email text containing "@", all
        // three flags are true, so the button is clickable at full opacity. Email text without "@"
        // keeps it unclickable at 0.3.
        boolean OfficeState = !TextUtils.isEmpty(officeId);
        boolean AvatarState = !TextUtils.isEmpty(avatarUrl);
        boolean EmailState = !TextUtils.isEmpty(emailEdit.getText()) && emailEdit.getText().toString().contains("@");

        if (OfficeState && AvatarState && EmailState) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatarImage:
                // Opens the photo picker; its answer arrives in onActivityResult under
                // PhotoSelectorCallBack.
                PhotoSelectorActivity.start(this, "1", 0, null);
                break;
            case R.id.submitButton:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // An avatar already uploaded on an earlier attempt goes straight to the send-code call.
                if (avatarUrl != null && avatarUrl.contains("http")) {
                    sendCode(this);
                    break;
                }
                // The picked image is converted to bytes by ImageUtil.BitmapToByte and sent Base64
                // encoded.
                UserApi.uploadingPic(0, Base64.encodeToString(ImageUtil.BitmapToByte(avatarUrl, 150), Base64.DEFAULT), new HttpListener() {
                    @Override
                    public void HttpFail(int HttpCode) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                        try {
                            // A reply that is not valid JSON or lacks "url" throws into the catch
                            // below, which closes the dialog and shows an error toast.
                            JSONObject jsonObject = new JSONObject(object);
                            avatarUrl = jsonObject.getString("url");
                            sendCode(JoinFromAgentCreate.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            ToastUtil.show(R.string.tips_error);
                        }
                    }
                });
                break;
            case R.id.officeEdit:
                ChooseOfficeAddAgentRegion.start(this, regionId, regionName, false, false);
                break;
        }
    }

    /**
     * Static and given the activity, it reads the fields it needs from that instance.
     * loadingDialog must already exist, since every exit path dismisses it.
     */
    static void sendCode(JoinFromAgentCreate joinFromAgentCreate) {
        // An avatar not containing "http" was never uploaded, so the submit ends here with an
        // error toast.
        if (TextUtils.isEmpty(joinFromAgentCreate.avatarUrl) || !joinFromAgentCreate.avatarUrl.contains("http")) {
            joinFromAgentCreate.loadingDialog.dismiss();
            ToastUtil.show(R.string.tips_error);
            return;
        }
        // The request carries only the first name and the email; the other details wait for the
        // bean built on success.
        AgentApi.addAgentSendCode(0, joinFromAgentCreate.firstName, joinFromAgentCreate.emailEdit.getText().toString(), new HttpListener() {

            @Override
            public void HttpFail(int HttpCode) {
                joinFromAgentCreate.loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                joinFromAgentCreate.loadingDialog.dismiss();
                // The bean gathers the avatar URL, office id, names, reaEdit text and email for
                // the next screen.
                JoinFromAgentCreateBean joinFromAgentCreateBean = new JoinFromAgentCreateBean();
                joinFromAgentCreateBean.setAvatar(joinFromAgentCreate.avatarUrl);
                joinFromAgentCreateBean.setOfficeId(joinFromAgentCreate.officeId);
                joinFromAgentCreateBean.setLastName(joinFromAgentCreate.lastName);
                joinFromAgentCreateBean.setFirstName(joinFromAgentCreate.firstName);
                joinFromAgentCreateBean.setReaa(joinFromAgentCreate.reaEdit.getText().toString());
                joinFromAgentCreateBean.setEmail(joinFromAgentCreate.emailEdit.getText().toString());
                // The next screen receives the bean; this screen is not finished here.
                ChooseOfficeSendCode.start(joinFromAgentCreate, joinFromAgentCreateBean);
            }
        });
    }
}
