package com.syletia.kuetfantasy;

import android.widget.BaseAdapter;

/**
 * Abstract base class of swipe menu list adapter
 * 
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	/**
	 * Returns true for every row; subclasses override it to stop swiping on chosen positions.
	 */
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
