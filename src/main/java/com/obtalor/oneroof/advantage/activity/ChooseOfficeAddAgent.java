/*
 * Collects the details for adding a new agent and submits them: a photo, an email, a name, and a
 * region, brand and office chosen on follow-up screens. Each picker reports back through
 * onActivityResult, keyed by a RESULT_CODE_* value or the photo selector's callback code. Each
 * result updates the stored id and name pair and then re-runs updateSubmitState. Submitting first
 * uploads the photo as Base64, then passes the returned image URL to submitAgent, which calls
 * AgentApi.addAgent; one loading dialog covers both requests.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.glide.transform.GlideRoundTransform;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONObject;

public class ChooseOfficeAddAgent extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Result codes that the region, brand and office pickers set when they return a choice;
     * onActivityResult switches on the result code, not the request code.
     */
    public static final int RESULT_CODE_REGION = 1;
    public static final int RESULT_CODE_BRAND = 2;
    public static final int RESULT_CODE_OFFICE = 3;

    private ImageView photoView;
    private EditText emailInput;
    private EditText nameInput;

    private TextView submitButton;

    /**
     * Ids and names of the chosen region, brand and office. Changing the region clears the brand
     * and office, because those pickers are opened with the region id.
     */
    private String regionId;
    private String regionName;

    private String brandId;
    private String brandName;

    private String officeId;
    private String officeName;

    /**
     * Local path of the chosen photo; it is read again at submit time to build the upload.
     */
    private String photoPath;

    /**
     * A null context returns silently; otherwise the context must be a BaseActivity, because it is
     * cast to one for the opening animation.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChooseOfficeAddAgent.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_office_add_agent;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.choose_office_details_title;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        photoView = findViewById(R.id.photoView);
        submitButton = findViewById(R.id.submitButton);
        emailInput = findViewById(R.id.emailInput);
        nameInput = findViewById(R.id.nameInput);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        photoView.setOnClickListener(this);
        findViewById(R.id.regionButton).setOnClickListener(this);
        findViewById(R.id.brandButton).setOnClickListener(this);
        findViewById(R.id.officeButton).setOnClickListener(this);
        findViewById(R.id.submitButton).setOnClickListener(this);

        emailInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);

        // Sets the starting dimmed state, because nothing has been chosen yet.
        updateSubmitState();
    }

    /**
     * Enables the button only when all six values are non-empty. For example, with a region,
     * brand, office and photo chosen but an empty name field, the button stays at 0.3 alpha and
     * unclickable.
     */
    private void updateSubmitState() {
        boolean region = !TextUtils.isEmpty(regionId);
        boolean brand = !TextUtils.isEmpty(brandId);
        boolean office = !TextUtils.isEmpty(officeId);
        boolean photo = !TextUtils.isEmpty(photoPath);
        boolean email = !TextUtils.isEmpty(emailInput.getText());
        boolean name = !TextUtils.isEmpty(nameInput.getText());
        if (region && brand && office && photo && email && name) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.3f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // result of the photo selector
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack && intent != null) {
            ArrayList<String> list = intent.getStringArrayListExtra("list");
            if (list == null || list.size() < 1) {
                return;
            }
            photoPath = null;
            photoPath = list.get(0);
            // Loads the chosen image with a rounded-corner transform, showing placeholder and
            // error images while it loads or if it fails.
            RequestOptions options = new RequestOptions().dontAnimate()
                    .placeholder(R.mipmap.pic_default_picture_loading)
                    .error(R.mipmap.pic_default_picture_loadfailed)
                    .transform(new GlideRoundTransform(6))
                    .priority(Priority.HIGH);

            Glide.with(this).load(photoPath).apply(options).into(photoView);
            updateSubmitState();
            return;
        }
        // Every picker result below reads its values from the intent's extras, so a result without
        // an intent is ignored.
        if (intent == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_CODE_REGION: {
                //地区id
                String newRegionId = intent.getStringExtra("regionId");
                // TextUtils.equals treats two nulls as equal, so picking the same region again
                // keeps the current brand and office. A different region clears them and empties
                // their text fields.
                if (!TextUtils.equals(newRegionId, regionId)) {
                    brandId = null;
                    brandName = null;
                    officeId = null;
                    officeName = null;
                    setText(R.id.brandInput, "");
                    setText(R.id.officeInput, "");
                }
                regionId = newRegionId;
                //地区名称
                regionName = intent.getStringExtra("regionName");
                setText(R.id.regionInput, regionName);
                updateSubmitState();
                break;
            }
            // Stores whatever the brand picker returned; a missing extra leaves the field null and
            // keeps submit disabled.
            case RESULT_CODE_BRAND: {
                //品牌id
                brandId = intent.getStringExtra("brandId");
                //品牌名称
                brandName = intent.getStringExtra("brandName");
                setText(R.id.brandInput, brandName);
                updateSubmitState();
                break;
            }
            case RESULT_CODE_OFFICE: {
                officeId = intent.getStringExtra("officeId");
                officeName = intent.getStringExtra("officeName");
                setText(R.id.officeInput, officeName);
                // The office field is made visible once an office has been chosen.
                findViewById(R.id.officeInput).setVisibility(View.VISIBLE);
                updateSubmitState();
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The pickers are gated on earlier choices. Brand needs a region, and office needs both a
        // region and a brand; taps before that do nothing.
        switch (v.getId()) {
            case R.id.photoView: {
                // Opens the photo selector; its result arrives in onActivityResult with
                // PhotoSelectorActivity.PhotoSelectorCallBack as the result code.
                PhotoSelectorActivity.start(this, "1", 0, null);
                break;
            }
            case R.id.regionButton: {
                ChooseOfficeAddAgentRegion.start(this, regionId, regionName, false);
                break;
            }
            case R.id.brandButton: {
                if (TextUtils.isEmpty(regionId)) {
                    return;
                }
                ChooseOfficeAddAgentBrand.start(this, regionId, brandId, brandName, false);
                break;
            }
            case R.id.officeButton: {
                if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(brandId)) {
                    return;
                }
                ChooseOfficeAddAgentBusiness.start(this, regionId, brandId, officeId, officeName, false);
                break;
            }
            case R.id.submitButton: {

                // The dialog is created once and reused on later submits. submitAgent also
                // dismisses it, which is why the field has package visibility.
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();

                // The photo at photoPath is converted by ImageUtil and Base64-encoded before
                // upload. The response text must be JSON with a "url" member; any parse failure
                // dismisses the dialog and shows a generic error toast.
                UserApi.uploadingPic(0, Base64.encodeToString(ImageUtil.BitmapToByte(photoPath, 750.0f), Base64.DEFAULT), new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, String msg, Headers headers, Object bean) {
                        try {
                            JSONObject ob = new JSONObject(msg);
                            submitAgent(ChooseOfficeAddAgent.this, ob.getString("url"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            ToastUtil.show(R.string.tips_error);
                        }
                    }

                    @Override
                    public void HttpFail(int what) {
                        loadingDialog.dismiss();
                    }
                });


                break;
            }
        }
    }

    /**
     * Second step of submission, run only after the photo upload succeeded. It reads the name,
     * email and office id straight from the activity's fields, so it sends whatever is on screen
     * at that moment.
     */
    static void submitAgent(final ChooseOfficeAddAgent activity, String imgUrl) {
        AgentApi.addAgent(0, imgUrl, null, activity.nameInput.getText().toString(), activity.officeId, activity.emailInput.getText().toString(), null, null,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, String msg, Headers headers, Object bean) {
                        activity.loadingDialog.dismiss();
                        // On success, shows a dialog that cannot be cancelled. Its button logs the
                        // user out via UserConfig.exitLogin and opens AgentStart with
                        // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing
                        // AgentStart in the task.
                        new AlertDialog.Builder(activity)
                                .setMessage(BaseApplication.getResString(R.string.choose_office_add_agent_succeed))
                                .setPositiveButton(BaseApplication.getResString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UserConfig.exitLogin();
                                        activity.startActivity(new Intent(activity, AgentStart.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        activity.openActivityAnim();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }

                    @Override
                    public void HttpFail(int what) {
                        // A failed add only hides the dialog; the form keeps its values, so the
                        // user can submit again.
                        activity.loadingDialog.dismiss();
                    }
                });
    }

    DialogLoading loadingDialog;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Re-checks on every edit of the email or name field, so clearing either one disables
        // submit at once.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
