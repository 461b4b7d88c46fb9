/*
 * Plain mutable width and height pair with public fields.
 */
package com.qualevel.gamesdk.crop.facebook.bean;

public class ImageSize {
	public int width;
	public int height;
}
