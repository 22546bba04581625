/*
 * Runs one login end to end and prints the screen it lands on, for use as a command rather than a
 * checking test. Login and password come from system properties, with fixed defaults when they are
 * unset.
 */
package com.melrario.schoolmanagement;

import org.junit.Test;

/**
 * The start command's runner, not a test: with Robolectric as the host it starts the stand-ins,
 * opens LoginActivity, types -Dlogin and -Dpassword into the login form, presses the login button
 * and prints the texts of the screen it reaches.
 *   mvn -q test -Dtest=AppHost -Dlogin=t -Dpassword=123456
 */
public class AppHost extends AppTestBase {

	@Test
	public void run() {
		login(System.getProperty("login", "t"), System.getProperty("password", "123456"));
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String text : screenTexts()) {
			System.out.println(text);
		}
		// Printed only when a toast was shown, as when login ends in a toast instead of a new
		// activity.
		if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}
}
