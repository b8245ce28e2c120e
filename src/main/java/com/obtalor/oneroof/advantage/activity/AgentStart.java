/*
 * Shows a three-page onboarding pager of animated images, with a title and body text that follow
 * the current page, plus buttons that open the email join screen or the login screen. The base
 * activity's hooks split the work: initView stores the views, initListener fills in the text for
 * the first page, and initData builds the pager, the indicator and the click and page-change
 * handlers. initListener and initData need initView to have run first, since they use the views it
 * stores. The text for page n is entry n of the agentStartTitle and agentStartContent string
 * arrays.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.utils.CirclePageIndicator;
import com.obtalor.baseutils.viewpager.BaseViewPager;
import com.obtalor.oneroof.advantage.adapter.MyFragmentAdapter;
import com.obtalor.oneroof.advantage.fragment.AgentStartGif;
import com.obtalor.uikit.R;

import java.util.ArrayList;

public class AgentStart extends BaseActivity {

    /**
     * Rewritten with the matching array entry each time the selected page changes.
     */
    private TextView contentView,titleView;

    private BaseViewPager viewPager;

    private CirclePageIndicator indicator;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.backgroundDrawableResource = R.color.colorGrayBg;
        toolBarConfig.StatusBarBackgroundColorRes = R.color.colorGrayBg;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleView=findViewById(R.id.back);

        contentView=findViewById(R.id.minimum);

        viewPager=findViewById(R.id.viewpager);

        indicator=findViewById(R.id.indicator);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

        // Fills in page 0's text up front, because ViewPager calls onPageSelected only on later
        // page changes and not for the page shown at start.
        titleView.setText(BaseApplication.getResArrayString(R.array.agentStartTitle)[0]);

        contentView.setText(BaseApplication.getResArrayString(R.array.agentStartContent)[0]);



    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The order of the fragments fixes each page's position: position 0 shows gif 1. The text
        // arrays must list their entries in the same order and hold at least three entries.
        ArrayList<BaseFragment> list = new ArrayList<>();
        list.add(AgentStartGif.newInstance(R.drawable.gif_agent_start_1));
        list.add(AgentStartGif.newInstance(R.drawable.gif_agent_start_2));
        list.add(AgentStartGif.newInstance(R.drawable.gif_agent_start_3));

        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));

        // The indicator is bound to the pager before it is styled, so its dots follow the pages of
        // the adapter set just above.
        indicator.setViewPager(viewPager);
        indicator.setStrokeWidth(0);
        indicator.setRadius(20);
        indicator.setPageColor(Color.parseColor("#C5E3FF"));
        indicator.setFillColor(Color.parseColor("#007EFF"));

        findViewById(R.id.get_invite).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent=new Intent(AgentStart.this,JoinFromEmail.class);
              startActivity(intent);
              openActivityAnim();
          }
         });


        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(AgentStart.this);
            }
        });



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads entries by page position, so with three pages entries 0 to 2 of both
                // arrays are read, and each array needs at least that many.
                titleView.setText(BaseApplication.getResArrayString(R.array.agentStartTitle)[position]);

                contentView.setText(BaseApplication.getResArrayString(R.array.agentStartContent)[position]);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
