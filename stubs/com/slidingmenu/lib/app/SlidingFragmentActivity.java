/*
 * Stand-in for the SlidingMenu library's activity, which no registry serves: only the members the
 * SDK calls. The layout set as content view has a SlidingMenu as its root.
 */
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

/**
 * The menu lookup casts the content view's first child, so set the content view first.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	public SlidingMenu getSlidingMenu() {
		return (SlidingMenu) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	// The SDK's theme has no action bar, so there is nothing to slide with the content.
	public void setSlidingActionBarEnabled(boolean enabled) {
	}
}
