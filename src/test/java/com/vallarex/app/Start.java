/*
 * Runs the app against a local stub server and dumps what its first screen shows.
 */
package com.vallarex.app;

import static com.vallarex.app.TestServer.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.huazhuang.R;
import com.vallarex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the stand-in server on the port of server_url, then MainActivity,
 * printing the texts of its first screen and saving a screenshot to target/screen.png. Its name
 * keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// The port comes from the app's own server_url string, so the stub listens exactly where
		// the app's configuration already points.
		String server = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		StubServer.start(Uri.parse(server).getPort(), new File("stubs/data"));
		// setup drives the activity through create, start and resume, so its views are laid out
		// and fetching begins.
		View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		// Waits, through the looper-idling waitFor, until more than four texts are visible, so the
		// dump runs after content has loaded.
		waitFor(() -> print(screen, false) > 4);
		System.out.println("MainActivity, served by " + server + ":");
		print(screen, true);
		// The bitmap matches the decor view's laid-out size, and NATIVE graphics mode makes
		// drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws. try-with-resources
		// closes the file even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	/** Counts, and prints if asked, the shown texts and list rows on screen. */
	static int print(View view, boolean out) {
		// Hidden views and views clipped fully off screen count 0, and their children are skipped.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return 0;
		}
		int count = 0;
		// Empty texts are not counted. A TextView whose parent is a ListView is printed as a row.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			if (out) {
				System.out.println((view.getParent() instanceof ListView ? "  row: " : "") + ((TextView) view).getText());
			}
			count++;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Counts are summed depth-first over the children, so the total covers the whole
				// visible tree.
				count += print(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return count;
	}
}
