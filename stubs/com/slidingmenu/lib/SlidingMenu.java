/*
 * Stand-in for the SlidingMenu library, which no registry serves: only the members the SDK calls.
 * Its first child is the menu, lying behind; its second child is the screen's content, lying
 * above. Opening slides the content aside by the width less the behind offset to show the menu.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_NONE = 2;

	private int behindOffset;
	private int touchModeAbove;
	private int touchModeBehind;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private float downX;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		touchModeBehind = mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void toggle() {
		menuShowing = !menuShowing;
		// Moves the content at once, where the library's toggle animates the slide.
		getChildAt(1).setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
	}

	// A horizontal swipe over a quarter of the width opens the menu, or closes it, unless the touch
	// mode of the side that shows is TOUCHMODE_NONE.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean sliding = slidingEnabled && (menuShowing ? touchModeBehind : touchModeAbove) != TOUCHMODE_NONE;
		if(sliding && event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if(sliding && event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 4 && (event.getX() > downX) != menuShowing) {
			toggle();
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event) || sliding;
	}
}
