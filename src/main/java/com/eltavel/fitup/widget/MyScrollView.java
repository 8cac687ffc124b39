/*
 * Lets this ScrollView take a touch gesture only when its own intercept logic and a gesture
 * detector both see a scroll more vertical than horizontal, so horizontal drags stay with its
 * children.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 只在纵向滑动时拦截触摸事件,横向滑动交给子View处理
 */
public class MyScrollView extends ScrollView {
	private GestureDetector gestureDetector = new GestureDetector(
			new ScrollDirectionListener());
	View.OnTouchListener touchListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The single & is not short-circuit, so the detector receives every event, including the
		// down it needs for scroll distances, even when super returns false.
		return super.onInterceptTouchEvent(event)
				& gestureDetector.onTouchEvent(event);
	}

	class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
