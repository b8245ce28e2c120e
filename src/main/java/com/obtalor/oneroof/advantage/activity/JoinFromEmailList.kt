/*
 * Lists the agents that match an email address and registers the account against the one the user
 * picks. initListener reads the code, email and password extras and closes the screen if any is
 * empty; otherwise it starts a refresh. The refresh listener, set in initData, searches agents by
 * email, fills the adapter and pre-selects the first result. Tapping a row makes it the only
 * selected row, and finish calls registerSelected, which registers each selected agent and then
 * routes by token and audit status. The shared loadingDialog stays open across the register
 * request and the user-info request.
 */
package com.obtalor.oneroof.advantage.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.api.UserApi
import com.obtalor.baseutils.bean.AgentListBean
import com.obtalor.baseutils.bean.UserInfoBean
import com.obtalor.baseutils.dialog.DialogLoading
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.utils.ActivityUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.advantage.MyApplication
import com.obtalor.oneroof.advantage.adapter.EmailAgentListAdapter
import com.obtalor.uikit.R
import com.obtalor.oneroof.advantage.R as AppR

import okhttp3.Headers

class JoinFromEmailList : BaseActivity() {
    /**
     * These three start empty and are filled from intent extras; an empty value counts as missing.
     */
    private var code: String = ""
    private var email: String = ""
    private var password: String = ""
    override fun getLayoutId(): Int {
            // layout resource id of this screen
            return R.layout.activity_join_from_email_list
        }

    /**
     * Sets a back icon and a transparent toolbar over the gray background, with the status bar
     * tinted to match.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.navigateId = R.mipmap.icon_back_black
        toolBarConfig.ToolBarBackgroundColor = R.color.colorTransparent
        toolBarConfig.backgroundDrawableResource = R.color.colorGrayBg
        toolBarConfig.StatusBarBackgroundColorRes = R.color.colorGrayBg
        toolBarConfig.isChangeStatusBarTextColor = true
        return toolBarConfig
    }


    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    /**
     * initListener and initData use these lateinit views, so they must be assigned before those
     * run, or an UninitializedPropertyAccessException is thrown.
     */
    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recyclerView)

    }

    override fun initListener(savedInstanceState: Bundle?) {
        // When an extra is absent, `?:` keeps the current empty value, so the check below catches
        // it.
        code = intent.getStringExtra("code") ?: code
        email = intent.getStringExtra("email") ?: email
        password = intent.getStringExtra("password") ?: password
        // All three values are required; if any is empty, the screen shows an error and closes
        // before any request is sent.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.tips_error)
            finish()
            closeActivityAnim()
            return
        }
        refreshLayout.autoRefresh()

    }

    /**
     * The adapter holds both the rows and their isSelect flags, and registerSelected reads those
     * flags.
     */
    val adapter = EmailAgentListAdapter(arrayListOf())
    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.setVertical()
        // Adds a transparent spacer of 9 - 2 = 7 dp between rows, converted to pixels.
        recyclerView.addVerticalItemDecoration(
            BaseApplication.getResColor(R.color.colorTransparent),
            ScreenUtil.getPxByDp(9 - 2)
        )

        // Single choice: tapping index 2 sets isSelect on entry 2 and clears it on every other
        // AgentListBean. A tap on any other row type changes nothing.
        adapter.setOnItemClickListener { adapter, view, position ->

            if (adapter.data[position] is AgentListBean) {
                adapter.data.forEachIndexed { index, baseMultiItemEntity ->
                    if (baseMultiItemEntity is AgentListBean) {
                        if (position == index) {
                            baseMultiItemEntity.isSelect = true
                        } else {
                            baseMultiItemEntity.isSelect = false
                        }
                    }
                }
                // Every row is refreshed because several flags can change at once.
                adapter.notifyDataSetChanged()
            }

        }
        recyclerView.setAdapter(adapter)

        findViewById<TextView>(AppR.id.btn_cancel).setOnClickListener {
            finish()
            closeActivityAnim()
        }
        findViewById<TextView>(AppR.id.btn_finish).setOnClickListener {
            registerSelected()
        }
        // The spinner stops on both failure and success.
        refreshLayout.setOnRefreshListener {
            AgentApi.agentSearch(
                email,
                Array<AgentListBean>::class.java,
                object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        refreshLayout.isRefreshing = false
                    }

                    override fun HttpSucceed(flag: Int, str: String, headers: Headers, data: Any) {
                        refreshLayout.isRefreshing = false
                        // If data has any other type, the cast gives null and the list and title
                        // stay as they were.
                        val agents = data as? Array<AgentListBean>
                        if (agents != null) {
                            // For an empty result, the title asks the user to contact support, and
                            // setNewData below clears the list.
                            if (agents.isEmpty()) {
                                findViewById<TextView>(AppR.id.tv_title).text =
                                    "We can't find your profile, please contact Exampleco support team"
                            } else {
                                // The first agent is pre-selected so finish works without a tap,
                                // and the title names that agent.
                                val agentListBean = agents[0]
                                agentListBean.isSelect = true
                                val tipsString = String.format("If you are %s, please click finish to register. If not, please click cancel. ", agentListBean.name)

                                findViewById<TextView>(AppR.id.tv_title).text = tipsString
                            }

                            adapter.setNewData(agents.toMutableList())
                        }
                    }
                })
        }
    }

    /** Registers the selected agents: the finish button and JoinFromEmailListClickListener. */
    internal fun registerSelected() {
            // If nothing is selected, no request is sent and no dialog appears.
            val selected = arrayListOf<AgentListBean>()
            adapter.data.forEach {
                if (it is AgentListBean) {
                    if (it.isSelect) {
                        selected.add(it)
                    }
                }
            }
            selected.forEach {
                val id = it.id
                // The dialog is created once and reused, so the register and user-info callbacks
                // dismiss the same instance.
                loadingDialog = loadingDialog ?: DialogLoading(this)
                loadingDialog?.showLoading()
                UserApi.register(id, email, password, object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        loadingDialog?.dismiss()
                    }

                    override fun HttpSucceed(flag: Int, str: String?, headers: Headers?, data: Any?) {
                        // When updateToken(str) returns true, the dialog stays open and
                        // getUserInfo dismisses it; otherwise it is closed here and AgentStart
                        // opens with FLAG_ACTIVITY_CLEAR_TOP.
                        if (UserConfig.updateToken(str)) {
                            getUserInfo()
                        } else {
                            loadingDialog?.dismiss()
                            startActivity(
                                Intent(this@JoinFromEmailList, AgentStart::class.java).addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                )
                            )
                            openActivityAnim()

                        }
                    }
                })
            }
    }

    /**
     * This is null until the first registration and is shared by the register and user-info
     * callbacks.
     */
    internal var loadingDialog: DialogLoading? = null

    /**
     * Routes by audit_status: "1" saves the user, starts IM, finishes all activities and opens
     * MainActivity; "2" finishes all activities and opens ChooseOfficeAddAgentAudit; any other
     * value shows an error and closes. If the data is not a UserInfoBean, only the dialog is
     * dismissed.
     */
    private fun getUserInfo() {
        UserApi.userInfo(0, UserInfoBean::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                // This is non-null here because getUserInfo runs only from the register callback,
                // after registerSelected has assigned the dialog.
                loadingDialog!!.dismiss()
            }

            override fun HttpSucceed(flag: Int, str: String, headers: Headers, userInfo: Any) {
                loadingDialog?.dismiss()
                if (userInfo is UserInfoBean) {
                    if (TextUtils.equals(userInfo.audit_status, "1")) {
                        UserConfig.updateUserData(userInfo)
                        MyApplication.startIM()
                        ActivityUtils.finishAllActivity()

                        MainActivity.start(this@JoinFromEmailList);
                    } else if (TextUtils.equals(userInfo.audit_status, "2")) {
                        ActivityUtils.finishAllActivity()
                        ChooseOfficeAddAgentAudit.start(this@JoinFromEmailList)
                        finish()

                    } else {
                        ToastUtil.show(R.string.tips_error)
                        finish()

                    }
                }
            }
        })
    }

    companion object {
        const val defaultCode = 0

        /** Registers the selected agents, as the finish button does. */
        @JvmStatic
        fun registerSelected(list: JoinFromEmailList, view: View?) = list.registerSelected()
    }
}
