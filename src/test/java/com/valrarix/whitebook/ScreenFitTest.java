/*
 * Robolectric UI tests that render the phone and tablet screens under three device configurations
 * and check their geometry once layout has run. The phone helper saves a language, builds the home
 * screen, taps its first section and builds the main screen from the Intent that tap recorded.
 * Every helper calls TestSupport.frames before it reads sizes, because views have no width, height
 * or position until a frame has run. The checks compare view rectangles with the window's bounds,
 * count the lines of numeric text cells, and compare pixels drawn before and after a popover
 * opens.
 */
package com.valrarix.whitebook;

import static com.valrarix.whitebook.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valrarix.whitebook.activity.HomeActivity;
import com.valrarix.whitebook.activity.HomePhoneActivity;
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.utility.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Screens read and fit on a 360dp phone, an xxhdpi phone and a landscape tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NavigationTest.FrameworkTabHost.class, NavigationTest.FrameworkTabSpec.class })
public class ScreenFitTest {
	// The narrow-phone test requires each of these buttons, and every TextView that shares its
	// parent, to lie inside the window.
	static final int[] PHONE_TOOLBAR = { R.id.imgBtnMainShare, R.id.imgBtnMainNote, R.id.imgBtnMainLanguage,
			R.id.imgBtnMainHome, R.id.imgBtnMainAbout };

	@Before
	public void setUp() throws Exception {
		// Each test starts from TestSupport.reset.
		TestSupport.reset();
	}

	/** Saves the language, then starts from the launcher screen and taps its first section. */
	private static MainPhoneActivity phone(String language) {
		// The preference is written before the home activity is built, so it is already stored
		// when the screens that follow are created.
		new MyPreferenceManager(RuntimeEnvironment.getApplication()).putLanguage(language);
		HomePhoneActivity home = Robolectric.buildActivity(HomePhoneActivity.class).setup().visible().get();
		// The handler gets a null view. Robolectric records the Intent it starts instead of
		// launching it, and the next line builds the main screen from that Intent.
		home.clickViewInfras(null);
		MainPhoneActivity main = Robolectric.buildActivity(MainPhoneActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().visible().get();
		// Runs pending frames so callers read real widths, heights and screen positions.
		TestSupport.frames(main);
		return main;
	}

	// Gives the view's absolute rectangle: its screen location plus its measured size. For
	// example, a 48x48 view at (300, 20) yields Rect(300, 20, 348, 68).
	private static Rect onScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** Every number cell under the root stands on one line. */
	private static void assertNumbersUnwrapped(View root) {
		for (View view : TestSupport.views(root)) {
			// The regex must match the whole text, so labels and mixed text are skipped and may
			// wrap. A lone '-' for a missing value does match, so it must also stay on one line.
			if (view instanceof TextView && view.isShown()
					&& ((TextView) view).getText().toString().matches("[-0-9.,%]+")) {
				// The cell's own text is the failure message, so a wrapped cell names the value
				// that broke.
				assertEquals(((TextView) view).getText().toString(), 1, ((TextView) view).getLineCount());
			}
		}
	}

	/** Opens the first table's graphs; the pager, its indicator and Close lie inside the window. */
	private static View graphDialog(FragmentActivity main, View tables) {
		// Only the first visible table name is clicked. Names hidden on other tabs are skipped,
		// and the break keeps a second click from opening another dialog.
		for (View view : TestSupport.views(tables)) {
			if (view.getId() == R.id.lnRootTextView && view.isShown()) {
				view.performClick();
				break;
			}
		}
		// The frames let the click commit its dialog fragment before the fragment list is read.
		TestSupport.frames(main);
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				// Positions below come from the dialog's own decor view, in that window's
				// coordinates. Frames run again so that window is laid out.
				View window = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
				TestSupport.frames(main);
				// The rectangle spans from (0, 0) to the window size. A part that reaches one
				// pixel past the bottom fails the contains check.
				Rect inside = new Rect(0, 0, window.getWidth(), window.getHeight());
				for (int id : new int[] { R.id.viewpager_graph_dialog, R.id.indicatorGraphDialog, R.id.btnGraphCancel }) {
					View part = window.findViewById(id);
					int[] at = new int[2];
					part.getLocationInWindow(at);
					// Each part needs a non-zero height, so a collapsed pager or button fails even
					// if its empty rectangle sits inside the window.
					assertTrue(part.getHeight() > 0);
					assertTrue(inside.contains(new Rect(at[0], at[1], at[0] + part.getWidth(), at[1] + part.getHeight())));
				}
				return window;
			}
		}
		// Reached when the click committed no DialogFragment.
		throw new AssertionError("No graph dialog");
	}

	// Runs on a 360dp-wide portrait phone.
	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
	public void narrowPhoneShowsWholeToolbarUnwrappedNumbersAndTheGraph() {
		// The whole launch repeats for each language, since the translated toolbar words differ in
		// length.
		for (String language : new String[] { "en", "vi", "jp" }) {
			MainPhoneActivity main = phone(language);
			// The window rectangle starts at (0, 0), the origin that onScreen measures from.
			Rect screen = new Rect(0, 0, main.getWindow().getDecorView().getWidth(),
					main.getWindow().getDecorView().getHeight());
			for (int id : PHONE_TOOLBAR) {
				View button = main.findViewById(id);
				assertTrue(screen.contains(onScreen(button)));
				// Every TextView under the button's parent, such as the caption next to it, must
				// also fit in the window on a single line.
				for (View word : TestSupport.views((View) button.getParent())) {
					if (word instanceof TextView) {
						assertTrue(screen.contains(onScreen(word)));
						assertEquals(1, ((TextView) word).getLineCount());
					}
				}
			}
		}

		MainPhoneActivity main = phone("en");
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Five tabs are visited. Each switch needs frames before line counts are read, since the
		// newly shown tab has not been laid out yet.
		for (int tab = 0; tab < 5; tab++) {
			tabs.setCurrentTab(tab);
			TestSupport.frames(main);
			assertNumbersUnwrapped(main.findViewById(R.id.frame_container));
		}
		ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
		// Entries with item id -1 are skipped. Each other entry is clicked through the adapter's
		// own row view, checked, then left with Back so the next click starts from the same
		// screen.
		for (int position = 0; position < Constant.sMenuList.size(); position++) {
			if (Constant.sMenuList.get(position).getItemId() != -1) {
				menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
				TestSupport.frames(main);
				assertNumbersUnwrapped(main.findViewById(R.id.frame_container));
				main.onBackPressed();
				TestSupport.frames(main);
			}
		}
		// Last, the first table's graph dialog must fit the narrow window.
		graphDialog(main, main.findViewById(R.id.frame_container));
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void denserPhoneGraphDialogFitsItsWindow() {
		MainPhoneActivity main = phone("en");
		// Besides holding its parts, the dialog window must have this exact pixel height at
		// xxhdpi.
		assertEquals(750, graphDialog(main, main.findViewById(R.id.frame_container)).getHeight());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void tabletHomeInSavedLanguageGraphAtHalfWidthAndFramedPopovers() throws Exception {
		// Japanese is saved before HomeActivity is built, so the home labels below are read in
		// that language.
		new MyPreferenceManager(RuntimeEnvironment.getApplication()).putLanguage("jp");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		List<String> words = new ArrayList<String>();
		// Gathers the first text of each shown TextView in tree order and skips four-digit year
		// labels, leaving only the section words.
		for (View view : TestSupport.views(home.getWindow().getDecorView())) {
			if (view instanceof TextView && view.isShown() && !texts(view).get(0).matches("\\d{4}")) {
				words.add(texts(view).get(0));
			}
		}
		// The lists are compared in order, so a label that moved or stayed untranslated fails.
		assertEquals(Arrays.asList("年", "インフラ", "IT市場", "人材"), words);

		home.findViewById(R.id.ll_Infrast).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().visible().get();
		TestSupport.frames(main);
		View screen = main.getWindow().getDecorView();
		// Each pair is a toolbar button and a view inside the popover that button opens.
		int[][] popovers = { { R.id.imgBtnMainMenu, R.id.lvMainMenu }, { R.id.imgBtnMainNote, R.id.btnNoteAdd },
				{ R.id.imgBtnMainLanguage, R.id.btnLanguageVN }, { R.id.imgBtnMainShare, R.id.btnShareFacebook } };
		for (int[] popover : popovers) {
			// The whole screen is drawn before the click, so the same pixels can be compared once
			// the popover shows.
			Bitmap before = draw(screen);
			main.findViewById(popover[0]).performClick();
			TestSupport.frames(main);
			View content = main.findViewById(popover[1]);
			// A list view is measured itself; any other view is measured by its parent container.
			content = content instanceof ListView ? content : (View) content.getParent();
			Rect edge = onScreen(content);
			Bitmap after = draw(screen);
			// The edge stands apart from what was behind it.
			assertNotEquals(before.getPixel(edge.left + 1, edge.centerY()), after.getPixel(edge.left + 1, edge.centerY()));
			// The second sample sits two pixels above the bottom edge. If the popover drew the
			// same colour as the screen beneath it, the before and after pixels would match.
			assertNotEquals(before.getPixel(edge.centerX(), edge.bottom - 2), after.getPixel(edge.centerX(), edge.bottom - 2));
			// Clicking the same button again closes the popover, so the next pair starts from the
			// bare screen.
			main.findViewById(popover[0]).performClick();
			TestSupport.frames(main);
		}

		// On the tablet the tables sit in lnMainItemHome.
		View window = graphDialog(main, main.findViewById(R.id.lnMainItemHome));
		// The pager must span at least half the screen. At mdpi a 1280 px screen passes a 640 px
		// pager and fails a 639 px one.
		assertTrue(window.findViewById(R.id.viewpager_graph_dialog).getWidth() * 2 >= screen.getWidth());
	}

	private static Bitmap draw(View view) {
		// The view must already be laid out, because createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
