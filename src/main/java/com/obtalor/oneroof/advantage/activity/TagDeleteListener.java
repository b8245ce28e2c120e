/*
 * Handles the reply to a tag delete request for a TagList screen: both outcomes close that
 * screen's loading dialog, and success also calls autoRefresh on its refresh layout.
 */
package com.obtalor.oneroof.advantage.activity;

import com.obtalor.baseutils.okhttp.HttpListener;

import okhttp3.Headers;

/**
 * 删除标签监听
 */
class TagDeleteListener implements HttpListener {
    final TagList owner;

    TagDeleteListener(TagList owner) {
        this.owner = owner;
    }

    @Override
    public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
        owner.loadingDialog.dismiss();
        owner.refreshLayout.autoRefresh();
    }

    @Override
    public void HttpFail(int requestCode) {
        owner.loadingDialog.dismiss();
    }
}
