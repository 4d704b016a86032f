/*
 * A TextView that scrolls its own text by default, so long content can be moved through by touch
 * or keys without wrapping the view in a ScrollView.
 */
package com.dravador.common;

import android.content.Context;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollableTextView extends TextView {

	// +=============================================
	// Ctor
	// +=============================================
	public ScrollableTextView(Context context, AttributeSet attrs) {
		// Passing the platform text view style as the default keeps the normal TextView appearance
		// when the view is inflated from XML.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ScrollableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// +=============================================
	// MovementMethod overrides
	// +=============================================
	@Override
	protected MovementMethod getDefaultMovementMethod() {
		// TextView installs this movement method when the view is set up, so callers get scrolling
		// without calling setMovementMethod themselves.
		return ScrollingMovementMethod.getInstance();
	}
}
