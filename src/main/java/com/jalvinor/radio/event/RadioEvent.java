/*
 * CommonEvent subclass that passes its type code up and inherits the RadioTypes constants.
 */
package com.jalvinor.radio.event;

import com.peltenia.base.event.CommonEvent;

public class RadioEvent extends CommonEvent implements RadioTypes {

	public RadioEvent(int type) {
		super(type);
	}
}
