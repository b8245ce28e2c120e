package kotlinx.android.synthetic.main.activity_chat_details

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.AdjustSizeLinearLayout
import com.obtalor.oneroof.advantage.R

/**
 * The view properties of layout activity_chat_details that the Kotlin Android Extensions plugin
 * would generate (that plugin is gone from current Kotlin): each one is a findViewById.
 */
val Activity.recyclerView: MyRecyclerView get() = findViewById(R.id.recyclerView)
val Activity.et: EditText get() = findViewById(R.id.et)
val Activity.btn_send: View get() = findViewById(R.id.btn_send)
val Activity.btn_voice_input: TextView get() = findViewById(R.id.btn_voice_input)
val Activity.btn_voice: ImageView get() = findViewById(R.id.btn_voice)
val Activity.btn_extend: View get() = findViewById(R.id.btn_extend)
val Activity.btn_extend_photo: View get() = findViewById(R.id.btn_extend_photo)
val Activity.btn_extend_house: View get() = findViewById(R.id.btn_extend_house)
val Activity.layout: AdjustSizeLinearLayout get() = findViewById(R.id.layout)
val Activity.layout_extend: LinearLayout get() = findViewById(R.id.layout_extend)
