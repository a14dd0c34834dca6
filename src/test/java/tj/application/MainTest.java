/*
 * Checks Main's plug-in start-up. Listed plug-ins record their class names under their Application
 * in started, and the test expects First then Second. Main's onCreate in a process other than the
 * app's own, here ":push", must start no plug-in. A missing asset must give an empty list.
 */
package tj.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import tj.tools.AssetsDataHelper;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Static, because Robolectric runs Main's onCreate before the test body. Keyed by Application,
	 * so a test can tell which application started each plug-in.
	 */
	static Map<Application, List<String>> started = new HashMap<Application, List<String>>();

	public static class First extends IApplication {
		public void onCreate() {
			started.computeIfAbsent(self, k -> new ArrayList<String>()).add(getClass().getSimpleName());
		}
	}

	/**
	 * A subclass, so its own simple name shows it ran as a separate instance.
	 */
	public static class Second extends First {
	}

	public static class Throws extends IApplication {
		public void onCreate() {
			throw new IllegalStateException("plug-in fails");
		}
	}

	@Test
	public void startsListedPluginsInOrderSkippingBadOnes() {
		assertEquals(Arrays.asList("First", "Second"), started.get(RuntimeEnvironment.getApplication()));
		assertTrue(AssetsDataHelper.GetList(RuntimeEnvironment.getApplication(), "missing").isEmpty());
	}

	@Test
	public void otherProcessStartsNone() {
		Main app = (Main) RuntimeEnvironment.getApplication();
		// The only running process is ":push" with this pid, so Main finds itself outside the main
		// process.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", android.os.Process.myPid(), null)));
		// Cleared so that only this onCreate call can add entries.
		started.clear();
		app.onCreate();
		assertNull(started.get(app));
	}
}
