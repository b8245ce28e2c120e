package com.obtalor.baseutils.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder of the chat adapter; the adapter creates it from the row view.
 */
public class HougardenViewHolder extends BaseViewHolder {
    public HougardenViewHolder(View view) {
        super(view);
    }
}
