/*
 * A bare View that offers only the constructor used when inflating from layout XML.
 */
package com.zensator.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wheel view, the widget the wheel listeners report on.
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
