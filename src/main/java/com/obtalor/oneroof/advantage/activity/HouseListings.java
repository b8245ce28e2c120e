/*
 * Shows the MainListings fragment as a standalone screen that is opened for a result. The screen
 * has no toolbar of its own. Instead it turns the fragment's left toolbar button into a back arrow
 * that closes the screen, and calls setCallBackHouse(true) on the fragment.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.advantage.fragment.MainListings;
import com.obtalor.uikit.R;

public class HouseListings extends BaseActivity {

    public static final int REQUEST_CODE=0;

    private MainListings listingsFragment;

    /**
     * Uses REQUEST_CODE, which is 0, as the request code.
     */
    public static void start(Context context){
        start(context,REQUEST_CODE);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_listings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment is declared in the layout, so it is looked up by id. If it is not found,
        // initData returns without doing anything.
        listingsFragment =(MainListings) getSupportFragmentManager().findFragmentById(R.id.house_listings_fragment);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (listingsFragment==null)return;
        ImageView back=listingsFragment.getView().findViewById(R.id.toolbar_common_btn_left);
        back.setImageResource(R.mipmap.icon_back_white);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                closeActivityAnim();
            }
        });
        listingsFragment.setCallBackHouse(true);

    }


    public static void start(Context context,int requestCode){
        if (context==null)return;
        Intent intent=new Intent(context,HouseListings.class);
        // Only a BaseActivity can launch this screen; with any other context the call does
        // nothing.
        if (context instanceof BaseActivity){
            BaseActivity activity=(BaseActivity)context;
            activity.startActivityForResult(intent,requestCode);
            activity.openActivityAnim();
        }
    }

}
