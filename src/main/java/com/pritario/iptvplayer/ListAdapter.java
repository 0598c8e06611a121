/*
 * Binds playlist items to rows of the given layout; ArrayAdapter fills each row with the item's
 * toString().
 */
package com.pritario.iptvplayer;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ListAdapter extends ArrayAdapter<M3UItem> {

	public ListAdapter(Context context, List<M3UItem> items, int layout) {
		super(context, layout, items);
	}
}
