/*
 * Minimal bitmap cache contract: store and look up by string key.
 */
package com.qualevel.gamesdk.crop.facebook.utils;

import android.graphics.Bitmap;

public interface BaseCache {
	Bitmap get(String key);

	void put(String key, Bitmap bitmap);
}
