/*
 * Image-load callbacks keyed by URL: start, failure with a message, and success with the loaded
 * bitmap.
 */
package com.qualevel.gamesdk.crop.facebook.listener;

import android.graphics.Bitmap;
import android.view.View;

public interface LoadListener<T extends View> {

	<T>void Loading(View view,String url);

	<T>void LoadError(View view, String url, String message);

	<T>void LoadSuccess(View view, Bitmap loadedImage, String url);

}
