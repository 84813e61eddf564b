/*
 * Starts the backend on a port it then reports, points the app's server domain at it through a
 * system property, and runs Main through its whole setup lifecycle. It waits for the screen that
 * Main starts after the splash, builds that screen, draws it and writes the picture into the
 * target directory. The finally block stops the server even when a step throws.
 */
package com.talrovia.forSingles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The start: the replacement server, and the app from Main on Robolectric as its host. After the
 * splash it saves the screen that opened as target/prelogin.png. Run with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		// getPort gives the port the server really listens on, so the property set on the next
		// line always names the live server.
		BackendServer server = new BackendServer(0, null);
		System.setProperty("forSingles.serverDomain", "127.0.0.1:" + server.getPort());
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// The splash's follow-up start can come from posted or background work, so the main
			// looper is idled in a loop for up to ten seconds rather than checked once.
			Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
			Activity screen = Host.next(main);
			// draw idles the main looper first, so the bitmap takes the decor view's laid-out
			// size.
			Bitmap picture = Host.draw(screen);
			FileOutputStream out = new FileOutputStream(new File("target", "prelogin.png"));
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Opened " + screen.getClass().getSimpleName() + "; its screen is in target/prelogin.png");
		} finally {
			server.stop();
		}
	}
}
