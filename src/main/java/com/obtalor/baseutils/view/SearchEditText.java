/*
 * Single-line EditText with the search keyboard action whose text watcher turns every finished
 * edit into a no-argument callback. The listener can be set, replaced or cleared at any time after
 * construction; edits made while none is set are not reported.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Single-line search field that tells its listener about every text change (typing, deleting or
 * setText), so the screen can search as the user types.
 */
public class SearchEditText extends AppCompatEditText {

    private OnSearchListener onSearchListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The watcher is attached in the constructor, so it is in place before any text is set on
        // the view.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is read at each change, so replacing or clearing it takes effect on
                // the next edit; the callback carries no text, so the listener must fetch it from
                // the view.
                if (onSearchListener != null) {
                    onSearchListener.onSearchTextChange();
                }
            }
        });
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnSearchListener {
        void onSearchTextChange();
    }
}
