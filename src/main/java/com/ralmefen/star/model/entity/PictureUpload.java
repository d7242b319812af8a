/*
 * Extends Image with a web flag and a path, both set by the constructor.
 */
package com.ralmefen.star.model.entity;

public class PictureUpload extends Image {
	public boolean isWeb;
	public String path;

	public PictureUpload(boolean isWeb, String path) {
		this.isWeb = isWeb;
		this.path = path;
	}
}
