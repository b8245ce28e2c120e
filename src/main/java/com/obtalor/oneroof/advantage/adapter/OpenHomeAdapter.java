/*
 * Binds open-home rows from OpenHomeBean items as one time-range line, built in a reused
 * StringBuilder.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.OpenHomeBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class OpenHomeAdapter extends BaseQuickAdapter {

  private StringBuilder timeRangeBuilder = new StringBuilder();

  public OpenHomeAdapter(@Nullable List data) {
    super(R.layout.item_open_home, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    OpenHomeBean bean = (OpenHomeBean) item;
    timeRangeBuilder.setLength(0);
    // The start shows day, date, month and time ("EEE dd MMM. HH:mm"); when an end is present,
    // only its "HH:mm" time follows after " - ". An empty end leaves the start on its own.
    timeRangeBuilder.append(DateUtils.getRuleTime(bean.getStart(), "EEE dd MMM. HH:mm"));
    if (!TextUtils.isEmpty(bean.getEnd())) {
      timeRangeBuilder.append(" - ").append(DateUtils.getRuleTime(bean.getEnd(), "HH:mm"));
    }
    helper.setText(R.id.open_home_time, timeRangeBuilder);
  }
}
