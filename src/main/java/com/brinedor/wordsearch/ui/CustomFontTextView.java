/*
 * A TextView subclass that only forwards the two-argument constructor used when a layout inflates
 * it, so it behaves as a plain TextView.
 */
package com.brinedor.wordsearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The word list's text view; no font is named, so it keeps the default typeface.
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
