/*
 * Search event carrying a keyword and a success flag that starts false.
 */
package com.jalvinor.radio.event;

public class SearchEvent {

	public String keyword;
	public boolean isSuc = false;

}
