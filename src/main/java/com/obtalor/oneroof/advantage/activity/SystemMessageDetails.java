/*
 * Shows one system message: its subject, body and formatted time. A message passed in with the
 * intent is shown at once, and when an id is also given the message is fetched by id and shown
 * again from the response. If neither an id nor a message is supplied, the screen shows an error
 * toast and closes.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.SystemMessageBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class SystemMessageDetails extends BaseActivity {

    private String messageId;

    /**
     * The id goes in under "id" and may be null. The bean is added under "bean" only when present.
     * The context must be a BaseActivity for the animation cast.
     */
    public static void start(Context context, String id, SystemMessageBean bean) {
        if (context == null) return;

        Intent intent = new Intent(context, SystemMessageDetails.class);

        intent.putExtra("id", id);
        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);

        context.startActivity(intent);

        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_contact_message_type_system_title;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Both extras are read here rather than in initData, and the screen needs at least one of
        // them to continue.
        messageId = getIntent().getStringExtra("id");
        SystemMessageBean bean = (SystemMessageBean) getIntent().getSerializableExtra("bean");

        /* 没有传入id和bean信息*/
        if (TextUtils.isEmpty(messageId) && bean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        /* 传入消息信息 */
        if (bean != null) showMessage(bean);

        // With only a bean and no id, the passed-in message is all that is shown.
        if (TextUtils.isEmpty(messageId)) return;

        /* 更新数据 */
        UserApi.systemMessageDetails(0, messageId, SystemMessageBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int HttpWhat, String alias, Headers headers, Object response) {
                SystemMessageBean bean = (SystemMessageBean) response;

                showMessage(bean);
            }

            // On failure nothing changes, so any bean shown from the intent stays on screen.
            @Override
            public void HttpFail(int HttpError) {

            }
        });
    }

    /**
     * A null bean is ignored. The time is passed to DateUtils.getRuleTime with a 12-hour time,
     * weekday, day, month and year pattern.
     */
    private void showMessage(SystemMessageBean bean) {
        if (bean == null) return;

        setText(R.id.tv_title, bean.getSubject());
        setText(R.id.tv_content, bean.getMessage());
        setText(R.id.tv_time, DateUtils.getRuleTime(bean.getCreate_at(), "hh:mmaa EEE dd MMM yyyy"));
    }
}
