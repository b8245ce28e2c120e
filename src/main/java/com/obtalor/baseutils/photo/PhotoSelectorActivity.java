/*
 * Shows recent local pictures in a three-column grid with a camera tile first, and returns the
 * chosen file paths to the calling activity. Launched through start(), it reads the mode, cap and
 * preselected paths in initView and asks for storage, camera and phone-state permissions with
 * request code 100 in initListener. Only after the granted handler runs does it load pictures
 * through PhotoSelectorDomain into the photos list the adapter shows. In single mode a tap on a
 * picture returns it at once; in multi mode the ticks set in the adapter are collected by the done
 * button, and a picture taken with the camera returns immediately. Each exit with a result goes
 * through saveSelectionAndFinish, which sends result code PhotoSelectorCallBack and an ArrayList
 * of paths under "list".
 */
package com.obtalor.baseutils.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.permission.BaseMPermission;
import com.obtalor.baseutils.permission.MPermission;
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.obtalor.baseutils.photo.domain.PhotoSelectorDomain;
import com.obtalor.baseutils.photo.model.PhotoModel;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter: index 0 is the camera placeholder, picture items follow, and their
     * checked flags are the selection state.
     */
    private List<PhotoModel> photos = new ArrayList<>();
    private MyRecyclerView recyclerView;
    private PhotoSelectorAdapter adapter;
    // 数据类
    private PhotoSelectorDomain domain;
    // 右上角完成按钮
    private TextView rightTextView;
    // 为 true 时显示选择框和完成按钮；为 false 时点击图片直接选中并退出
    private boolean multiSelect = false;
    // 打开照相机返回的图片地址
    private String cameraPicturePath = null;
    // 已选择的图片路径
    private ArrayList<String>selectedPaths;
    // 最多选择数量
    private int maxNum = 0;

    /**
     * Used as a result code, not a request code: callers compare resultCode against it in
     * onActivityResult.
     */
    public static final int PhotoSelectorCallBack = 6666666;

    // 权限配置
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * 
     * @param context
     * @param isMoreSelect  选择模式标记
     * @param maxNum        最多选择多少张图片，0-不限制
     * @param selectedList  已选中的
     */
    public static void start(Context context, String isMoreSelect, int maxNum, ArrayList<String> selectedList){
        // Null contexts are ignored; otherwise the context must be a BaseActivity, since it is
        // cast to one to start the picker with request code 0.
        if(context==null)return;

        Intent intent = new Intent(context,PhotoSelectorActivity.class);
        // The value "1" gives multiSelect false: the first tapped picture is returned at once. Null
        // or any other value gives multiSelect true: pictures are ticked and returned by the done
        // button.
        if(!TextUtils.isEmpty(isMoreSelect))intent.putExtra("isMoreSelect",isMoreSelect);
        // 0 means no limit: the adapter enforces a cap only when maxCount is nonzero.
        intent.putExtra("maxNum",maxNum);
        if(selectedList!=null){
            Bundle bundle = new Bundle();
            // Read back in initView with getStringArrayListExtra under the same "list" key;
            // without a list the picker starts with no preselection.
            bundle.putSerializable("list",selectedList);
            intent.putExtras(bundle);
        }
        ((BaseActivity)context).startActivityForResult(intent,0);
        ((BaseActivity)context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_selector;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.select_photo_title;

        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 是否多选
        if(TextUtils.equals(getIntent().getStringExtra("isMoreSelect"),"1")){
            multiSelect = false;
        }else {
            multiSelect = true;
        }
        maxNum = getIntent().getIntExtra("maxNum",0);

        // Paths chosen earlier are kept through the grid refresh and merged into the result, so an
        // empty list replaces a missing one.
        selectedPaths = this.getIntent().getStringArrayListExtra("list");
        if(selectedPaths==null)selectedPaths = new ArrayList<>();
        
        rightTextView = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.recyclerView);
        
        // The done button returns a result in both modes, but its label is set only in multi mode
        // in initData.
        rightTextView.setOnClickListener(this);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        BaseMPermission.printMPermissionResult(true,this,permissions);
        // Request code 100 ties this request to the annotated handlers below; when all permissions
        // are already held, request() calls the granted handler, which loads the pictures, right
        // away.
        MPermission.with(this).setRequestCode(100).permissions(permissions).request();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 数据
        domain = new PhotoSelectorDomain(getApplicationContext());

        // 预览为拍照
        photos.add(0,new PhotoModel());

        recyclerView.setGridLayout(3);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(5));
        // Passes the mode and cap; the adapter treats maxNum 0 as unlimited.
        adapter = new PhotoSelectorAdapter(photos,multiSelect,maxNum);
        recyclerView.setAdapter(adapter);
        
        // 完成按钮显示
        if(multiSelect){
            rightTextView.setText(BaseApplication.getResString(R.string.done));
        }
        
        // 设置点击事件
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 打开拍照
                if(position==0){
                    // Position 0 is the camera placeholder added above.
                    takePicture();
                }else {
                    // 单选模式，直接退出
                    if(!multiSelect){
                        // In multi mode a tap on the picture itself does nothing, since only the
                        // tick icon in the adapter changes the selection; here the tapped item is
                        // marked so saveSelectionAndFinish adds its path.
                        photos.get(position).setChecked(true);
                        saveSelectionAndFinish();
                    }
                }
            }
        });
    }

    /**
     * 保存数据并退出
     */
    private void saveSelectionAndFinish(){
        // Reconciles selectedPaths with the checked flags instead of rebuilding it: for example,
        // selectedPaths [a, z] with a shown unchecked and b shown checked gives [z, b], because z
        // is not in the grid and is kept. The camera path, if any, is appended without a duplicate
        // check.
        Intent intent =new Intent();
        // 添加普通的
        for (PhotoModel item:photos){
            if(item.isChecked() && !selectedPaths.contains(item.getOriginalPath())){
                selectedPaths.add(item.getOriginalPath());
            }
            if(!item.isChecked() && selectedPaths.contains(item.getOriginalPath())){
                selectedPaths.remove(item.getOriginalPath());
            }
        }
        // 添加拍照的
        if(!TextUtils.isEmpty(cameraPicturePath)){
            selectedPaths.add(cameraPicturePath);
        }
        
        intent.putStringArrayListExtra("list",selectedPaths);
        // The caller sees resultCode PhotoSelectorCallBack and request code 0 from start().
        setResult(PhotoSelectorCallBack,intent);
        finish();
        closeActivityAnim();
    }

    // ******************************************************************* 回调监听  *****************************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 系统相机
        if(requestCode==1){
            // Request code 1 is the camera launch in takePicture; RESULT_OK returns at once with
            // the new picture and any ticked ones.
            if(resultCode==RESULT_OK){
                LogUtils.logChat("\u83b7\u53d6\u56fe\u7247\u6210\u529f\uff0cpath="+cameraPicturePath);
                // 照相 直接回调
                saveSelectionAndFinish();
            }else {
                // Clearing the path keeps a failed or cancelled shot out of a later result; the
                // toast is shown only for results other than a cancel.
                cameraPicturePath = null;
                if(resultCode!=RESULT_CANCELED)ToastUtil.show(R.string.tips_error);
            }
        }
    }

    // ********************************************************************** 权限申请 ******************************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards to MPermission so the outcome picks the handler annotated with code 100.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Uses domain, which initData creates; pictures load only once permissions are granted.
     */
    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {
        // 获取图片
        domain.getReccent(localRecentListener);
    }

    /**
     * One method serves both kinds of denial: the picker closes without setting a result.
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed() {
        ToastUtil.show(R.string.tips_reservePermissions_error);
        finish();
        closeActivityAnim();
    }
    
    private PhotoSelectorDomain.OnLocalReccentListener localRecentListener = new PhotoSelectorDomain.OnLocalReccentListener() {
        @Override
        public void onPhotoLoaded(List<PhotoModel> local) {
            // 选择选中
            for (PhotoModel item:local){
                // An item is checked if an equal PhotoModel is already in photos, or if its path
                // was preselected through start().
                if(photos.contains(item)){
                    item.setChecked(true);
                }
                if(selectedPaths!=null && selectedPaths.contains(item.getOriginalPath())){
                    item.setChecked(true);
                }
            }
            // 添加拍照
            local.add(0,new PhotoModel());

            // 添加到对应的数据中
            photos.clear();
            // The adapter was built on this same list object, so it is refilled in place; the
            // placeholder inserted above keeps the camera tile at position 0.
            for (PhotoModel item:local){
                photos.add(item);
            }
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
            LogUtils.logChat("photos:"+local.size());
        }
    };
    
    // ******************************************************************* 点击 回调监听  *********************************************************
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar done button returns the current selection the same way a single-mode tap
        // does.
        if(id == R.id.toolbar_common_tv_right){
            saveSelectionAndFinish();
        }
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 系统相机
            Intent openCameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
            // 保存图片的路径
            File dir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES);
            if (!dir.exists())dir.mkdirs();

            try {
                // 在sd卡下面创建图片
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                // The path is stored before launch so onActivityResult can return it; the file
                // name is the current time in milliseconds.
                cameraPicturePath = file.getAbsolutePath();
                // The camera app writes the picture straight to this file Uri.
                openCameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                //设置相机输出画质为最高档
                openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(openCameraIntent, 1);
                openActivityAnim();
            } catch (Exception e) {
                // Any failure while preparing or launching the camera ends here.
                ToastUtil.show(R.string.tips_cameraPermissions_error);
            }

        } else ToastUtil.show(R.string.tips_sdCard_error);
    }
}
