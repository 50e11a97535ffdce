/*
 * Reports the index of the tapped option, as MainActivity's share menu uses it.
 */
package com.minovia.views;

public interface ItemClickListener {
	void onItemClick(int position);
}
