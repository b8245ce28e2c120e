/*
 * Forwards every touch on the press-to-speak button to the screen's VoiceRecorderView, builds a
 * new ChatDetailsListener for each event, and returns its answer on whether the touch was
 * consumed.
 */
package com.obtalor.oneroof.advantage.activity

import android.view.MotionEvent
import android.view.View
import com.obtalor.audiorecorder.widget.VoiceRecorderView
import com.obtalor.oneroof.advantage.R.id

class VoiceInputTouchListener(private val chatDetails: ChatDetails) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent):Boolean {
        return chatDetails.findViewById<VoiceRecorderView>(id.voiceRecorderView)
                .onPressToSpeakBtnTouch(v, event, ChatDetailsListener(chatDetails))
    }
}
