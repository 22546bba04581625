/*
 * Base for the end-to-end tests: before each test it clears the app's static singletons and
 * handler sets, starts a local CampusServer and ChatServer on free ports, and points the app at
 * them through system properties. Tests call login to reach MainActivity, then drive the UI
 * through helpers that click, type, read texts and rows, and pick from dialogs and popups; every
 * action ends by idling the main looper so posted work runs. waitFor reaches work on other threads
 * by polling. The current activity and its controller are shared state that login replaces and
 * stopServers tears down.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.net.WebConnection;
import com.melrario.schoolmanagement.util.MessageReceiver;
import com.melrario.schoolmanagement.view.LoginActivity;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CampusServer;
import stubs.ChatServer;

/**
 * Starts the stand-ins on free ports, points the app at them, and drives the app as a user would.
 * Every run starts as a fresh process: the app's singletons are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected CampusServer campus;
	protected ChatServer chat;
	/**
	 * The controller of the activity on screen; login swaps it, and stopServers destroys it when
	 * set.
	 */
	protected ActivityController<? extends Activity> controller;
	/**
	 * Always the activity of controller; the helpers below look views up in it.
	 */
	protected Activity activity;

	@Before
	public void startServers() throws Exception {
		// Sets each listed class's static field named instance back to null through reflection, so
		// nothing from an earlier test in the same JVM carries over. Each class must declare that
		// field, or Class.forName or getDeclaredField throws and the test fails before it starts.
		for (String c : new String[] { "view.InformationFragment", "view.ChatUIFragment", "websocket.ChatMessageHandler",
				"widget.UpdateDialogFgmt" }) {
			Field f = Class.forName("com.melrario.schoolmanagement." + c).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Static sets and the static people field also outlive a test, so they are emptied the
		// same way.
		MessageReceiver.getMessageHandlerSet().clear();
		MainActivity.noticeSenderSet.clear();
		UserInfo.people = null;
		// Port 0 asks for a free port; address() then gives the real one. The seed file path is
		// relative to the working directory.
		campus = new CampusServer(0, new File("stubs/seed.json"));
		chat = new ChatServer(0);
		// Set before any activity exists; login builds the first one.
		System.setProperty(WebConnection.SERVER_PROPERTY, campus.address());
		System.setProperty(WebSocketConnection.SERVER_PROPERTY, chat.address());
	}

	@After
	public void stopServers() throws Exception {
		// controller is still null when a test never logged in, so only an existing activity is
		// torn down before the servers stop.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		campus.stop();
		chat.stop();
	}

	/** Logs in through LoginActivity; returns the activity that is on screen afterwards. */
	protected Activity login(String user, String password) {
		// A second login in one test first destroys the previous activity, which lets a test
		// switch users.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// setup() takes the activity through create, start and resume.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = login.get();
		controller = login;
		// Cleared so a toast from an earlier screen is not taken as this login's answer.
		ShadowToast.reset();
		type(R.id.username_edt, user);
		type(R.id.password_edt, password);
		click(R.id.login_btn);
		// The answer is either a started activity (accepted) or a toast (refused), and it comes
		// asynchronously, hence polling instead of one idle.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0, "login answer");
		// get consumes the intent that peek only looked at. On success MainActivity is built from
		// that same intent so its extras reach it; on refusal activity stays the LoginActivity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			login.pause().stop().destroy();
			controller = Robolectric.buildActivity(MainActivity.class, next).setup();
			activity = controller.get();
			idle();
		}
		return activity;
	}

	/** Sends one request to the campus stand-in as another client would; returns the answer. */
	protected String post(String action, String form) throws Exception {
		// Goes to the campus server over HTTP outside the app, to set up server-side state; the
		// form is written as given, so callers must encode it themselves.
		HttpURLConnection http = (HttpURLConnection) new URL(campus.address() + "/digitalCampusApp/" + action).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A session of the user at the campus stand-in, got as another client would. */
	protected String session(String user) throws Exception {
		// Pulls the mySession value out of the login answer with a regex; if the key is missing,
		// replaceFirst returns the whole answer unchanged.
		return post("userAction!login", "userName=" + user + "&password=e14fcd72fc01736928c70c08a0328de5")
				.replaceFirst(".*\"mySession\":\"([^\"]*)\".*", "$1");
	}

	/** The user leaves the app and comes back to it. */
	protected void backgroundAndReturn() {
		// Saves state between pause and stop as the platform does, then restarts and resumes the
		// same activity instance.
		controller.pause().saveInstanceState(new Bundle()).stop();
		controller.restart().resume();
		idle();
	}

	/**
	 * Runs the tasks pending on the main looper; every helper that changes the UI calls this
	 * before returning.
	 */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks and sockets run meanwhile). */
	protected void waitFor(Callable<Boolean> condition, String what) {
		// 15 seconds of wall time. The condition is tested before the deadline is, so a condition
		// already true returns even if the deadline has passed; at 20 ms a round that is at most
		// about 750 polls.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				idle();
				if (condition.call()) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for a toast with the text (the server's message, say), then forgets the toasts shown so far. */
	protected void awaitToast(String text) {
		// showedToast looks at every toast since the last reset, not just the latest; resetting
		// afterwards keeps the next awaitToast from matching this one.
		waitFor(() -> ShadowToast.showedToast(text), "the toast " + text + ", latest " + ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V view(int id) {
		View v = activity.findViewById(id);
		// Fails at once with the resource entry name instead of a NullPointerException at the
		// caller.
		assertTrue("no view " + activity.getResources().getResourceEntryName(id), v != null);
		return (V) v;
	}

	protected void click(int id) {
		click(view(id));
	}

	protected void click(View v) {
		// performClick returns false when the view has no click listener, which fails the test.
		assertTrue("clickable", v.performClick());
		idle();
	}

	protected void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected Fragment center() {
		// The fragment in the centerView container; valid only while activity is a MainActivity,
		// otherwise the cast throws.
		return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.centerView);
	}

	/** Every text shown in the activity's window, in layout order. */
	protected List<String> screenTexts() {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	protected static void collect(View v, List<String> out) {
		// Invisible or gone views and their whole subtrees are skipped, and empty texts are left
		// out, so positions in the result do not map to views.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The texts of each row of an AdapterView, a row's texts joined by spaces. */
	protected List<String> rows(int id) {
		AdapterView<?> list = view(id);
		List<String> out = new ArrayList<String>();
		// Builds every adapter row with getView(i, null, list), including rows off screen; with no
		// adapter the result is empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			out.add(String.join(" ", texts));
		}
		return out;
	}

	/** Waits until some row of the AdapterView contains the text. */
	protected void awaitRow(int id, String text) {
		// Matches the text anywhere in the joined row strings; the failure message rebuilds the
		// rows as they are at that moment.
		waitFor(() -> rows(id).toString().contains(text), "a row with " + text + " in " + rows(id));
	}

	protected void itemClick(int id, int position) {
		AdapterView<?> list = view(id);
		// The row is built fresh from the adapter, and the position also serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Presses the row, holds it past the long-press timeout and lifts the finger; nothing may open. */
	protected void longClick(int id, int position) {
		AdapterView<?> list = view(id);
		// Kept to check that the long press does not navigate away.
		Fragment before = center();
		list.setSelection(position);
		// Scrolls the row into place and lets 100 ms of looper time pass so the list lays it out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// getChildAt counts only on-screen children, hence the subtraction: position 5 with first
		// visible 3 is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advances the clock to twice the long-press timeout while the finger is down, so the long
		// press fires before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// The center fragment must be the same object afterwards: a long press may open a dialog
		// but must not navigate, and the lift must not count as a click.
		assertSame(before, center());
	}

	/** Finds the row with the text. */
	protected int rowOf(int id, String text) {
		List<String> rows = rows(id);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows);
	}

	/** The dialog fragment shown with the tag "dialog". */
	protected DialogFragment dialogFragment() {
		// Idles first so a just-committed fragment transaction is applied before the lookup; gives
		// null when no fragment has the tag.
		idle();
		return (DialogFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/** Presses the positive button of the confirm dialog. */
	protected void confirm() {
		((AlertDialog) dialogFragment().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks the radio button with the text in the selection dialog. */
	protected void pickRadio(String text) {
		// Exact match on the button's whole text, searched in the dialog fragment's view.
		clickText(dialogFragment().getView(), RadioButton.class, text);
	}

	/** Picks the row with the text in the latest popup list. */
	protected void pickPopup(String text) {
		// The popup opened by the last click; its content view must be a ListView.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// indexOf needs the whole row text (texts joined by spaces) to match exactly, unlike
		// rowOf's substring match.
		int row = popupRows().indexOf(text);
		assertTrue("no popup row " + text + " in " + popupRows(), row >= 0);
		// performClick on a newly built row only runs a listener that getView itself attached, not
		// the list's item listener.
		list.getAdapter().getView(row, null, list).performClick();
		idle();
	}

	/** The rows of the latest popup list. */
	protected List<String> popupRows() {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			out.add(String.join(" ", texts));
		}
		return out;
	}

	/** Sets the date in the open date-slider dialog and presses OK. */
	protected void pickDate(int year, int month, int day) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
		// Months here count from 1 and DatePicker's from 0, so month 1 becomes 0.
		picker.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected void clickText(View root, Class<? extends View> type, String text) {
		List<View> all = new ArrayList<View>();
		all(root, all);
		for (View v : all) {
			// The cast assumes type is a TextView subtype; only the first match in depth-first
			// order is clicked.
			if (type.isInstance(v) && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	@SuppressWarnings("unchecked")
	protected static <V extends View> V find(View root, Class<V> type) {
		List<View> all = new ArrayList<View>();
		all(root, all);
		for (View v : all) {
			if (type.isInstance(v)) {
				return (V) v;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Collects the root and every descendant, visible or not, unlike collect.
	 */
	private static void all(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
