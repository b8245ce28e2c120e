/*
 * Shows claim-sold search suggestions with the matched text highlighted. The label's <mark> tags
 * are swapped for the UserConfig.FONT_PRIMARY opening tag and </mark> for </font>, and
 * Html.fromHtml then turns the result into styled text for the row.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.claimSoldSearchBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

public class ClaimSoldSearchAdapter extends BaseQuickAdapter {


    public ClaimSoldSearchAdapter(@Nullable List data) {
        super(R.layout.item_agent_search,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // replaceAll treats its first argument as a regular expression; these tags contain no
        // special characters, so they match literally.
        String content=(((claimSoldSearchBean)item).getLabel())
                .replaceAll("<mark>", UserConfig.FONT_PRIMARY)
                .replaceAll("</mark>","</font>");
        helper.setText(R.id.item_agent_search_tv_content, Html.fromHtml(content));
    }
}
