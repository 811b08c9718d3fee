/*
 * Holds the text of one popup menu entry in a public field set by the constructor.
 */
package com.belririx.model;

public class PopupMenuItem {
	public String textResId;

	public PopupMenuItem(String textResId) {
		super();
		this.textResId = textResId;
	}

}
