/*
 * Plain mutable holder pairing a text string with an integer count, which start as null and zero.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

public class TextCount {
	
	private String text;
	private int count;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
