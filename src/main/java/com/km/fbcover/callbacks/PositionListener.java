/*
 * Callback with two methods, each receiving an int index.
 */
package com.km.fbcover.callbacks;

public interface PositionListener {

	public void onIndexSelected(int index);

	public void onIndexChanged(int index);

}
