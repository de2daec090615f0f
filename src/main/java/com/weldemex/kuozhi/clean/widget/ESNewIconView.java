/*
 * A text view under another name: both constructors only pass their arguments on to
 * AppCompatTextView, so the text and style given in a layout apply as to any text view.
 */
package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An icon shown as text; with no icon font here, the layouts give it a word.
 */
public class ESNewIconView extends AppCompatTextView {

    public ESNewIconView(Context context) {
        super(context);
    }

    public ESNewIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
