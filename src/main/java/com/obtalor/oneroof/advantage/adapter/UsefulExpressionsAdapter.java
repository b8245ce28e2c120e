/*
 * Shows each String item as the text of one useful-expression row.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.uikit.R;

import java.util.List;

public class UsefulExpressionsAdapter extends BaseQuickAdapter {

  public UsefulExpressionsAdapter(@Nullable List data) {
    super(R.layout.item_useful_expressions, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    String bean = (String) item;
    helper.setText(R.id.item_useful_expressions, bean);
  }
}
