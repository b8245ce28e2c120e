package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Text field holding a row of tags followed by the text being typed. Enter, the IME action, a
 * typed newline or comma turns the typed text into a tag; deleting into a tag removes that whole
 * tag. Each tag is shown as "label " under a highlight span.
 */
public class TagsEditText extends AppCompatEditText {

    private final List<String> tags = new ArrayList<>();
    private TagsEditListener listener;
    private boolean updating;

    public TagsEditText(Context context) {
        this(context, null);
    }

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setHorizontallyScrolling(false);
        setMaxLines(5);
        // Restored text would lose its tag spans; the screen sets its tags again instead.
        setSaveEnabled(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) sync(s);
            }
        });
    }

    /** A copy: change it and pass it back through setTags. */
    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void setTags(List<String> newTags) {
        String pending = pendingText(getText());
        tags.clear();
        if (newTags != null) tags.addAll(newTags);
        render(pending);
        if (listener != null) listener.onTagsChanged(new ArrayList<>(tags));
    }

    public void setTagsListener(TagsEditListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            addTyped(pendingText(getText()), "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        addTyped(pendingText(getText()), "");
        super.onEditorAction(actionCode);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && listener != null) listener.onEditingFinished();
    }

    /**
     * Drops every tag whose span was cut by an edit (highest index first, so each onRemove index
     * is valid at the moment it is reported), then adds any text closed by a newline or comma.
     */
    private void sync(Editable s) {
        boolean[] intact = new boolean[tags.size()];
        for (TagSpan span : s.getSpans(0, s.length(), TagSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            if (span.index < intact.length && end - start == span.label.length() + 1
                    && s.subSequence(start, end).toString().equals(span.label + " ")) {
                intact[span.index] = true;
            }
        }
        boolean changed = false;
        for (int i = intact.length - 1; i >= 0; i--) {
            if (intact[i]) continue;
            tags.remove(i);
            changed = true;
            if (listener != null) listener.onRemove(i);
        }
        String pending = pendingText(s);
        int cut = Math.max(pending.lastIndexOf('\n'), pending.lastIndexOf(','));
        if (cut >= 0) {
            addTyped(pending.substring(0, cut), pending.substring(cut + 1));
        } else if (changed) {
            render(pending);
            if (listener != null) listener.onTagsChanged(new ArrayList<>(tags));
        }
    }

    /** Adds each non-blank piece of {@code typed} as a tag and leaves {@code rest} as typed text. */
    private void addTyped(String typed, String rest) {
        for (String piece : typed.split("[\n,]")) {
            String tag = piece.trim();
            if (tag.isEmpty()) continue;
            tags.add(tag);
            if (listener != null) listener.onEnterAdd(tag);
        }
        render(rest);
        if (listener != null) listener.onTagsChanged(new ArrayList<>(tags));
    }

    /** The text outside all tag spans. */
    private static String pendingText(Editable s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s);
        TagSpan[] spans = s.getSpans(0, s.length(), TagSpan.class);
        boolean[] covered = new boolean[s.length()];
        for (TagSpan span : spans) {
            for (int i = s.getSpanStart(span); i < s.getSpanEnd(span); i++) covered[i] = true;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sb.length(); i++) {
            if (!covered[i]) out.append(sb.charAt(i));
        }
        return out.toString();
    }

    private void render(String pending) {
        updating = true;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            int start = sb.length();
            sb.append(tags.get(i)).append(' ');
            sb.setSpan(new TagSpan(i, tags.get(i)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.append(pending);
        setText(sb);
        Editable text = getText();
        if (text != null) setSelection(text.length());
        updating = false;
    }

    private static class TagSpan extends BackgroundColorSpan {
        final int index;
        final String label;

        TagSpan(int index, String label) {
            super(0xFFD6EAFF);
            this.index = index;
            this.label = label;
        }
    }

    public interface TagsEditListener {
        void onEditingFinished();

        void onTagsChanged(Collection<String> tags);

        void onEnterAdd(String tag);

        void onRemove(int index);
    }
}
