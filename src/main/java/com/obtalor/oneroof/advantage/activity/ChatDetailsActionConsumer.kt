/*
 * Handles the chat screen's input-bar actions as an RxJava Consumer. The actionType fixed at
 * construction chooses which action runs each time an item is emitted. Every branch works directly
 * on views of the ChatDetails activity, looked up by id, so that layout must contain
 * layout_extend, et, btn_voice_input and btn_voice.
 */
package com.obtalor.oneroof.advantage.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtalor.baseutils.photo.PhotoSelectorActivity
import com.obtalor.oneroof.advantage.R.id
import com.obtalor.oneroof.advantage.chat.RequestCode
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer

class ChatDetailsActionConsumer(
        private val chatDetails: ChatDetails,
        private val actionType: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        // Codes 0 to 4 map to fixed actions; any other value, negatives included, sends the
        // message with the emitted item.
        when (actionType) {
            0 -> ChatDetails.openUserDetails(chatDetails, t)
            // Switches between the extension panel and the keyboard, hiding one before showing the
            // other so the two never show at once.
            1 -> if (chatDetails.findViewById<LinearLayout>(id.layout_extend).visibility == View.VISIBLE) {
                chatDetails.findViewById<LinearLayout>(id.layout_extend).visibility = View.GONE
                chatDetails.showSoftInput(chatDetails.findViewById<EditText>(id.et))
            } else {
                chatDetails.hideSoftInput()
                chatDetails.findViewById<LinearLayout>(id.layout_extend).visibility = View.VISIBLE
            }
            2 -> {
                chatDetails.hideSoftInput()
                chatDetails.findViewById<LinearLayout>(id.layout_extend).visibility = View.GONE
                // The photo result comes back under request code 0, and isMoreSelect is passed as
                // the string "1", not a boolean.
                chatDetails.startActivityForResult(Intent(chatDetails, PhotoSelectorActivity::class.java).putExtra("isMoreSelect", "1"), 0)
                chatDetails.openActivityAnim()
            }
            3 -> HouseListings.start(chatDetails, RequestCode.GET_LOCAL_HOUSE)
            4 -> {
                chatDetails.hideSoftInput()
                // A visible voice button means voice mode, so this branch switches to text; the
                // icon set in each branch is the mode the user can switch to next.
                if (chatDetails.findViewById<TextView>(id.btn_voice_input).visibility == View.VISIBLE) {
                    chatDetails.findViewById<EditText>(id.et).visibility = View.VISIBLE
                    chatDetails.findViewById<TextView>(id.btn_voice_input).visibility = View.GONE
                    chatDetails.findViewById<ImageView>(id.btn_voice).setImageResource(R.mipmap.icon_im_voice)
                } else {
                    chatDetails.findViewById<EditText>(id.et).visibility = View.GONE
                    chatDetails.findViewById<TextView>(id.btn_voice_input).visibility = View.VISIBLE
                    chatDetails.findViewById<ImageView>(id.btn_voice).setImageResource(R.mipmap.icon_im_keyboard)
                }
            }
            else -> ChatDetails.onSendClick(chatDetails, t)
        }

    }

}
