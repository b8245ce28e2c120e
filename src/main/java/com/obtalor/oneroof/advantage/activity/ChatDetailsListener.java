package com.obtalor.oneroof.advantage.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.audiorecorder.widget.VoiceRecorderView;

/**
 * Routes adapter and voice recorder callbacks to static methods on ChatDetails, passing the held
 * instance each time.
 */
public final class ChatDetailsListener implements BaseQuickAdapter.UpFetchListener, BaseQuickAdapter.OnItemChildClickListener, VoiceRecorderView.EaseVoiceRecorderCallback {
    public final ChatDetails chatDetails;

    public ChatDetailsListener(ChatDetails chatDetails) {
        this.chatDetails = chatDetails;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ChatDetails.onItemChildClick(this.chatDetails, baseQuickAdapter, view, i);
    }

    @Override
    public void onUpFetch() {
        ChatDetails.onLoadMore(this.chatDetails);
    }

    @Override
    public void onVoiceRecordComplete(String str, int i) {
        // Both callback values are passed through unchanged.
        ChatDetails.sendVoiceFile(this.chatDetails, str, i);
    }
}
