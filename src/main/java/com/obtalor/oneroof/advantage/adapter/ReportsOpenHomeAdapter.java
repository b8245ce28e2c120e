/*
 * Binds report rows whose items are Strings, although the item value is not displayed. Each row
 * shows the registers label followed by the row's adapter position, wrapped in the
 * UserConfig.FONT_PRIMARY markup and rendered through Html.fromHtml.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

public class ReportsOpenHomeAdapter extends BaseQuickAdapter {

  StringBuilder registersBuilder = new StringBuilder();

  public ReportsOpenHomeAdapter(@Nullable List data) {
    super(R.layout.item_reports_open_home, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    String bean = (String) item;
    registersBuilder.setLength(0);
    // Example: the row at adapter position 2 reads as the label, ": ", and then 2 in the
    // FONT_PRIMARY styling once the closing font tag is parsed.
    registersBuilder.append(BaseApplication.getResString(R.string.reports_open_home_registers)).append(": ").append(UserConfig.FONT_PRIMARY).append(helper.getAdapterPosition()).append("</font>");
    helper.setText(R.id.registers_count, Html.fromHtml(registersBuilder.toString()));
  }
}
