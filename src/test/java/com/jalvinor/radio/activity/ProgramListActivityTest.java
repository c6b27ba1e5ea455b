/*
 * Opens the program list of column 11 by intent and checks its two rows against the backend. It
 * then checks that tapping the second row opens the player and plays from that program, whose id
 * is 105.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgramListActivityTest {
	@Test
	public void aColumnListsItsProgramsAndATapPlaysTheListFromThere() {
		// The screen reads the column id and the title it shows from these extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramListActivity.class).putExtra("columnId", 11).putExtra("columnName", "早间新闻");
		ActivityController<ProgramListActivity> c = Robolectric.buildActivity(ProgramListActivity.class, intent).setup();
		ProgramListActivity screen = c.get();
		assertEquals("早间新闻", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		ListView list = screen.findViewById(R.id.program_lis);
		// The rows arrive from the backend after setup, so the test waits for both.
		assertTrue(Host.waitFor(() -> list.getChildCount() == 2));
		assertEquals("早间新闻", ((TextView) list.getChildAt(0).findViewById(R.id.program_name)).getText().toString());
		assertEquals("午间新闻", ((TextView) list.getChildAt(1).findViewById(R.id.program_name)).getText().toString());
		// Tapping row 1 plays the list from there, so the current program is the second one.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(RadioActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Host.waitFor(() -> MusicService.g().isPlaying()));
		assertEquals(105, MusicService.g().getCurrentProgramInfo().ProgramId);
		// Destroys the screen so it does not outlive the test.
		c.pause().stop().destroy();
	}
}
