/*
 * Holds one map type choice, built only through its constructor and not annotated for JSON.
 */
package com.ralmefen.star.model.entity;

import java.io.Serializable;

public class MapType implements Serializable {
	public int type;
	public int normalResId;
	public int selectResId;
	public String name;
	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	public Boolean selected;

	public MapType(int type, int normalResId, int selectResId, String name, Boolean selected) {
		this.type = type;
		this.normalResId = normalResId;
		this.selectResId = selectResId;
		this.name = name;
		this.selected = selected;
	}
}
