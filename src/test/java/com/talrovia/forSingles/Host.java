/*
 * Helpers shared by the activity tests, all driving Robolectric's main looper and shadows. launch
 * and startTabs record their controllers in one static list, and pauseAll pauses and empties it,
 * so a test's @After calls pauseAll before the next test. next and start build whatever activity
 * an intent names by loading its class by name. await, draw and tap idle the main looper so that
 * posted work has run before anything is read. draw supplies the pixels that assertFirstRowDrawn
 * samples.
 */
package com.talrovia.forSingles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.android.R;
import com.talrovia.forSingles.util.Util;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for tests: starts the activity an intent names, hands a finished activity's
 * result back to the one that started it, and runs the main looper while background work ends.
 */
public class Host {

	/**
	 * Static, so it outlives a single test; only pauseAll empties it.
	 */
	private static final ArrayList<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	/** Starts a screen and keeps it, so that pauseAll can stop its polling. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		controllers.add(controller);
		return controller;
	}

	/** Pauses the screens started through launch and startTabs, which ends their polling threads. */
	public static void pauseAll() {
		for (ActivityController<?> controller : controllers) {
			try {
				// Each pause is caught on its own, so one controller that throws neither leaves
				// the later ones running nor skips the clear below.
				controller.pause();
			} catch (RuntimeException alreadyPaused) {
				// nothing left to stop
			}
		}
		// The list is emptied so that the next test does not pause controllers from this one a
		// second time.
		controllers.clear();
	}

	/**
	 * Loads the activity class named by the intent's component and runs it through setup, that is,
	 * create, start, postCreate, resume and visible. The intent must name an explicit component:
	 * with none, getComponent gives null and the call throws.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Starts what the activity asked to start last; fails when it asked for nothing. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity takes the intent out of the shadow's record, so a second call
		// does not see it again; AppStart's peekNextStartedActivity leaves it there.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing was started from " + from, intent != null);
		return start(intent);
	}

	/** Gives the finished child's result to the parent, as the host does. */
	public static void returnResult(Activity child, Activity parent) {
		// A precondition: the child must already have called finish.
		assertTrue(child.isFinishing());
		// The child's own start intent is given as the request, so that receiveResult can match it
		// with what the parent started for a result and pass on the right request code.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) {
		// The deadline uses wall-clock time, because background threads take real time and the
		// looper is idled by hand.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check, so callbacks that background threads posted
			// have run when the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The timeout check comes after the condition, so a condition that holds on some pass
			// never fails, even one past the deadline.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The short sleep gives background threads time to finish and post; an interrupt
				// is rethrown unchecked, since BooleanSupplier callers declare nothing.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The message of the dialog shown last, or null. */
	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns the CharSequence into a String; a dialog whose message is null
		// gives the text "null", not null.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Ticks the rows of a picker with these texts and confirms with the header's button. */
	public static void pick(ListActivity picker, String... texts) {
		// Each row is built fresh through getView with no convertView, so rows off the screen are
		// reached too; the clicks go to whatever listeners getView attached.
		for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
			View row = picker.getListAdapter().getView(i, null, picker.getListView());
			// Every text is compared with every row, so a text given twice clicks its row twice.
			for (String text : texts) {
				if (((TextView) row.findViewById(R.id.textTextView)).getText().toString().equals(text)) {
					row.findViewById(R.id.radioButtonLayout).performClick();
				}
			}
		}
		picker.findViewById(R.id.rightSideButton).performClick();
	}

	/**
	 * setText sets the field directly, with no key events, so only text watchers see the change.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		// With no popup shown yet, getLatestPopupWindow gives null and this line throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Starts a tab screen. Robolectric's TabActivity adds the tab indicators to a TabHost of its own
	 * and starts no tab content; they are moved into the layout's TabWidget, where Android puts them.
	 */
	public static <T extends TabActivity> T startTabs(Class<T> tabsClass, Intent intent) {
		// Only create runs here, so that the indicators can be moved before start, resume and
		// visible run.
		ActivityController<T> controller = Robolectric.buildActivity(tabsClass, intent).create();
		TabHost tabHost = controller.get().getTabHost();
		// Child 0 is always taken, because each removal shifts the rest down; the tabs keep their
		// order, so getTabWidget().getChildAt(4) is the fifth tab.
		while (tabHost.getChildCount() > 0) {
			View indicator = tabHost.getChildAt(0);
			tabHost.removeView(indicator);
			controller.get().getTabWidget().addView(indicator);
		}
		controllers.add(controller);
		// The controller is recorded before the remaining lifecycle steps; postCreate gets null
		// because there is no saved state.
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** Lays the screen out and draws it, as the window does (native graphics); gives the picture. */
	public static Bitmap draw(Activity activity) {
		// Idling first lets pending layout run; before layout the decor view's width and height
		// are zero, and createBitmap throws on a zero size.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		return picture;
	}

	/** Checks that the list or grid has rows on the screen and that its first row is drawn there. */
	public static void assertFirstRowDrawn(Activity activity, AbsListView list) {
		Bitmap screen = draw(activity);
		// Child 0 is the first row laid out on the screen, which need not be adapter position 0.
		View first = list.getChildAt(0);
		assertTrue("no rows on the screen", list.getHeight() > 0 && first != null && first.getHeight() > 0);
		int[] at = new int[2];
		first.getLocationInWindow(at);
		// The centre pixel is sampled in window coordinates: a 360 by 80 row at (0, 120) is read
		// at (180, 160). A pure black pixel counts as not drawn.
		assertTrue("the first row is not drawn", screen.getPixel(at[0] + first.getWidth() / 2, at[1] + first.getHeight() / 2) != Color.BLACK);
	}

	/** Refreshes when the session has run out: the reload fails, and the emptied list shows no rows. */
	public static void refreshFails(Activity screen, AbsListView list) {
		draw(screen);
		// The session value is replaced before the click, so the reload runs with it; the draws
		// before and after idle the looper so that the list has settled before its rows are
		// counted.
		Util.currentGUID = "expired";
		screen.findViewById(R.id.rightSideRefreshButton).performClick();
		draw(screen);
		// getChildCount counts the row views laid out, not the adapter's items.
		assertEquals(0, list.getChildCount());
	}

	/** Taps the middle of a view where the screen shows it, as a finger does. */
	public static void tap(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre is in window coordinates: a 100 by 40 view at (20, 300) is tapped at (70,
		// 320).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// The events go to the root view, so the touch is routed by hit-testing to whatever view
		// is really drawn at that point, as with a real touch.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view posts its click from ACTION_UP rather than running it at once, so the looper is
		// idled again for the click to happen.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
