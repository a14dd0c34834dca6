/*
 * Checks that the manifest declares WXEntryActivity under the app's package plus ".wxapi" as
 * exported, and that the activity can be built and set up through that component name.
 */
package com.quavoto.joy.nkdyx.huawei.wxapi;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void declaredExportedAndStarts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The name comes from the running package name, so the test follows the application id.
		ComponentName name = new ComponentName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
		assertTrue(app.getPackageManager().getActivityInfo(name, 0).exported);
		assertNotNull(Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(name)).setup().get());
	}
}
