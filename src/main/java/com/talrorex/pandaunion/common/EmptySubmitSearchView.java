/*
 * SearchView that forwards the focus changes and keyboard editor actions of its inner text field
 * (R.id.search_src_text) to its own handlers. Each override first lets SearchView store the
 * listener, then wraps it for the inner field, so setting a listener on this view also affects
 * that field.
 */
package com.talrorex.pandaunion.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ScreenFocusHandler;

import com.talrorex.pandaunion.R;

import l2.EditorActionListener;

public class EmptySubmitSearchView extends SearchView {
    public final static int DEFAULT_FLAGS = 0;

    /**
     * Kept here so code that holds this view, such as the focus handler built with it, can reach
     * the caller's listener.
     */
    public OnFocusChangeListener focusChangeListener;

    public EmptySubmitSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        super.setOnFocusChangeListener(listener);

        this.focusChangeListener = listener;
        SearchAutoComplete autoCompleteView = this.findViewById(R.id.search_src_text);
        // The inner field gets its own focus handler; if the layout lacks R.id.search_src_text,
        // the lookup returns null and this call throws.
        autoCompleteView.setOnFocusChangeListener(new ScreenFocusHandler(0x02, this));
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);

        SearchAutoComplete autoCompleteView = this.findViewById(R.id.search_src_text);
        // The query listener is wrapped together with this view, so editor actions on the inner
        // field are routed through that wrapper.
        autoCompleteView.setOnEditorActionListener(new EditorActionListener(this, listener));
    }
}
