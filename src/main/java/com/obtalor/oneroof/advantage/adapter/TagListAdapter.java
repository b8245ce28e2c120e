/*
 * Binds tag rows from TagListBean items: the member names, plus a title assembled in a reused
 * StringBuilder.
 */
package com.obtalor.oneroof.advantage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.TagListBean;
import com.obtalor.uikit.R;

import java.util.List;

public class TagListAdapter extends BaseQuickAdapter {
  private StringBuilder labelBuilder = new StringBuilder();

  public TagListAdapter(@Nullable List data) {
    super(R.layout.item_tag_list, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    TagListBean bean = (TagListBean) item;
    helper.setText(R.id.tag_list, bean.getUser_names());
    labelBuilder.setLength(0);
    // Example: label "Buyers" with user count 3 becomes "Buyers(3)". The builder is emptied first
    // because every bind shares it.
    labelBuilder.append(bean.getLabel()).append("(").append(bean.getUser_count()).append(")");
    helper.setText(R.id.tag_name, labelBuilder);
  }
}
