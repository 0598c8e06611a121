/*
 * Robolectric tests that drive MainActivity with a three-entry playlist written to disk. The first
 * channel's stream is the playlist file itself, the second an empty file, and the third a missing
 * file. Each test calls play to build the activity, tap a position and fetch the resulting
 * PlayerFragment. It then checks fullscreen, controller, spinner, toasts, drawer and layout
 * behaviour against the stubbed Vitamio widgets.
 */
package com.pritario.iptvplayer;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * The first channel points at this file's own URI, so that stream is known to contain data.
	 */
	File list = new File("target/list.m3u");
	ActivityController<MainActivity> app;
	PlayerFragment player;

	@Before
	public void writePlaylist() throws Exception {
		Files.writeString(list.toPath(), "#EXTINF:0,Data\n" + list.toURI()
		    + "\n#EXTINF:0,Empty\nfile:/dev/null\n#EXTINF:0,Missing\nfile:/none");
	}

	void play(int position) {
		// setup() takes the activity through create, start and resume, so onCreate parses the file
		// named by the intent's data URI.
		app = Robolectric.buildActivity(MainActivity.class, new Intent(null, Uri.fromFile(list))).setup();
		app.get().list.performItemClick(null, position, 0);
		// Idling runs the committed fragment transaction and any posted work, so the fragment
		// exists before it is fetched.
		idleMainLooper();
		// Index 0 is the player because nothing else adds a fragment to this activity.
		player = (PlayerFragment) app.get().getFragmentManager().getFragments().get(0);
	}

	// Draws move the drawer.
	void draw() {
		// Under Robolectric this advances the simulated clock instead of blocking, so the drawer
		// animation can finish on the next draw.
		android.os.SystemClock.sleep(1000);
		app.get().findViewById(android.R.id.content).draw(new android.graphics.Canvas());
		idleMainLooper();
	}

	@Test
	public void opensPlaylist() {
		play(0);
		assertEquals("Empty", app.get().list.getItemAtPosition(1).toString());
	}

	@Test
	public void playsChannel() {
		play(0);
		assertNotEquals(0, app.get().getWindow().getAttributes().flags & LayoutParams.FLAG_FULLSCREEN);
		assertTrue(((MediaController) getField(player, "mMediaController")).isShowing());
		assertFalse(player.spinnerView.isShown());
		assertNull(getLatestToast());
	}

	@Test
	public void failsOnEmptyOrMissingStream() {
		// Position 1 is the empty stream and position 2 the missing one. The shadow toast count
		// accumulates across both activities, so after each play it equals the position.
		for (int position = 1; position <= 2; position++) {
			play(position);
			assertEquals(position, shownToastCount());
			assertFalse(player.spinnerView.isShown());
		}
		assertEquals("Play failure!", getTextOfLatestToast());
	}

	@Test
	public void tapTogglesController() {
		play(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE })
			app.get().findViewById(R.id.video_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		assertFalse(((MediaController) getField(player, "mMediaController")).isShowing());
	}

	@Test
	public void switchesChannelInDrawer() {
		play(0);
		player.mDrawerLayout.openDrawer(Gravity.LEFT);
		draw();
		((ListView) app.get().findViewById(R.id.left_drawer)).performItemClick(null, 1, 0);
		// Picking the empty channel must show the spinner at once.
		assertTrue(player.spinnerView.isShown());
		draw();
		assertFalse(player.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
		assertEquals(1, shownToastCount());
		// After stop and start, a second toast is expected, so the restart must play the selected
		// channel again.
		app.stop().start();
		idleMainLooper();
		assertEquals(2, shownToastCount());
	}

	@Test
	public void rotationRescalesVideo() {
		play(0);
		RuntimeEnvironment.setQualifiers("+land");
		app.configurationChange();
		// The layout mode is read from the stub VideoView's private field, since the stub stores
		// it but never exposes it.
		assertEquals(VideoView.VIDEO_LAYOUT_SCALE, (int) getField(getField(player, "videoview"), "mVideoLayout"));
	}
}
