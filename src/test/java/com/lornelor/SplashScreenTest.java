/*
 * Runs SplashScreen's main with empty standard input and checks that its output contains the
 * program's name. It then looks among all windows for a visible SplashScreen and checks its fixed
 * 263 by 168 size. The window is disposed at the end so it does not linger into later tests.
 */
package com.lornelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

import com.lornelor.util.TestSupport;

/**
 * The start: under a display the splash window opens.
 */
public class SplashScreenTest {

	@Test
	public void startPrintsNameAndOpensSplash() throws Exception {
		assertTrue(TestSupport.main(SplashScreen.class, "").contains("lornelor Library"));
		Window splash = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof SplashScreen && w.isVisible()) {
				splash = w;
			}
		}
		assertNotNull("splash window", splash);
		assertEquals(263, splash.getWidth());
		assertEquals(168, splash.getHeight());
		splash.dispose();
	}
}
