/*
 * Callback through which an adapter hands an arbitrary object to its activity.
 */
package com.jalsaza.odoq.middle.ui.interf;

public interface AdapterCallback {
	public void dealByActivity(Object object);
}
