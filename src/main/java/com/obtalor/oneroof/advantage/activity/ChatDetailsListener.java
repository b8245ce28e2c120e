/*
 * Adapts three callback interfaces (adapter child clicks, upward fetch and voice recording
 * completion) onto static methods of ChatDetails, so one object can be registered for all three
 * and each call carries the held instance.
 */
package com.obtalor.oneroof.advantage.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.audiorecorder.widget.VoiceRecorderView;

public final class ChatDetailsListener implements BaseQuickAdapter.UpFetchListener, BaseQuickAdapter.OnItemChildClickListener, VoiceRecorderView.EaseVoiceRecorderCallback {
    /**
     * Every forwarded call is made against this instance, which is set once in the constructor.
     */
    public final ChatDetails chatDetails;

    public ChatDetailsListener(ChatDetails chatDetails) {
        this.chatDetails = chatDetails;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ChatDetails.onItemChildClick(this.chatDetails, adapter, view, position);
    }

    @Override
    public void onUpFetch() {
        ChatDetails.onLoadMore(this.chatDetails);
    }

    @Override
    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
        ChatDetails.sendVoiceFile(this.chatDetails, voiceFilePath, voiceTimeLength);
    }
}
