/* Stand-in for Vitamio's MediaController. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;

/**
 * show and hide only set a flag; unlike Vitamio, nothing is displayed.
 */
public class MediaController extends View {

	private boolean mShowing;

	public MediaController(Context context) { super(context); }

	public boolean isShowing() { return mShowing; }
	public void show() { mShowing = true; }
	public void hide() { mShowing = false; }
}
