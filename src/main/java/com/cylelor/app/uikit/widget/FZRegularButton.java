/*
 * A button that extends AppCompatButton. Each of its three constructors forwards to the matching
 * superclass constructor and then runs init, whose body is empty, so it adds no behaviour of its
 * own.
 */
package com.cylelor.app.uikit.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FZRegularButton extends AppCompatButton {

	public FZRegularButton(Context context) {
		super(context);
		init();
	}

	public FZRegularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FZRegularButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}
}
