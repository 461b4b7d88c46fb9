/*
 * Public holder tying a view to a bitmap and a path string.
 */
package com.qualevel.gamesdk.crop.facebook.bean;

import android.graphics.Bitmap;
import android.view.View;

public class ViewBeanHolder<T extends View> {
	public View view;
	public Bitmap bitmap;
	public String path;
}
