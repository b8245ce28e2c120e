/*
 * Collects a sold-property claim and submits it to the house API. The form holds address, sold and
 * listed dates, price, office, agent role, visibility and photos, and is prefilled from a
 * serialized bean when editing. The bottom button validates the form, fills a disclaimer panel and
 * asks the server for similar existing sold records. The confirm button then either binds the user
 * to one chosen similar record or runs submitClaimSold, which uploads local photos one by one
 * before sending the form. picPaths is shared by the photo grid, the photo selector result and the
 * upload chain, and is kept with an empty add-slot entry last. Office choice runs as a chain of
 * chooser screens whose results arrive in onActivityResult, and back first closes the disclaimer
 * panel before asking to leave.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ClaimSoldListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.ClaimSoldSimilarAdapter;
import com.obtalor.oneroof.advantage.adapter.SoldDetailsEditPicAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.oneroof.advantage.dialog.DialogSelectDate;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

public class ClaimSoldAdd extends BaseActivity implements View.OnClickListener
{
    /**
     * Result codes returned by the region, brand and office chooser screens; onActivityResult
     * switches on the result code, not the request code, to move through the chooser chain.
     */
    public static final int RESULT_CODE_REGION = 1;
    public static final int RESULT_CODE_BRAND = 2;
    public static final int RESULT_CODE_OFFICE = 3;
    private CheckBox publicCheckBox;
    private CheckBox listingAgentCheckBox;
    private CheckBox sellingAgentCheckBox;
    /**
     * Icon of the standalone select row in the disclaimer panel; it switches between the yes and
     * no images and is hidden when no similar records come back.
     */
    ImageView selectImage;
    ClaimSoldSimilarAdapter similarAdapter;
    DialogLoading loadingDialog;
    private MyRecyclerView picRecyclerView;
    private MyRecyclerView similarRecyclerView;
    private SoldDetailsEditPicAdapter picAdapter;
    /**
     * Entries shown in the photo grid: remote URLs, local file paths, and an empty final entry
     * that acts as the add slot; submitClaimSold overwrites local paths in place with uploaded
     * URLs.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Comma-joined remote image URLs, emptied and rebuilt on every submitClaimSold pass.
     */
    private StringBuilder imageUrls = new StringBuilder();
    /**
     * Record being edited, or null for a new claim; a non-null bean with an id makes
     * submitClaimSold call claimSoldEdit instead of claimSoldAdd.
     */
    private ClaimSoldListBean claimSoldBean;
    /**
     * Region and brand picked in the chooser chain, handed to the next chooser so earlier choices
     * carry forward.
     */
    private String regionId;
    private String regionName;
    private String brandId;
    private String brandName;
    /**
     * Office sent with the claim; the bottom-button validation requires it, and initListener falls
     * back to the user's own office when none is shown.
     */
    private String officeId;
    private String officeName;
    /**
     * Set only by the address picker; when present, the similar-record query sends it instead of
     * the address text.
     */
    private String propertyId;
    /**
     * Similar sold records returned by the server; the click handlers keep at most one of them
     * selected.
     */
    List<ClaimSoldListBean> similarList = new ArrayList<>();
    /**
     * True when the user chose the standalone select row instead of a list item; the two choices
     * clear each other, and confirm needs one of them whenever similarList is not empty.
     */
    private boolean similarSelected = false;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_claim_sold_add;
    }

    @Override
    protected ToolBarConfig getToolBarConfig()
    {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isOpenBack = false;
        toolBarConfig.titleResId = R.string.claim_sold_add_title;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        picRecyclerView = findViewById(R.id.recyclerView);
        publicCheckBox = findViewById(R.id.activity_claim_sold_add_public);
        listingAgentCheckBox = findViewById(R.id.activity_claim_sold_add_listing_agent);
        sellingAgentCheckBox = findViewById(R.id.activity_claim_sold_add_selling_agent);
        selectImage = findViewById(R.id.activity_claim_sold_add_select);
        similarRecyclerView = findViewById(R.id.activity_claim_sold_add_similar_rv);
    }

    /**
     * Fills the form from the bean passed to start(), or leaves it blank for a new claim, then
     * falls back to the user's office and appends the add slot to picPaths.
     */
    @Override
    protected void initListener(Bundle savedInstanceState)
    {
        claimSoldBean = (ClaimSoldListBean) getIntent().getSerializableExtra("bean");
        if (claimSoldBean != null)
        {
            setText(R.id.activity_claim_sold_add_address, claimSoldBean.getAddress());
            // Dates are shown with the pattern "dd MMM, yyyy", and the same pattern is parsed back
            // by DateUtils.ToUnixDate when querying and submitting, so the two must stay in step.
            setText(R.id.activity_claim_sold_add_sold_date, DateUtils.getRuleTime(claimSoldBean.getSold_date(), "dd MMM, yyyy"));
            // Commas are stripped so the price field holds the bare number; the disclaimer adds
            // them back with PriceUtils.addComma, and the raw field text is what gets submitted.
            setText(R.id.activity_claim_sold_add_sold_price, PriceUtils.removeAllComma(claimSoldBean.getSold_price()));
            setText(R.id.activity_claim_sold_add_listed_date, DateUtils.getRuleTime(claimSoldBean.getPublish_time(), "dd MMM, yyyy"));
            if (claimSoldBean.getOffice() != null)
            {
                officeId = claimSoldBean.getOffice().getId();
                officeName = claimSoldBean.getOffice().getName();
            }
            // officeName stays null when the record has no office, leaving the field empty so the
            // fallback below applies.
            setText(R.id.activity_claim_sold_add_office, officeName);

            if (claimSoldBean.getImages() != null)
            {
                for (String url : claimSoldBean.getImages())
                {
                    picPaths.add(url);
                }
            }

            if (claimSoldBean.isShow_to_public())
            {
                publicCheckBox.setChecked(true);
            } else
            {
                publicCheckBox.setChecked(false);
            }
            // The listing_agent string encodes the role, with "1" for listing agent and "0" for
            // selling agent, so "0,1" ticks both boxes; onClick and submitClaimSold produce the
            // same encoding.
            if (!TextUtils.isEmpty(claimSoldBean.getListing_agent()))
            {
                if (claimSoldBean.getListing_agent().contains("1"))
                {
                    listingAgentCheckBox.setChecked(true);
                }
                if (claimSoldBean.getListing_agent().contains("0"))
                {
                    sellingAgentCheckBox.setChecked(true);
                }
            }
        }

        // Runs for new claims and for records without an office: the logged-in user's own office
        // becomes the default.
        if (TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_office)))
        {
            officeId = UserConfig.getUserData().getOfficeId();
            officeName = UserConfig.getUserData().getOfficeName();
            setText(R.id.activity_claim_sold_add_office, officeName);
        }

        // empty entry acts as the "add picture" slot at the end of the grid
        picPaths.add("");
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up both lists and every click handler; the adapters wrap picPaths and similarList
     * directly, so code that changes those lists only has to call notifyDataSetChanged.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        picRecyclerView.setGridLayout(4);
        picRecyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        picRecyclerView.setNestedScrollingEnabled(false);
        similarRecyclerView.setVertical();
        similarRecyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        similarRecyclerView.setNestedScrollingEnabled(false);
        picAdapter = new SoldDetailsEditPicAdapter(picPaths);
        picRecyclerView.setAdapter(picAdapter);
        similarAdapter = new ClaimSoldSimilarAdapter(similarList);
        similarRecyclerView.setAdapter(similarAdapter);

        findViewById(R.id.activity_claim_sold_add_office).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_choose_office).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_sold_date).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_listed_date).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_address).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_address_note).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_bottom).setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_confirm).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_contact_support).setOnClickListener(this);
        findViewById(R.id.activity_claim_sold_add_terms_conditions).setOnClickListener(this);
        findViewById(R.id.layout_claim_sold_add_check_disclaimer_select).setOnClickListener(this);

        // The delete icon on a photo cell removes that entry from picPaths by adapter position.
        picRecyclerView.addOnItemTouchListener(new OnItemChildClickListener()
        {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                if (view.getId() == R.id.sold_details_image_delete)
                {
                    picPaths.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        picRecyclerView.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Only the last cell, the empty add slot, opens the photo selector, and the
                // current picPaths is handed to it.
                if (position == picPaths.size() - 1)
                {
                    PhotoSelectorActivity.start(ClaimSoldAdd.this, null, 99,
                            picPaths);
                }
            }
        });
        // Picking a similar record deselects every other record and the standalone select row, so
        // the choice is exclusive; tapping an already selected record does nothing.
        similarRecyclerView.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                if (similarList.get(position).isSelect())
                {
                    return;
                }
                for (ClaimSoldListBean bean : similarList)
                {
                    bean.setSelect(false);
                }
                similarSelected = false;
                selectImage.setImageResource(R.mipmap.icon_claim_sold_select_no);
                similarList.get(position).setSelect(true);
                similarAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // PhotoSelectorCallBack: photo selector result, CLAIM_SOLD_ADDRESS: address picker result
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack)
        {
            if (data != null)
            {
                // New photos are inserted at size() - 1 so the add slot stays last; empty strings
                // and paths already present are skipped. Example: ["a", ""] with a result of ["a",
                // "b"] becomes ["a", "b", ""].
                List<String> photoList = data.getStringArrayListExtra("list");
                if (photoList != null)
                {
                    for (String photo : photoList)
                    {
                        if (!TextUtils.isEmpty(photo) && !picPaths.contains(photo))
                        {
                            picPaths.add(picPaths.size() - 1, photo);
                        }
                    }
                    picAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == ResultCode.CLAIM_SOLD_ADDRESS)
        {
            if (data != null)
            {
                // Remembered for the similar-record query; the address text shown beside it is
                // what gets submitted.
                propertyId = data.getStringExtra("propertyId");
                setText(R.id.activity_claim_sold_add_address, data.getStringExtra("address"));
            }
        }

        // The chooser results below all need the intent, so a null intent ends here after the
        // photo and address branches above have been handled.
        if (data == null)
        {
            return;
        }
        switch (resultCode)
        {
            // Region chosen: the brand chooser opens next with any brand already picked. An empty
            // regionId is still stored but stops the chain.
            case RESULT_CODE_REGION:
                regionId = data.getStringExtra("regionId");
                regionName = data.getStringExtra("regionName");
                if (TextUtils.isEmpty(regionId))
                {
                    return;
                }
                ChooseOfficeAddAgentBrand.start(ClaimSoldAdd.this, regionId, brandId, brandName, false, true);
                break;
            // Brand chosen: the office chooser opens only when both region and brand are set, and
            // it receives the current office.
            case RESULT_CODE_BRAND:
                brandId = data.getStringExtra("brandId");
                brandName = data.getStringExtra("brandName");
                if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(brandId))
                {
                    return;
                }
                ChooseOfficeAddAgentBusiness.start(ClaimSoldAdd.this, regionId, brandId, officeId, officeName,
                        false, true);
                break;
            // Office chosen ends the chain; officeId is the value the claim submits.
            case RESULT_CODE_OFFICE:
                officeId = data.getStringExtra("officeId");
                officeName = data.getStringExtra("officeName");
                setText(R.id.activity_claim_sold_add_office, officeName);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Agent role string for binding to a similar record, in the same "1", "0" or "0,1"
        // encoding used for listingAgent.
        String type = null;
        switch (v.getId())
        {
            case R.id.activity_claim_sold_add_office:
            case R.id.activity_claim_sold_add_choose_office:
                // Both the office field and its choose button start the chooser chain at the
                // region screen, passing the last chosen region.
                ChooseOfficeAddAgentRegion.start(this, regionId, regionName, false, true);
                break;
            case R.id.activity_claim_sold_add_sold_date:
                new DialogSelectDate(this, -50, new DialogSelectDate.SelectDate()
                {
                    @Override
                    public void onSelectDate(String time)
                    {
                        // The chosen time string is reformatted to the display pattern that
                        // ToUnixDate later parses.
                        setText(R.id.activity_claim_sold_add_sold_date, DateUtils.getRuleTime(time, "dd MMM, yyyy"));
                    }
                }).show();
                break;
            case R.id.activity_claim_sold_add_listed_date:
                new DialogSelectDate(this, -50, new DialogSelectDate.SelectDate()
                {
                    @Override
                    public void onSelectDate(String time)
                    {
                        setText(R.id.activity_claim_sold_add_listed_date, DateUtils.getRuleTime(time, "dd MMM, yyyy"));
                    }
                }).show();
                break;
            case R.id.activity_claim_sold_add_address_note:
                ToastUtil.show(R.string.claim_sold_add_listed_date_tips);
                break;
            case R.id.activity_claim_sold_add_address:
                ClaimSoldAddress.start(this);
                break;
            case R.id.activity_claim_sold_add_bottom:
            {
                // Checks run in the order agent role, address, sold date, sold price, office; the
                // first missing value shows its toast and stops. The listed date is optional.
                if (!listingAgentCheckBox.isChecked() && !sellingAgentCheckBox.isChecked())
                {
                    ToastUtil.show(R.string.claim_sold_add_agent_type_tips);
                    return;
                }
                if (TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_address)))
                {
                    ToastUtil.show(R.string.sold_details_edit_address_tips_input);
                    return;
                }
                if (TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_sold_date)))
                {
                    ToastUtil.show(R.string.sold_details_edit_sold_date_tips_input);
                    return;
                }
                if (TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_sold_price)))
                {
                    ToastUtil.show(R.string.sold_details_edit_sold_price_tips_input);
                    return;
                }
                if (TextUtils.isEmpty(officeId))
                {
                    ToastUtil.show(R.string.sold_details_edit_office_tips_input);
                    return;
                }
                // From here the disclaimer panel is filled from the current form values before it
                // is shown.
                hideSoftInput();
                ImageView claimSoldPic = findViewById(R.id.activity_claim_sold_disclaimer_pic);
                // The first entry is the first photo, or the empty add slot when there are no
                // photos, in which case a default image is loaded.
                if (picPaths != null && !picPaths.isEmpty() && !TextUtils.isEmpty(picPaths.get(0)))
                {
                    Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(picPaths.get(0), 320)).into(claimSoldPic);
                } else
                {
                    Glide.with(this).load(R.mipmap.pic_default_picture_loadfailed).into(claimSoldPic);
                }
                setText(R.id.activity_claim_sold_disclaimer_address, getViewText(R.id.activity_claim_sold_add_address));
                StringBuilder sb = new StringBuilder();
                sb.setLength(0);
                sb.append(BaseApplication.getResString(R.string.claim_sold_date)).append(": ")
                        .append(getViewText(R.id.activity_claim_sold_add_sold_date));
                setText(R.id.activity_claim_sold_disclaimer_sold_date, sb);
                sb.setLength(0);
                // Price line: a dollar sign followed by the price text run through
                // PriceUtils.addComma.
                sb.append(BaseApplication.getResString(R.string.claim_sold_price)).append(": $")
                        .append(PriceUtils.addComma(getViewText(R.id.activity_claim_sold_add_sold_price)));
                setText(R.id.activity_claim_sold_disclaimer_sold_price, sb);
                // The disclaimer text is picked by which role boxes are ticked, and its {value}
                // placeholder is replaced with the user's name before HTML parsing; the check
                // above guarantees at least one box is ticked.
                if (listingAgentCheckBox.isChecked() && sellingAgentCheckBox.isChecked())
                {
                    setText(R.id.activity_claim_sold_disclaimer_content,
                            Html.fromHtml(BaseApplication.getResString(R.string.claim_sold_add_disclaimer_content_all).replace
                                    ("{value}", UserConfig.getUserData().getUserName())));
                } else if (listingAgentCheckBox.isChecked())
                {
                    setText(R.id.activity_claim_sold_disclaimer_content, Html.fromHtml(BaseApplication.getResString(R.string.claim_sold_add_disclaimer_content_listing).replace
                            ("{value}", UserConfig.getUserData().getUserName())));
                } else if (sellingAgentCheckBox.isChecked())
                {
                    setText(R.id.activity_claim_sold_disclaimer_content, Html.fromHtml(BaseApplication.getResString(R.string.claim_sold_add_disclaimer_content_selling).replace
                            ("{value}", UserConfig.getUserData().getUserName())));
                }
                findViewById(R.id.activity_claim_sold_disclaimer_bottom).setVisibility(View.VISIBLE);
                // Similar-record state from an earlier pass is cleared before the new query, so a
                // stale selection cannot be confirmed.
                similarList.clear();
                similarAdapter.notifyDataSetChanged();
                similarSelected = false;
                findViewById(R.id.activity_claim_sold_add_check_disclaimer_similar_title).setVisibility(View.GONE);
                selectImage.setImageResource(R.mipmap.icon_claim_sold_select_no);
                selectImage.setVisibility(View.GONE);
                // The query needs a sold date and either a property id or address text; when
                // propertyId is set it is sent and the address argument is null.
                if (!TextUtils.isEmpty(propertyId)
                        || !TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_address)))
                {
                    if (!TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_sold_date)))
                    {
                        HouseApi.claimSoldSimilar(0, TextUtils.isEmpty(propertyId) ? getViewText(R.id.activity_claim_sold_add_address) : null, propertyId,
                                DateUtils.ToUnixDate(getViewText(R.id.activity_claim_sold_add_sold_date), "dd MMM, yyyy"),
                                ClaimSoldListBean[].class, new HttpListener()
                                {
                                    @Override
                                    public void HttpFail(int code)
                                    {
                                        findViewById(R.id.activity_claim_sold_add_check_disclaimer_similar_title).setVisibility(View.GONE);
                                        selectImage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void HttpSucceed(int code, String text, Headers headers, Object t)
                                    {
                                        ClaimSoldListBean[] beans = (ClaimSoldListBean[]) t;
                                        // The similar title and select row appear only when
                                        // records come back; an empty reply or a failure hides
                                        // them and leaves similarList empty, so confirm then
                                        // submits without asking for a choice.
                                        if (beans != null && beans.length != 0)
                                        {
                                            similarList.clear();
                                            for (ClaimSoldListBean bean : beans)
                                            {
                                                similarList.add(bean);
                                            }
                                            similarAdapter.notifyDataSetChanged();
                                            findViewById(R.id.activity_claim_sold_add_check_disclaimer_similar_title).setVisibility(View.VISIBLE);
                                            selectImage.setVisibility(View.VISIBLE);
                                        } else
                                        {
                                            findViewById(R.id.activity_claim_sold_add_check_disclaimer_similar_title).setVisibility(View.GONE);
                                            selectImage.setVisibility(View.GONE);
                                        }
                                    }
                                });
                    }
                }
            }
            break;
            case R.id.toolbar_common_btn_left:
                handleBackPress();
                break;
            case R.id.activity_claim_sold_add_confirm:
            {
                // Looks for the similar record the user picked; id stays null when none is
                // selected.
                String id = null;
                if (similarList != null && !similarList.isEmpty())
                {
                    for (ClaimSoldListBean bean : similarList)
                    {
                        if (bean.isSelect())
                        {
                            id = bean.getId();
                            break;
                        }
                    }
                }

                // When similar records are listed, the user must either pick one or choose the
                // select row before confirming.
                if (similarList != null && !similarList.isEmpty() && TextUtils.isEmpty(id) && !similarSelected)
                {
                    ToastUtil.show(R.string.claim_sold_add_similar_tips);
                    return;
                }
                if (loadingDialog == null)
                {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();

                // A picked similar record means the user is bound to that existing record with the
                // chosen role; the form itself is not submitted.
                if (!TextUtils.isEmpty(id))
                {
                    if (listingAgentCheckBox.isChecked() && sellingAgentCheckBox.isChecked())
                    {
                        type = "0,1";
                    } else if (listingAgentCheckBox.isChecked())
                    {
                        type = "1";
                    } else if (sellingAgentCheckBox.isChecked())
                    {
                        type = "0";
                    }
                    HouseApi.claimSoldSimilarBinding(0, id, type, new HttpListener()
                    {
                        @Override
                        public void HttpFail(int code)
                        {
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void HttpSucceed(int code, String text, Headers headers, Object t)
                        {
                            loadingDialog.dismiss();
                            // On success the claim list opens and this screen closes before the
                            // toast.
                            ClaimSoldList.start(ClaimSoldAdd.this);
                            finish();
                            ToastUtil.show(R.string.claim_sold_add_submit_succeed, Toast.LENGTH_LONG);
                        }
                    });
                    return;
                }

                // With no record picked, the form is submitted; loadingDialog stays shown until
                // the callbacks in submitClaimSold or its upload listener dismiss it.
                submitClaimSold();
            }
            break;
            // The standalone select row clears any list selection and sets similarSelected, the
            // other way to pass the confirm check.
            case R.id.layout_claim_sold_add_check_disclaimer_select:
                for (ClaimSoldListBean bean : similarList)
                {
                    bean.setSelect(false);
                }
                similarSelected = true;
                selectImage.setImageResource(R.mipmap.icon_claim_sold_select_yes);
                similarAdapter.notifyDataSetChanged();
                break;
            case R.id.activity_claim_sold_add_contact_support:
                // startActivity throws when no installed app handles the mail intent; the
                // exception is only printed.
                try
                {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:support@helpdesk.example"));
                    startActivity(intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.activity_claim_sold_add_terms_conditions:
                // Opens the user terms page built by UrlsConfig.URL_WAP inside WebActivity.
                WebActivity.start(this, UrlsConfig.URL_WAP("user-terms"), null);
                break;
        }
    }

    private void submitClaimSold()
    {
        // Emptied on each pass so URLs gathered before an upload are not added twice.
        imageUrls.setLength(0);
        // More than one entry means at least one photo besides the add slot.
        if (picPaths.size() > 1)
        {
            for (int i = 0; i < picPaths.size(); i++)
            {
                String picUrl = picPaths.get(i);

                if (TextUtils.isEmpty(picUrl))
                {
                    continue;
                }
                // Entries are told apart only by whether the string contains "http"; anything else
                // is treated as a local file path.
                if (!picUrl.contains("http"))
                {
                    // upload local pictures one at a time; the listener resumes submission
                    UserApi.uploadingPic(0, Base64.encodeToString(ImageUtil.BitmapToByte(picUrl, 750.0F), Base64.DEFAULT), new
                            UploadingPicHttpListener(i));
                    return;
                } else
                {
                    // Each remote URL passes through ImageUrlUtils.removeUrlFormat before being
                    // joined, with a comma only between entries.
                    if (imageUrls.length() == 0)
                    {
                        imageUrls.append(ImageUrlUtils.removeUrlFormat(picUrl));
                    } else
                    {
                        imageUrls.append(",").append(ImageUrlUtils.removeUrlFormat(picUrl));
                    }
                }
            }
        }

        // Optional fields are sent only when filled in; public and officeId are always sent, and
        // listingAgent uses the same encoding that initListener reads back.
        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_address)))
        {
            map.put("address", getViewText(R.id.activity_claim_sold_add_address));
        }
        if (!TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_sold_date)))
        {
            map.put("soldDate", DateUtils.ToUnixDate(getViewText(R.id.activity_claim_sold_add_sold_date),
                    "dd MMM, yyyy"));
        }
        if (!TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_sold_price)))
        {
            map.put("soldPrice", getViewText(R.id.activity_claim_sold_add_sold_price));
        }
        if (!TextUtils.isEmpty(getViewText(R.id.activity_claim_sold_add_listed_date)))
        {
            map.put("publishTime", DateUtils.ToUnixDate(getViewText(R.id.activity_claim_sold_add_listed_date),
                    "dd MMM, yyyy"));
        }
        if (publicCheckBox.isChecked())
        {
            map.put("public", "1");
        } else
        {
            map.put("public", "0");
        }
        if (listingAgentCheckBox.isChecked() && sellingAgentCheckBox.isChecked())
        {
            map.put("listingAgent", "0,1");
        } else if (listingAgentCheckBox.isChecked())
        {
            map.put("listingAgent", "1");
        } else if (sellingAgentCheckBox.isChecked())
        {
            map.put("listingAgent", "0");
        }
        map.put("officeId", officeId);
        if (!TextUtils.isEmpty(imageUrls))
        {
            map.put("image", imageUrls.toString());
        }

        // A record with an id is edited in place, otherwise a new claim is created; both success
        // paths open the claim list and close this screen.
        if (claimSoldBean != null && !TextUtils.isEmpty(claimSoldBean.getId()))
        {
            HouseApi.claimSoldEdit(0, claimSoldBean.getId(), map, new HttpListener()
            {
                @Override
                public void HttpFail(int code)
                {
                    // On failure only the dialog is dismissed; photos already uploaded keep their
                    // returned URLs in picPaths, so a retry skips any of them that contain "http".
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int code, String text, Headers headers, Object t)
                {
                    loadingDialog.dismiss();
                    ClaimSoldList.start(ClaimSoldAdd.this);
                    finish();
                    ToastUtil.show(R.string.claim_sold_add_submit_succeed, Toast.LENGTH_LONG);
                }
            });
        } else
        {
            HouseApi.claimSoldAdd(0, map, new HttpListener()
            {
                @Override
                public void HttpFail(int code)
                {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int code, String text, Headers headers, Object t)
                {
                    loadingDialog.dismiss();
                    ClaimSoldList.start(ClaimSoldAdd.this);
                    finish();
                    ToastUtil.show(R.string.claim_sold_add_submit_succeed, Toast.LENGTH_LONG);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Hardware back goes through the same handling as the toolbar back button and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            handleBackPress();
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Back works in two steps: if the disclaimer panel is open it is only hidden, returning to the
     * form; otherwise a non-cancelable dialog asks before leaving, and its cancel button just
     * closes the dialog.
     */
    private void handleBackPress()
    {
        if (findViewById(R.id.activity_claim_sold_disclaimer_bottom).getVisibility() == View.VISIBLE)
        {
            findViewById(R.id.activity_claim_sold_disclaimer_bottom).setVisibility(View.GONE);
        } else
        {
            new AlertDialog.Builder(ClaimSoldAdd.this).setMessage(BaseApplication.getResString
                    (R.string.claim_sold_add_exit_tips)).setCancelable(false).setPositiveButton(BaseApplication.getResString
                    (R.string.yes), new DialogInterface
                    .OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    ClaimSoldAdd.this.finish();
                    ClaimSoldAdd.this.closeActivityAnim();
                }
            }).setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
        }
    }

    /**
     * Listener for a single photo upload; pictureIndex is the picPaths position captured when that
     * upload started, and the result is written back to it.
     */
    private class UploadingPicHttpListener implements HttpListener
    {
        private int pictureIndex;

        public UploadingPicHttpListener(int localPictureIndex)
        {
            this.pictureIndex = localPictureIndex;
        }

        @Override
        public void HttpFail(int code)
        {
            // A failed upload stops the chain, so nothing is submitted and only the dialog is
            // dismissed.
            loadingDialog.dismiss();
        }

        @Override
        public void HttpSucceed(int code, String text, Headers headers, Object t)
        {
            try
            {
                // The reply body is read as JSON and its "url" field replaces the local path;
                // submission then resumes with the next local photo or the final request. A parse
                // error or missing field ends the chain with an error toast.
                JSONObject jsonObject = new JSONObject(text);
                String url = jsonObject.getString("url");
                picPaths.set(pictureIndex, url);
                submitClaimSold();
            } catch (Exception e)
            {
                e.printStackTrace();
                loadingDialog.dismiss();
                ToastUtil.show(R.string.tips_error);
            }
        }
    }

    /**
     * Opens the screen, in edit mode when bean is given; a null context does nothing. context must
     * be a BaseActivity, because it is cast to one to run the open animation, and
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this screen in
     * the task.
     */
    public static void start(Context context, ClaimSoldListBean bean)
    {
        if (context == null)
        {
            return;
        }
        Intent intent = new Intent(context, ClaimSoldAdd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bean != null)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }
}
