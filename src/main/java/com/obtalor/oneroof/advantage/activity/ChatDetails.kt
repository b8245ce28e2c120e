/*
 * Runs a one-to-one chat screen that works out which conversation to show from the intent, pages
 * stored messages from a local database, tops them up from the server, and sends text, image,
 * voice and custom house messages. initListener reads the intent and then looks up the other user,
 * creates a conversation, or goes straight to loadMessages. loadMessages fills the messages list
 * that the adapter renders, and on the first page it also sends any house and questions passed in
 * and asks the server for newer messages. Every send goes through MsgHelper with messageCallback,
 * which appends the locally saved bean and later marks it failed or swaps in the server copy by
 * id. Incoming messages reach onMessageArrived while the activity is registered, from onCreate to
 * onDestroy.
 */
package com.obtalor.oneroof.advantage.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.ImageView
import com.obtalor.audiorecorder.utils.PathUtil
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.ChatApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.permission.MPermission
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.obtalor.baseutils.photo.PhotoSelectorActivity
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.AdjustSizeLinearLayout
import com.obtalor.baseutils.utils.FileUtils
import com.obtalor.baseutils.utils.ImageUtil
import com.obtalor.oneroof.advantage.R
import com.obtalor.oneroof.advantage.chat.ChatBeanUtils
import com.obtalor.oneroof.advantage.chat.MsgHelper
import com.obtalor.oneroof.advantage.chat.MsgSendCallback
import com.obtalor.oneroof.advantage.chat.RequestCode
import com.obtalor.oneroof.advantage.chat.listener.OnMessageArrivedObserver
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.oneroof.chat.RecentContactBean
import com.obtalor.oneroof.chat.adapter.ChatDetailsAdapter
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper
import com.obtalor.oneroof.chat.db.ChatMessageDbHelper
import com.obtalor.uikit.R as UikitR
import kotlinx.android.synthetic.main.activity_chat_details.*
import okhttp3.Headers
import org.json.JSONObject
import java.io.File
import java.util.Collections

/**
 * Implements OnMessageArrivedObserver so that onCreate can register it with MsgHelper and
 * onDestroy can unregister it.
 */
class ChatDetails : BaseActivity(), OnMessageArrivedObserver {

    companion object {
        /**
         * Puts an extra only when its argument is non-null, except userId, which is always put.
         * isSupport defaults to false, so it is put unless a caller passes null explicitly. For
         * example, start(ctx, "u1") yields the extras userId and isSupport=false.
         */
        fun start(
            context: Context?,
            userId: String?,
            userName: String? = null,
            conversationId: String? = null,
            isSupport: Boolean? = false,
            houseBean: HouseListBean? = null,
            question: ArrayList<String>? = null
        ) {
            // A null context starts nothing. The opening animation runs only when the context is a
            // BaseActivity.
            context?.let {
                it.startActivity(Intent(context, ChatDetails::class.java).apply {
                    putExtra("userId", userId)
                    userName?.run {
                        putExtra("userName", userName)
                    }
                    isSupport?.run {
                        putExtra("isSupport", isSupport)
                    }
                    question?.run {
                        putExtra("question", this)
                    }
                    conversationId?.run {
                        putExtra("conversationId", this)
                    }
                    houseBean?.run {
                        putExtra("houseBean", this)
                    }
                })
                (context as? BaseActivity)?.openActivityAnim()
            }
        }

        // The split-out listeners (ChatDetailsActionConsumer, ChatDetailsListener, ChatDetailsTask)
        // reach the screen through these.
        @JvmStatic
        fun openUserDetails(chatDetails: ChatDetails, t: Any) = ChatUserDetails.start(chatDetails, chatDetails.userId)

        /**
         * performClick runs the btn_send listener set in initData, so the text is sent and the
         * input cleared exactly as with a tap.
         */
        @JvmStatic
        fun onSendClick(chatDetails: ChatDetails, t: Any) = chatDetails.btn_send.performClick()

        /**
         * Forwards to whatever item-child listener the adapter holds, which is the one installed
         * in initData. If none is set, nothing happens.
         */
        @JvmStatic
        fun onItemChildClick(chatDetails: ChatDetails, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) =
            adapter.onItemChildClickListener?.onItemChildClick(adapter, view, position)

        /**
         * Runs the up-fetch listener from initData, which flags a fetch in progress and calls
         * loadMessages.
         */
        @JvmStatic
        fun onLoadMore(chatDetails: ChatDetails) = chatDetails.adapter.upFetchListener?.onUpFetch()

        @JvmStatic
        fun sendVoiceFile(chatDetails: ChatDetails, path: String, duration: Int) = chatDetails.sendVoiceMessage(path, duration)

        /**
         * Inserts at position 0, so the given items appear above everything already shown.
         */
        @JvmStatic
        fun addOlderMessages(chatDetails: ChatDetails, items: List<ChatBean>) = chatDetails.adapter.addData(0, items)

        @JvmStatic
        fun fetchServiceMessages(items: List<ChatBean>, chatDetails: ChatDetails) = chatDetails.fetchServiceMessages(items)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_details
    }

    /**
     * Assigned in initView. It must be set before initData uses it, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rightButton: ImageView
    /**
     * Becomes true on the first loadMessages that starts with an empty list. This keeps the
     * intent's house card and questions from being sent twice.
     */
    private var initialized = false
    /**
     * An empty string means "not known yet". initListener fills it from the intent or from a
     * server reply.
     */
    private var userId = ""
    private var conversationId = ""
    /**
     * Passed to the adapter at construction. The code below mutates this list directly and then
     * calls the adapter's notify methods, so every change must be followed by one of them.
     */
    private val messages = arrayListOf<ChatBean>()
    val adapter = ChatDetailsAdapter(messages)

    /**
     * Hands the results to MPermission without calling super. The annotated methods further down
     * use the same request code, 100, as the request made in initListener.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            titleResId = UikitR.string.main_inbox
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = UikitR.color.colorGrayBg
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        PathUtil.getInstance().createDirs("chat", "voice", this)
        btn_voice_input.setOnTouchListener(VoiceInputTouchListener(this))
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        // Fires when the list is scrolled to its top. The fetching flag is set first;
        // loadMessages, now with a non-empty list, takes its else branch, which inserts the older
        // page and clears the flag again.
        adapter.setUpFetchListener {
            adapter.setUpFetching(true)
            loadMessages()
        }
        debounceClick(rightButton) {
            ChatUserDetails.start(this, userId)
        }
        // The four extension buttons share one consumer class and differ only in the number
        // passed, 1 to 4.
        debounceClick(btn_extend, ChatDetailsActionConsumer(this, 1))
        debounceClick(btn_extend_photo, ChatDetailsActionConsumer(this, 2))
        debounceClick(btn_extend_house, ChatDetailsActionConsumer(this, 3))
        debounceClick(btn_voice, ChatDetailsActionConsumer(this, 4))
        // Sends the raw, untrimmed text and then clears the input. The button is hidden while the
        // trimmed text is empty, so a tap can only happen with real content.
        debounceClick(btn_send) {
            MsgHelper.getInstance().sendTextMessage(
                conversationId, et.text.toString(), lifecycle, messageCallback
            )
            et.setText(null)
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Checks the trimmed text: "  " hides the send button, while " a" shows it.
                btn_send.visibility =
                    if (TextUtils.isEmpty(et.text.toString().trim())) View.GONE else View.VISIBLE
            }
        })
        layout.setOnKeyboardChangeListener(object :
            AdjustSizeLinearLayout.OnKeyboardChangeListener {
            // When the keyboard opens, the extension panel is hidden. Both directions scroll so
            // that the newest message stays visible.
            override fun keyBoardExpand(move: Int) {
                recyclerView.scrollToBottom()
                layout_extend.visibility = View.GONE
            }

            override fun keyBoardLess(move: Int) {
                recyclerView.scrollToBottom()
            }
        })
        // The bean is looked up by adapter position in the same messages list the adapter renders.
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val bean = messages[position]
            when (view.id) {
                // resend a message that failed to send
                R.id.resend -> {
                    // The failed copy is deleted from the database and removed from the list
                    // before sending again. The new send arrives through savedToDatabase, which
                    // appends it, so a resent message moves to the bottom.
                    ChatMessageDbHelper.messageDelete(bean.id)
                    baseAdapter.remove(messages.indexOf(bean))
                    if (TextUtils.equals(bean.type, "text")) {
                        MsgHelper.getInstance().sendTextMessage(
                            conversationId, bean.text, lifecycle, messageCallback
                        )
                    }
                    if (TextUtils.equals(bean.type, "image")) {
                        // The image is re-read from its stored path and re-encoded at the same
                        // 750f size used for a freshly picked photo.
                        MsgHelper.getInstance().sendImageMessage(
                            conversationId,
                            bean.image,
                            Base64.encodeToString(ImageUtil.BitmapToByte(bean.image, 750f), Base64.DEFAULT),
                            lifecycle,
                            messageCallback
                        )
                    }
                    if (TextUtils.equals(bean.type, "audio")) {
                        bean.audio?.let { audio ->
                            val bytes = FileUtils.getBytesFromFile(File(audio.url))
                            MsgHelper.getInstance().sendVoiceMessage(
                                conversationId,
                                audio.url,
                                Base64.encodeToString(bytes, Base64.DEFAULT),
                                audio.duration?.toString() ?: "0",
                                lifecycle,
                                messageCallback
                            )
                        }
                    }
                    if (TextUtils.equals(bean.type, "custom")) {
                        bean.custom?.let { custom ->
                            MsgHelper.getInstance().sendCustomMessage(
                                conversationId, custom, lifecycle, messageCallback
                            )
                        }
                    }
                }
                // show the image full screen
                R.id.iv_chat_msg -> SeeImage.start(this, bean.image)
                // open the shared house
                R.id.layout_chat_house -> {
                    // Type "100" is the custom type this file builds from a HouseListBean when
                    // sending a house, so only those rows open HouseDetails.
                    if (TextUtils.equals(bean.custom?.type, "100")) {
                        val house = bean.getCustomBean(ChatBean.Custom.House::class.java)
                        HouseDetails.start(this, house?.houseId)
                    }
                }
            }
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // There are three cases. With only conversationId, the details request fills in userId.
        // With only userId, a conversation is created first and loadMessages runs after the reply.
        // With both, loadMessages runs at once.
        val userName = intent.getStringExtra("userName") ?: ""
        val isSupport = intent.getBooleanExtra("isSupport", false)
        userId = intent.getStringExtra("userId") ?: ""
        conversationId = intent.getStringExtra("conversationId") ?: ""
        // With neither id there is nothing to open, so the screen closes and shows an error toast.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(conversationId)) {
            finish()
            closeActivityAnim()
            ToastUtil.show(com.obtalor.uikit.R.string.tips_error)
            return
        }
        // This request is asynchronous. Because conversationId is non-empty here, the else branch
        // further down still calls loadMessages straight away.
        if (TextUtils.isEmpty(userId)) {
            showLoading()
            ChatApi.getConversationsDetails(
                conversationId,
                RecentContactBean::class.java,
                object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                        finish()
                        closeActivityAnim()
                    }

                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        obj: Any?
                    ) {
                        dismissLoading()
                        val conversationBean = obj as? RecentContactBean
                        if (conversationBean != null) {
                            userId = conversationBean.userId
                            if (!TextUtils.isEmpty(conversationBean.name)) {
                                toolTitle = conversationBean.name
                            }
                        } else {
                            finish()
                            closeActivityAnim()
                        }
                    }
                })
        }
        // The new conversationId is read from the raw JSON field "id". If that field is missing,
        // getString throws, the catch block runs, and the screen closes.
        if (TextUtils.isEmpty(conversationId)) {
            showLoading()
            ChatApi.createConversations(
                userId,
                null,
                RecentContactBean::class.java,
                object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                        finish()
                        closeActivityAnim()
                    }

                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        obj: Any?
                    ) {
                        val conversationBean = obj as? RecentContactBean
                        dismissLoading()
                        // The conversation is stored locally before the reply is parsed, even if
                        // the later parse fails.
                        ChatConversationDbHelper.addConversation(conversationBean)
                        try {
                            JSONObject(data).run {
                                conversationId = getString("id")
                                optString("name").run {
                                    if (!TextUtils.isEmpty(this)) {
                                        toolTitle = this
                                    }
                                }
                                loadMessages()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            finish()
                            closeActivityAnim()
                        }
                    }
                })
        } else {
            loadMessages()
        }
        // This runs synchronously, before either network callback, so a non-empty server name
        // arriving later replaces the name from the intent.
        toolTitle = userName
        // Asks for these permissions every time the screen opens. A denial or "never ask again"
        // leads to the toast in onBasicPermissionFailed.
        MPermission.with(this)
            .setRequestCode(100)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO
            )
            .request()
    }

    override fun initView(savedInstanceState: Bundle?) {
        rightButton = findViewById(com.obtalor.uikit.R.id.toolbar_common_img_right)
    }

    /**
     * Messages for other conversations are ignored. A null bean means the change has to be fetched
     * from the server. Otherwise the bean is appended, and the conversation is marked read up to
     * its last message.
     */
    override fun onMessageArrived(conversationId: String?, bean: ChatBean?) {
        if (!TextUtils.equals(conversationId, this.conversationId)) {
            return
        }
        if (bean != null) {
            adapter.addData(bean)
            recyclerView.scrollToBottom()
            messages.lastOrNull()?.id?.let {
                markConversationRead(it)
            }
        } else {
            loadNewestMessages()
        }
    }

    override fun onResume() {
        super.onResume()
        // the first resume follows the initial load, so only later ones refresh the title
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        // The title is refreshed only once a conversation id is known. A failed request keeps the
        // current title.
        if (conversationId.isNotEmpty())
            ChatApi.getConversationsDetails(
                conversationId,
                RecentContactBean::class.java,
                object : HttpListener {
                    override fun HttpFail(flag: Int) {}

                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        obj: Any?
                    ) {
                        val conversationBean = obj as? RecentContactBean
                        if (conversationBean != null) {
                            if (!TextUtils.isEmpty(conversationBean.name)) {
                                toolTitle = conversationBean.name
                            }
                        }
                    }
                })
    }

    /**
     * Returns early when the title is unchanged, including null against null. Otherwise it passes
     * the new title on to the adapter as well.
     */
    override fun setToolTitle(title: CharSequence?) {
        if (TextUtils.equals(title, toolTitle)) {
            return
        }
        super.setToolTitle(title)
        title?.run {
            adapter.setTargetUserName(title.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the call in onDestroy. Between the two, arriving messages are delivered to
        // onMessageArrived.
        MsgHelper.getInstance().observeMessageArrived(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        MsgHelper.getInstance().observeMessageArrived(this, false)
    }

    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    fun onBasicPermissionFailed() {
        ToastUtil.show(com.obtalor.uikit.R.string.permission_fail)
    }

    @OnMPermissionGranted(100)
    fun onBasicPermissionSuccess() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The first back press closes an open extension panel. Only a press while the panel is
        // hidden finishes the screen. The event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            if (layout_extend.visibility == View.VISIBLE) {
                layout_extend.visibility = View.GONE
            } else {
                finish()
                closeActivityAnim()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Property initializers run at construction, so this is already true when onResume first runs,
     * even though it is declared lower down.
     */
    private var skipFirstResume = true
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks the result code rather than the request code. Only the first selected path is
        // sent, encoded at 750f. An empty encoding shows an error instead of sending.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack && data != null) {
            val path = data.getStringArrayListExtra("list")
            if (path != null && path.isNotEmpty()) {
                val bytes = ImageUtil.BitmapToByte(path[0], 750f)
                if (bytes == null || bytes.isEmpty()) {
                    ToastUtil.show(com.obtalor.uikit.R.string.tips_error)
                } else {
                    MsgHelper.getInstance().sendImageMessage(
                        conversationId,
                        path[0],
                        Base64.encodeToString(bytes, Base64.DEFAULT),
                        lifecycle,
                        messageCallback
                    )
                }
            }
        }
        // This is a separate check, so one result can match both branches. If the picked bean
        // cannot be converted, nothing is sent.
        if (requestCode == RequestCode.GET_LOCAL_HOUSE && data != null) {
            val houseBean = data.getSerializableExtra("bean")
            ChatBeanUtils.houseBeanToHouseCustom(houseBean as? HouseListBean)?.run {
                val send = ChatBean.Custom("100", this)
                MsgHelper.getInstance()
                    .sendCustomMessage(conversationId, send, lifecycle, messageCallback)
            }
        }
    }

    /**
     * Each send reports in order: savedToDatabase appends the local bean, and then fail or succeed
     * finds that bean by its msgId.
     */
    private val messageCallback = object : MsgSendCallback {
        override fun fail(msgId: String?) {
            // filter builds a separate list first, so each matching row is marked and redrawn
            // without iterating the list while it changes.
            messages.filter { TextUtils.equals(it.id, msgId) }.forEach {
                it.msgStatus = "fail"
                adapter.notifyItemChanged(messages.indexOf(it))
            }
        }

        override fun savedToDatabase(bean: ChatBean?) {
            if (bean != null) {
                messages.add(bean)
                adapter.notifyDataSetChanged()
                recyclerView.scrollToBottom()
            }
        }

        override fun succeed(msgId: String?, bean: ChatBean?) {
            if (bean != null) {
                messages.filter {
                    TextUtils.equals(it.id, msgId)
                }.forEach {
                    // The index must be taken before replaceAll. Afterwards the old bean is no
                    // longer in the list, so indexOf would return -1.
                    var index = messages.indexOf(it)
                    Collections.replaceAll(messages, it, bean)
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun loadMessages() {
        // The first load is decided before the query. ChatMessageDbHelper receives the current
        // count, for example 0 on the first call and 20 once twenty messages are shown.
        val isFirstLoad = messages.isEmpty()
        val list = ChatMessageDbHelper.messageList(conversationId, messages.size)
        if (isFirstLoad) {
            // Inserted at the top, so any message already appended by a send stays below the
            // stored history.
            messages.addAll(0, list.toList())
            adapter.notifyDataSetChanged()
            recyclerView.scrollToBottom()
            messages.lastOrNull()?.id?.run {
                markConversationRead(this)
            }
            // If the first page is empty, messages stays empty and the next load is again a "first
            // load". This flag stops the house and questions from being sent again in that case.
            if (!initialized) {
                initialized = true
                ChatBeanUtils.houseBeanToHouseCustom(intent.getSerializableExtra("houseBean") as? HouseListBean)
                    ?.run {
                        val send = ChatBean.Custom("100", this)
                        MsgHelper.getInstance().sendCustomMessage(
                            conversationId,
                            send,
                            lifecycle,
                            messageCallback
                        )
                    }
                // Blank questions are skipped. Each remaining question is sent as its own text
                // message.
                intent.getStringArrayListExtra("question")?.run {
                    filter { !TextUtils.isEmpty(it) }.forEach {
                        MsgHelper.getInstance().sendTextMessage(
                            conversationId, it, lifecycle, messageCallback
                        )
                    }
                }
                // After the local page, the server is asked for anything newer.
                loadNewestMessages()
            }
        } else {
            // RecyclerView throws if its adapter is changed while it is computing layout, so in
            // that case the insert is deferred to a posted task.
            if (recyclerView.isComputingLayout) {
                recyclerView.post(ChatDetailsTask(this, list.toList()))
            } else {
                adapter.addData(0, list.toList())
            }
            adapter.setUpFetching(false)
        }
        // A second task is scheduled 200 ms later with the same page, whichever branch ran.
        recyclerView.postDelayed(ChatDetailsTask(list, this), 200)
    }

    /** Asks the server for the history before the oldest loaded message, after a local page. */
    private fun fetchServiceMessages(list: List<ChatBean>) {
        // A page under 200 items triggers a server request anchored at the oldest loaded id, or ""
        // when nothing is loaded. A page of 200 or more just re-enables up-fetch.
        if (list.size < 200) {
            ChatApi.getMessage(
                conversationId,
                messages.firstOrNull()?.id ?: "",
                Array<ChatBean>::class.java,
                object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        // On failure, up-fetch is turned off and the fetching flag is cleared, so
                        // the spinner does not stay on.
                        adapter.setUpFetchEnable(false)
                        adapter.setUpFetching(false)
                    }

                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        obj: Any?
                    ) {
                        // The cast is unchecked. A null or mismatched object becomes an empty
                        // array.
                        val beans: Array<ChatBean> = (obj as? Array<ChatBean>) ?: arrayOf()
                        // Older history may follow only if a whole page came back.
                        recyclerView.post(ChatDetailsFetchRunnable(this@ChatDetails, beans, 0))
                        // Only what messageListUpdate returns is merged in, so when it returns an
                        // empty list, the on-screen list is left as it was.
                        val updateList = ChatMessageDbHelper.messageListUpdate(
                            conversationId,
                            beans.toMutableList()
                        )
                        if (updateList.isNotEmpty()) {
                            messages.addAll(updateList)
                            Collections.sort(messages, object : Comparator<ChatBean> {
                                override fun compare(p0: ChatBean?, p1: ChatBean?): Int {
                                    // createAt is compared as strings, so the order follows
                                    // lexical order; "10" sorts before "9". A null left value
                                    // counts as equal, and a null right value is compared as "0".
                                    return p0?.createAt?.compareTo(p1?.createAt ?: "0") ?: 0
                                }
                            })
                            adapter.notifyDataSetChanged()
                            // After 200 ms, each row whose id matches a returned bean is redrawn
                            // again. This is a nested scan over messages for each bean.
                            recyclerView.postDelayed({
                                beans.forEach {
                                    for (obj in messages) {
                                        if (obj.id == it.id) {
                                            adapter.notifyItemChanged(messages.indexOf(obj))
                                        }
                                    }
                                }
                            }, 200)
                        }
                    }
                })
        } else {
            adapter.setUpFetchEnable(true)
        }
    }

    private fun loadNewestMessages() {
        // The request passes the first, oldest, loaded id, just as fetchServiceMessages does.
        ChatApi.getNewestMessage(
            conversationId,
            messages.firstOrNull()?.id ?: "",
            Array<ChatBean>::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    // On failure, only up-fetch is disabled. The fetching flag is left untouched.
                    adapter.setUpFetchEnable(false)
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, obj: Any?) {
                    val beans: Array<ChatBean> = (obj as? Array<ChatBean>) ?: arrayOf()
                    recyclerView.post(ChatDetailsFetchRunnable(this@ChatDetails, beans, 1))
                    val updateList = ChatMessageDbHelper.messageListUpdate(
                        conversationId,
                        beans.toMutableList()
                    )
                    if (updateList.isNotEmpty()) {
                        messages.addAll(updateList)
                        Collections.sort(messages, object : Comparator<ChatBean> {
                            override fun compare(p0: ChatBean?, p1: ChatBean?): Int {
                                return p0?.createAt?.compareTo(p1?.createAt ?: "0") ?: 0
                            }
                        })
                        adapter.notifyDataSetChanged()
                        // Unlike the older-history path, this scrolls to the bottom and marks the
                        // conversation read up to the newest message after merging.
                        recyclerView.scrollToBottom()
                        recyclerView.postDelayed({
                            beans.forEach {
                                for (obj in messages) {
                                    if (obj.id == it.id) {
                                        adapter.notifyItemChanged(messages.indexOf(obj))
                                    }
                                }
                            }
                        }, 200)
                        messages.lastOrNull()?.id?.run {
                            markConversationRead(this)
                        }
                    }
                }
            })
    }

    private fun markConversationRead(msgId: String) {
        // Empty ids are skipped, so no read request is made for a bean without an id.
        if (TextUtils.isEmpty(msgId)) {
            return
        }
        ChatApi.read(conversationId, msgId, object : HttpListener {
            override fun HttpFail(flag: Int) {
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, obj: Any?) {
                // The local conversation is marked read only after the server accepts. A failure
                // changes nothing.
                ChatConversationDbHelper.conversationRead(conversationId)
            }
        })
    }

    // Sends a recorded audio file as a voice message of the given length
    fun sendVoiceMessage(path: String, duration: Int) {
        // Reads the whole file into memory and sends it Base64-encoded, with the duration passed
        // as a string.
        val bytes = FileUtils.getBytesFromFile(File(path))
        MsgHelper.getInstance().sendVoiceMessage(
            conversationId,
            path,
            Base64.encodeToString(bytes, Base64.DEFAULT),
            duration.toString(),
            lifecycle,
            messageCallback
        )
    }
}
