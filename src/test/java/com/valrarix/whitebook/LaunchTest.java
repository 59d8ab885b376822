/*
 * Starts the app the way the launcher does. It asks the package manager for every MAIN/LAUNCHER
 * activity in the package. For each one it applies the screen qualifiers that SCREENS gives that
 * activity, starts it visible and checks that the four home tiles are shown, each on a single
 * line. It then saves a PNG of the window. The final assertion requires exactly the two home
 * activities, in the order queryIntentActivities returns them.
 */
package com.valrarix.whitebook;

import static com.valrarix.whitebook.TestSupport.texts;
import static com.valrarix.whitebook.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as the launcher does: every MAIN/LAUNCHER activity of the manifest, each on a
 * screen of its variant's kind, shot to target/screenshots/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/** The screen each home is made for: a landscape tablet and a phone. */
	private static final Map<String, String> SCREENS = new HashMap<String, String>();
	static {
		// Robolectric qualifier strings: width and height in dp, orientation and density.
		SCREENS.put("HomeActivity", "w1280dp-h800dp-land-mdpi");
		SCREENS.put("HomePhoneActivity", "w360dp-h640dp-port-xhdpi");
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void launcherStartsBothHomeScreensInEnglish() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> started = new ArrayList<String>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			// The class named in the manifest is loaded by reflection; asSubclass throws
			// ClassCastException if it is not an Activity.
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			// Qualifiers are set before the activity is built, so it inflates its resources for
			// that screen.
			RuntimeEnvironment.setQualifiers(SCREENS.get(type.getSimpleName()));
			Activity home = Robolectric.buildActivity(type, new Intent(launcher).setClassName(
					info.activityInfo.packageName, info.activityInfo.name)).setup().visible().get();
			List<String> tiles = Arrays.asList("Year", "Infrastructure", "IT market", "Human resource");
			assertTrue(texts(home.getWindow().getDecorView()).containsAll(tiles));
			// Made for its screen, each tile shows its label whole, on one line.
			for (View view : views(home.getWindow().getDecorView())) {
				if (view instanceof TextView && tiles.contains(((TextView) view).getText().toString())) {
					// One line means the label did not wrap on the screen its activity is made
					// for.
					assertEquals(1, ((TextView) view).getLineCount());
				}
			}
			screenshot(home, new File("target/screenshots", type.getSimpleName() + ".png"));
			started.add(type.getSimpleName());
		}
		// Also fails if another launcher activity appears or if the order changes.
		assertEquals(Arrays.asList("HomeActivity", "HomePhoneActivity"), started);
	}

	private static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the size of the laid-out decor view; createBitmap throws on a zero
		// width or height, so the activity must already be visible.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Creates target/screenshots when missing; the result of mkdirs is ignored because it is
		// also false when the directory already exists.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
