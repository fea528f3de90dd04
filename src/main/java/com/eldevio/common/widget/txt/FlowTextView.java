/*
 * Adds nothing to AppCompatTextView beyond two constructors, so it shows text exactly like its
 * parent class.
 */
package com.eldevio.common.widget.txt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 动态内容文字
 */
public class FlowTextView extends AppCompatTextView {

    public FlowTextView(Context context) {
        super(context);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
