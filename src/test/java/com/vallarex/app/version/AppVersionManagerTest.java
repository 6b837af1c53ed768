/*
 * Checks AppVersionManager's update offer end to end. Each test writes a version.json with the
 * given code and type into a fresh temporary folder, copies update.apk beside it and points
 * TestServer at that folder. It then runs check(), starts MainActivity and idles the main looper
 * so any offer dialog is shown. The assertions fix what type means: 0 shows both buttons, 1 only
 * the positive one and 2 neither. Confirming downloads the file and starts an install intent,
 * while a missing file only gives a failure toast.
 */
package com.vallarex.app.version;

import static android.os.Looper.getMainLooper;
import static com.vallarex.app.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.vallarex.app.TestServer;
import com.vallarex.app.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppVersionManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Serves a version of that code, type and file beside the stand-in's update file, checks it and starts. */
	MainActivity startWith(int code, int type, String file) throws Exception {
		// A new folder per call keeps each round of the loop below on its own data, and the rule
		// deletes them after the test.
		File data = folder.newFolder();
		// The url carries a {server} marker instead of a host. StubServer's handle replaces it
		// with the request's Host header when it serves a .json file.
		Files.writeString(new File(data, "version.json").toPath(), "{\"code\":" + code
				+ ",\"title\":\"新版本\",\"content\":\"更新内容\",\"type\":" + type + ",\"url\":\"{server}" + file + "\"}");
		Files.copy(new File("stubs/data/update.apk").toPath(), new File(data, "update.apk").toPath());
		TestServer.use(data);
		// check() runs before the activity is built. The looper is idled afterwards so that
		// whatever was posted to the main thread, such as the offer dialog, has run before the
		// caller looks.
		AppVersionManager.getInstance().check();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/**
	 * Gives the most recently shown dialog, or null if none was shown in this test.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void offersOnlyANewerVersionWithTheButtonsOfItsType() throws Exception {
		// Code 1 must not count as newer, so no dialog appears.
		startWith(1, 0, "update.apk");
		assertNull(dialog());
		for (int type = 0; type < 3; type++) {
			startWith(2, type, "update.apk");
			assertEquals("新版本", shadowOf(dialog()).getTitle());
			assertEquals("更新内容", shadowOf(dialog()).getMessage());
			// For type 0 both buttons are visible, for type 1 only the positive one, and for type
			// 2 neither.
			assertEquals(type == 0 ? View.VISIBLE : View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			assertEquals(type < 2 ? View.VISIBLE : View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		}
	}

	@Test
	public void confirmDownloadsTheUpdateThenShowsTheNotice() throws Exception {
		MainActivity activity = startWith(2, 1, "update.apk");
		Dialog offer = dialog();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The 2000 bytes must match the copied update.apk, showing the whole file reached the path
		// the intent points to.
		assertEquals(2000, new File(install.getData().getPath()).length());
		// After the download a different dialog replaces the offer, and it cannot be dismissed by
		// cancelling.
		assertNotSame(offer, dialog());
		assertFalse(shadowOf(dialog()).isCancelable());
	}

	@Test
	public void aFailedUpdateDownloadSaysSo() throws Exception {
		// none.apk is never written to the folder, so the served url answers 404 and the download
		// fails.
		MainActivity activity = startWith(2, 1, "none.apk");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "更新下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failure must start no install and must leave MainActivity running.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
