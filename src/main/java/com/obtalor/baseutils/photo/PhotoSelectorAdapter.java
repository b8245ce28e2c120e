package com.obtalor.baseutils.photo;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.photo.model.PhotoModel;

import java.util.List;

/**
 * 图片选择适配器
 */
public class PhotoSelectorAdapter extends BaseQuickAdapter<PhotoModel, BaseViewHolder> {
    // 适配器 是否为 多选模式
    private boolean multiSelect = false;
    /**
     * Reused for every bind and cleared first, so it holds only the current item's URL.
     */
    private StringBuilder pathBuilder = new StringBuilder();
    /**
     * 0 means no cap on ticked items.
     */
    private int maxCount = 0;

    public PhotoSelectorAdapter(List<PhotoModel> data) {
        this(data,false);
    }

    public PhotoSelectorAdapter(List<PhotoModel> data, boolean multiSelect) {
        this(data,multiSelect,0);
    }
    
    public PhotoSelectorAdapter(List<PhotoModel> data, boolean multiSelect,int maxCount) {
        super(R.layout.item_photo_selector, data);
        this.maxCount = maxCount;
        this.multiSelect = multiSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoModel item) {
        // 选中专区
        ImageView check = helper.getView(R.id.photoSelector_item_cb);
        // 图片资源
        ImageView picture = helper.getView(R.id.photoSelector_item_pic);
        // Position 0 is kept for the camera tile whatever item sits there.
        if (helper.getAdapterPosition() == 0) {
            check.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(R.mipmap.icon_camera).into(picture);
        } else {
            if (multiSelect) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }

            pathBuilder.setLength(0);
            pathBuilder.append("file://").append(item.getOriginalPath());
            Glide.with(mContext).load(pathBuilder.toString()).into(picture);

            if (item.isChecked()) check.setImageResource(R.mipmap.icon_select_more_yes);
            else check.setImageResource(R.mipmap.icon_select_more_no);

            // A new listener per bind captures this cell's position and item.
            check.setOnClickListener(new btnChangeListener(helper.getAdapterPosition(), item));
        }
    }
    
    /**
     * 统计当前选中的个数
     * @param adapter
     * @return
     */
    static int countSelected(PhotoSelectorAdapter adapter){
        int count = 0;
        // Counts over every item in the data list, the position 0 placeholder included if it is
        // checked.
        if(adapter.mData==null || adapter.mData.size()==0)return count;
        for(PhotoModel item:adapter.mData){
            if(item.isChecked())count++;
        }
        
        return count;
    }

    private class btnChangeListener implements View.OnClickListener {
        private int position;
        private PhotoModel model;

        public btnChangeListener(int position, PhotoModel model) {
            this.position = position;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            if (model.isChecked()) {
                model.setChecked(false);
            } else {
                if(maxCount==0){
                    model.setChecked(true);
                }else {
                    int selectCount = countSelected(PhotoSelectorAdapter.this);
                    // With maxCount 3 and three items checked, the tap is ignored; unchecking is
                    // always allowed.
                    if(selectCount < maxCount) {
                        model.setChecked(true);
                    }
                }
            }
            // Redraws this cell so the tick image follows the new state, also when a tick was
            // refused.
            notifyItemChanged(position);
        }
    }
}
