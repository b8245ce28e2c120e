/*
 * Full-screen pager of images given as strings, opened and closed with a vertical animation. On
 * first creation the list and start position come from the launch intent. After recreation,
 * onRestoreInstanceState reloads them from the saved state, where onSaveInstanceState stored the
 * pager's current page. A null or empty list leaves the pager unset.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.view.ViewPagerScalePhoto;
import com.obtalor.uikit.R;

import java.util.ArrayList;

public class SeeImage extends BaseActivity {

    /**
     * Start page used when no position is passed.
     */
    public static final int defaultPosition = 0;

    private ViewPagerScalePhoto photoPager;
    private int position=defaultPosition;
    private ArrayList<String> imageList;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        photoPager = findViewById(R.id.activity_see_image_pvp);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // On recreation the state is restored in onRestoreInstanceState instead, so the intent
        // values are not applied over it.
        if(savedInstanceState!=null)
            return;

        position = getIntent().getIntExtra("position", defaultPosition);
        imageList =getIntent().getStringArrayListExtra("list");
        if (imageList!=null && imageList.isEmpty() == false) {
            photoPager.setList(imageList);
            photoPager.show(position);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.activity_see_image_img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                closeActivityAnimVertical();
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState==null)
            return;

        position=savedInstanceState.getInt("position",defaultPosition);
        imageList=savedInstanceState.getStringArrayList("list");

        LogUtils.logChat("list:"+(imageList == null ? 0 : imageList.size()));
        if (imageList!=null && imageList.isEmpty() == false) {
            photoPager.setList(imageList);
            photoPager.show(position);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState==null)
            return;

        // Saves the page on screen, not the launch position: opened at 0 and swiped to 2, the
        // restored pager shows 2.
        outState.putInt("position",photoPager.getCurrentItem());
        outState.putStringArrayList("list",imageList);
    }

    /**
     * Closes with the vertical animation to match the vertical opening.
     */
    @Override
    protected void playCloseAnim() {
        closeActivityAnimVertical();
    }

    /**
     * A null list adds no extra, so the screen opens with an empty pager; the context must be a
     * BaseActivity for the animation cast.
     */
    public static void start(Context context, ArrayList<String> list,int position) {
        if (context==null)
            return;
        Intent intent=new Intent(context,SeeImage.class);
        if (list!=null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list", list);
            intent.putExtras(bundle);
        }

        intent.putExtra("position",position);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnimVertical();
    }

    /**
     * An empty image launches nothing; otherwise it is wrapped in a one-item list, no position is
     * added so page 0 is used, and the animation only runs for a BaseActivity context.
     */
    public static void start(Context context, String image) {
        if (context==null)
            return;
        if (TextUtils.isEmpty(image))
            return;
        Intent intent=new Intent(context,SeeImage.class);

        if (!TextUtils.isEmpty(image)) {
            Bundle bundle = new Bundle();
            ArrayList<String> list = new ArrayList<>();
            list.add(image);
            bundle.putStringArrayList("list", list);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }
}
