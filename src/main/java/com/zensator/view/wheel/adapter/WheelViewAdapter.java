package com.zensator.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item View
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view for reusage
	 * @param parent
	 *            the parent View
	 * @return wheel item View
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Gets a wheel empty item View
	 * 
	 * @param cachedView
	 *            the old view for reusage
	 * @param parent
	 *            the parent View
	 * @return wheel empty item View
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);
}
