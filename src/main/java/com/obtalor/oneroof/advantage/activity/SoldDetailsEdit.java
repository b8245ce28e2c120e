/*
 * Form for creating or editing a sold-property record, with address, sold date, price, publish
 * date and a grid of pictures. start passes an add/edit flag and, optionally, the record; in edit
 * mode initListener fills the form from it, and the picture list always ends with an empty entry
 * that the grid uses as its add slot. Saving validates the four fields, then uploadAndSave uploads
 * local pictures one at a time, re-entering itself after each upload, and finally sends either an
 * add or an edit request with the collected image ids. A successful save or delete opens the
 * record list and closes this screen.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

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
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.SoldDetailsEditPicAdapter;
import com.obtalor.oneroof.advantage.dialog.DialogSelectDate;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

import org.json.JSONObject;

public class SoldDetailsEdit extends BaseActivity implements View.OnClickListener{
    /**
     * Record being edited. In edit mode it seeds the form, and a non-empty id makes save send an
     * edit request instead of an add.
     */
    private ClaimSoldListBean soldBean;
    /**
     * Shared with the adapter. It holds remote URLs, local file paths and, always last, one empty
     * entry that acts as the add button.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private MyRecyclerView picRecycler;
    private SoldDetailsEditPicAdapter picAdapter;
    DialogLoading loadingDialog;
    private Boolean isAdd = true;
    /**
     * Comma-separated ids of pictures already on the server, rebuilt from scratch on each
     * uploadAndSave pass.
     */
    private StringBuilder imageIds = new StringBuilder();
    private TextView saveText;

    /**
     * The record travels as a Serializable extra, so this screen receives a copy rather than the
     * caller's object. The context must be a BaseActivity for the open-animation cast.
     */
    public static void start(Context context, Boolean isAdd, ClaimSoldListBean bean){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context,SoldDetailsEdit.class);
        intent.putExtra("isAdd",isAdd);
        if(bean !=null){
            Bundle bundle=new Bundle();
            bundle.putSerializable("bean",bean);
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sold_details_edit;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.sold_details_edit_title;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveText = findViewById(R.id.toolbar_common_tv_right);
        picRecycler = findViewById(R.id.activity_sold_details_edit_pic_recycler);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Defaults to add mode when the flag is missing.
        isAdd = getIntent().getBooleanExtra("isAdd",true);
        soldBean  = (ClaimSoldListBean) getIntent().getSerializableExtra("bean");

        // Add mode shows the picture tips and hides the delete button. Edit mode hides the tips,
        // shows delete and, if a record was passed, copies its values in, with dates shown as "dd
        // MMM, yyyy" and the price with commas removed.
        if(isAdd){
            findViewById(R.id.activity_sold_details_edit_pic_recycler_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_sold_details_edit_btn_delete).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_sold_details_edit_pic_recycler_tips).setVisibility(View.GONE);
            findViewById(R.id.activity_sold_details_edit_btn_delete).setVisibility(View.VISIBLE);
            if(soldBean != null){
                setText(R.id.activity_sold_details_edit_address,soldBean.getAddress());
                setText(R.id.activity_sold_details_edit_sold_date,DateUtils.getRuleTime(soldBean.getSold_date(),"dd MMM, yyyy"));
                setText(R.id.activity_sold_details_edit_sold_price,PriceUtils.removeAllComma(soldBean.getSold_price()));
                setText(R.id.activity_sold_details_edit_publish_date,DateUtils.getRuleTime(soldBean.getPublish_time(),"dd MMM, yyyy"));

                // Existing pictures are copied into picPaths as URLs, which uploadAndSave later
                // recognises as already uploaded.
                if(soldBean.getImages() != null){
                    for(String path:soldBean.getImages()){
                        picPaths.add(path);
                    }
                }
            }

        }

        // The trailing empty entry is added in both modes; the item click handler and
        // onActivityResult both rely on it being the last element.
        picPaths.add("");
        picAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveText.setText(BaseApplication.getResString(R.string.save));

        // Four-column grid with 10dp vertical gaps. Nested scrolling is turned off so the grid
        // scrolls with the surrounding page.
        picRecycler.setGridLayout(4);
        picRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        picRecycler.setNestedScrollingEnabled(false);
        picAdapter = new SoldDetailsEditPicAdapter(picPaths);
        picRecycler.setAdapter(picAdapter);

        saveText.setOnClickListener(this);
        findViewById(R.id.activity_sold_details_edit_btn_delete).setOnClickListener(this);
        findViewById(R.id.activity_sold_details_edit_btn_sold_date).setOnClickListener(this);
        findViewById(R.id.activity_sold_details_edit_btn_publish_date).setOnClickListener(this);

        picRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removing by position shifts the later pictures down, and the empty add entry
                // stays last.
                if(view.getId() == R.id.sold_details_image_delete){//删除选中的图片
                    picPaths.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        picRecycler.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last cell, the empty add entry, opens the picker; request code 99 and
                // the current list are passed along.
                if(position== picPaths.size()-1){//添加图片
                    PhotoSelectorActivity.start(SoldDetailsEdit.this,null,99,picPaths);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result is accepted by result code rather than request code. Empty strings
        // and duplicates are skipped, and each new path is inserted at size()-1 so the empty add
        // entry stays last: with ["a", ""] and a new "b" the list becomes ["a", "b", ""].
        if(resultCode == PhotoSelectorActivity.PhotoSelectorCallBack&&data!=null){
            ArrayList<String> list =data.getStringArrayListExtra("list");
            if(list!=null){
                for(String picPath: list){
                    if(!TextUtils.isEmpty(picPath)){
                        //去重
                        if(!picPaths.contains(picPath)){
                            picPaths.add(picPaths.size()-1,picPath);
                        }
                    }
                }

                picAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.toolbar_common_tv_right:{
                // The four fields are checked in order and only the first empty one is reported;
                // nothing is sent until all are filled.
                if(TextUtils.isEmpty(getViewText(R.id.activity_sold_details_edit_address))){
                    ToastUtil.show(R.string.sold_details_edit_address_tips_input);
                    return;
                }
                if(TextUtils.isEmpty(getViewText(R.id.activity_sold_details_edit_sold_date))){
                    ToastUtil.show(R.string.sold_details_edit_sold_date_tips_input);
                    return;
                }
                if(TextUtils.isEmpty(getViewText(R.id.activity_sold_details_edit_sold_price))){
                    ToastUtil.show(R.string.sold_details_edit_sold_price_tips_input);
                    return;
                }
                if(TextUtils.isEmpty(getViewText(R.id.activity_sold_details_edit_publish_date))){
                    ToastUtil.show(R.string.sold_details_edit_publish_date_tips_input);
                    return;
                }

                if(loadingDialog == null){
                    loadingDialog = new DialogLoading(SoldDetailsEdit.this);
                }
                // The dialog stays up across every upload and the final request; whichever
                // callback ends the chain dismisses it.
                loadingDialog.showLoading();

                uploadAndSave();
                break;
            }
            case R.id.activity_sold_details_edit_btn_delete:{
                // Deleting needs a server id, so for a new record or one without an id the button
                // does nothing.
                if(soldBean ==null || TextUtils.isEmpty(soldBean.getId())){
                   return;
                }

                if(loadingDialog == null){
                    loadingDialog = new DialogLoading(SoldDetailsEdit.this);
                }
                loadingDialog.showLoading();

                HouseApi.claimSoldDel(0,soldBean.getId(), new HttpListener() {
                    @Override
                    public void HttpFail(int mark) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int mark, String requestID, Headers headers, Object model) {
                        loadingDialog.dismiss();
                        // Opens the list screen before finishing, so the list is shown after the
                        // deletion.
                        ClaimSoldList.start(SoldDetailsEdit.this);
                        finish();
                        ToastUtil.show(R.string.tips_succeed);
                    }
                });
                break;
            }
            case R.id.activity_sold_details_edit_btn_publish_date:{
                // Both date pickers write their result in the same "dd MMM, yyyy" form that
                // uploadAndSave parses back into a Unix time.
                new DialogSelectDate(this, new DialogSelectDate.SelectDate() {
                    @Override
                    public void onSelectDate(String time) {
                        setText(R.id.activity_sold_details_edit_publish_date,DateUtils.getRuleTime(time,"dd MMM, yyyy"));
                    }
                }).show();
                break;
            }
            case R.id.activity_sold_details_edit_btn_sold_date:{
                new DialogSelectDate(this, new DialogSelectDate.SelectDate() {
                    @Override
                    public void onSelectDate(String time) {
                        setText(R.id.activity_sold_details_edit_sold_date,DateUtils.getRuleTime(time,"dd MMM, yyyy"));
                    }
                }).show();
                break;
            }
        }

    }

    private void uploadAndSave(){
        imageIds.setLength(0);
        // A size of one means only the empty add entry is present, so there are no pictures and no
        // image parameter is sent.
        if(picPaths.size()>1) {
            for (int i = 0;i<picPaths.size();i++) {
                String path = picPaths.get(i);
                if (!TextUtils.isEmpty(path)) {
                    if(!path.contains("http")){ //上传新图片
                        // The picture is read as bytes through ImageUtil with argument 750 and
                        // sent Base64-encoded; the index is kept so the response can replace this
                        // exact entry.
                        UserApi.uploadingPic(0,Base64.encodeToString(ImageUtil.BitmapToByte(path, 750), Base64.DEFAULT), new UploadingPicHttpListener(i));
                        return;
                    } else {//已经上传过的 直接拼接 id
                        if(imageIds.length() != 0){
                            imageIds.append(",");
                        }
                        imageIds.append(ImageUrlUtils.removeUrlFormat(path));
                    }
                }
            }
        }

        HashMap<String,String> params = new HashMap<>();

        params.put("address",getViewText(R.id.activity_sold_details_edit_address));
        // Dates are parsed back from the displayed "dd MMM, yyyy" text into Unix time strings for
        // the request.
        params.put("soldDate",DateUtils.ToUnixDate(getViewText(R.id.activity_sold_details_edit_sold_date),"dd MMM, yyyy"));
        params.put("soldPrice",getViewText(R.id.activity_sold_details_edit_sold_price));
        params.put("publishTime",DateUtils.ToUnixDate(getViewText(R.id.activity_sold_details_edit_publish_date),"dd MMM, yyyy"));
        if(!TextUtils.isEmpty(imageIds)){
            params.put("image",imageIds.toString());
        }

        // The choice between add and edit depends only on whether the record has an id, not on the
        // isAdd flag.
        if(soldBean == null || TextUtils.isEmpty(soldBean.getId())){
            HouseApi.claimSoldAdd(0,params,new HttpListener(){

                @Override
                public void HttpFail(int mark) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int mark, String requestID, Headers headers, Object model) {
                    loadingDialog.dismiss();
                    ClaimSoldList.start(SoldDetailsEdit.this);
                    finish();
                    ToastUtil.show(R.string.tips_succeed);
                }
            });
        } else {
            HouseApi.claimSoldEdit(0,soldBean.getId(),params, new HttpListener(){

                @Override
                public void HttpFail(int mark) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int mark, String requestID, Headers headers, Object model) {
                    loadingDialog.dismiss();
                    ClaimSoldList.start(SoldDetailsEdit.this);
                    finish();
                    ToastUtil.show(R.string.tips_succeed);
                }
            });
        }
    }


    /**
     * Upload callback bound to one picPaths index. Success continues the save chain; failure ends
     * it with the dialog dismissed.
     */
    private class UploadingPicHttpListener implements HttpListener {
        private int picIndex;
        public UploadingPicHttpListener(int picIndex){
            this.picIndex = picIndex;
        }

        @Override
        public void HttpFail(int mark) {
            loadingDialog.dismiss();
        }

        @Override
        public void HttpSucceed(int mark, String requestID, Headers headers, Object model) {
            try {
                // The response is read from requestID as JSON, and its "url" replaces the local
                // path. The next pass treats the entry as uploaded only if that URL contains
                // "http".
                JSONObject result = new JSONObject(requestID);

                picPaths.set(picIndex,result.getString("url"));
                uploadAndSave();
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                ToastUtil.show(R.string.tips_error);
            }
        }
    }
}
