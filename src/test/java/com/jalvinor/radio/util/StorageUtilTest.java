/*
 * Checks that StorageUtil reads back an object saved under its class, and null when nothing was
 * saved. It also checks that a string put into the "cache_profile" store is not found by the
 * two-argument getString.
 */
package com.jalvinor.radio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvinor.radio.entity.UseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {
	@Test
	public void anObjectSavedIsReadBackAndNothingSavedReadsNull() {
		assertNull(StorageUtil.getObject(UseInfo.class));
		UseInfo info = new UseInfo();
		info.firstUseRadio = false;
		StorageUtil.saveObject(info, UseInfo.class);
		UseInfo back = StorageUtil.getObject(UseInfo.class);
		assertFalse(back.firstUseRadio);
		// firstUseChannel was never set, yet it reads back true, the value a new UseInfo had.
		assertTrue(back.firstUseChannel);

		StorageUtil.putString("cache_profile", "wifi", "1");
		assertEquals("1", StorageUtil.getString("cache_profile", "wifi", ""));
		assertEquals("", StorageUtil.getString("wifi", ""));
	}
}
