/*
 * Handles a tapped OneSignal notification by passing its additionalData, as a JSON string, into
 * the app, either as an EventBus event or as a payload extra on a freshly launched MainActivity.
 */
package com.obtalor.oneroof.advantage.receiver

import android.content.Intent
import android.text.TextUtils
import com.obtalor.baseutils.bean.MessageEvent
import com.obtalor.oneroof.advantage.MyApplication
import com.obtalor.oneroof.advantage.activity.MainActivity
import com.obtalor.oneroof.advantage.constants.ResultCode
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import org.greenrobot.eventbus.EventBus

class NotificationOpenedHandler : OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        // A null result, notification or additionalData leaves data null.
        val data: String? = result?.notification?.additionalData?.toString()
        // While starting is set, the payload is posted as an EventBus event with code
        // ResultCode.PUSH instead of launching.
        if (MyApplication.getInstance().starting) {
            val event = MessageEvent<String>()
            event.data = data
            event.code = ResultCode.PUSH
            EventBus.getDefault().post(event)
        } else {
            val intent = Intent(MyApplication.getInstance(), MainActivity::class.java).apply {
                // NEW_TASK is required to start an activity from the application context;
                // CLEAR_TOP reuses an existing MainActivity and closes the activities above it.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("payload", data)
            }
            MyApplication.getInstance().startActivity(intent)
        }
    }
}
