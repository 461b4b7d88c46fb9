/*
 * Implementers hand out a view through getAnimView; nothing else is required.
 */
package com.qualevel.gamesdk.crop.facebook.listener;

import android.view.View;

public interface AnimListener {
	
	public View getAnimView ();
	
}
