/*
 * Fragment that plays an animated GIF from a drawable resource through Fresco. newInstance stores
 * the resource id in the arguments under "gifRes". initData reads it back and, if it is non-zero,
 * builds a local-resource URI and an auto-playing controller. The controller is attached to the
 * drawee view found in initView.
 */
package com.obtalor.oneroof.advantage.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.uikit.R;

public class AgentStartGif extends BaseFragment {

    private int gifRes;
    private SimpleDraweeView imageView;

    private void showGif() {
        // Fresco's local resource scheme takes the numeric resource id as the URI path, so the id
        // is written as a decimal string.
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(gifRes)).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        imageView.setController(controller);
    }

    public static AgentStartGif newInstance(int gifRes) {
        AgentStartGif instance = new AgentStartGif();
        Bundle bundle = new Bundle();
        bundle.putInt("gifRes", gifRes);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_start_gif;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageView = getView().findViewById(R.id.gifImageView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Nothing is shown without arguments or when the id is 0, which is also the default
        // returned when the key is absent.
        if (getArguments() == null) {
            return;
        }

        gifRes = getArguments().getInt("gifRes", 0);
        if (gifRes == 0) {
            return;
        }

        // Any exception while building or attaching the controller is printed, and the view is
        // left empty.
        try {
            showGif();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }
}
