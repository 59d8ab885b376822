/*
 * Drives the tablet MainActivity and the phone MainPhoneActivity through their navigation: the
 * tablet menu popover, the phone drawer, Back, the home buttons, Up, the note popover and the
 * phone year tabs. launch and start build an activity from an intent whose "topic" extra is an int
 * pair of section then year, and other tests in the package reuse start. Assertions read the rows
 * of the table on screen through TestSupport.row, and read drawable resource ids through
 * Robolectric shadows. TestSupport.reset runs before each test.
 */
package com.valrarix.whitebook;

import static com.valrarix.whitebook.TestSupport.idle;
import static com.valrarix.whitebook.TestSupport.row;
import static com.valrarix.whitebook.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valrarix.whitebook.activity.HomeActivity;
import com.valrarix.whitebook.activity.HomePhoneActivity;
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.fragment.AboutUsPhoneFragment;
import com.valrarix.whitebook.utility.PopoverView;
import com.valrarix.whitebook.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	/** Position of "Workforce in the ICT sector" in the sorted menu. */
	private static final int WORKFORCE = 10;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	static <T extends android.app.Activity> ActivityController<T> launch(Class<T> type, int section, int year) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// The activity reads the opening topic from this two-element array, section first and year
		// second.
		intent.putExtra("topic", new int[] { section, year });
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	static <T extends android.app.Activity> T start(Class<T> type, int section, int year) {
		return launch(type, section, year).get();
	}

	private static PopoverView popover(ViewGroup root) {
		// Searches only the direct children of root, because PopoverView adds itself to the root
		// it is shown in. It returns null once the popover has removed itself, which is how the
		// tests detect that it closed.
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof PopoverView) {
				return (PopoverView) root.getChildAt(i);
			}
		}
		return null;
	}

	private static int backgroundOf(MainActivity main, int id) {
		// getCreatedFromResId gives the drawable resource a background was inflated from, so
		// ic_menu and ic_menu_active can be told apart without comparing pixels.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabletMenuEntryOpensItsTableAndBackReturns() {
		MainActivity main = start(MainActivity.class, 1, 0);
		main.findViewById(R.id.imgBtnMainMenu).performClick();
		idle();
		// While the menu is open, its button shows the active drawable.
		assertEquals(R.drawable.ic_menu_active, backgroundOf(main, R.id.imgBtnMainMenu));
		ListView menu = (ListView) main.findViewById(R.id.lvMainMenu);
		// Row 0 is a level-1 header and shows its section icon. Row 1 is an entry whose icon is
		// INVISIBLE, so it still keeps its layout space.
		View header = menu.getAdapter().getView(0, null, menu);
		ImageView icon = (ImageView) header.findViewById(R.id.imgMenuItem);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(R.drawable.ic_technology, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, ((ImageView) menu.getAdapter().getView(1, null, menu)
				.findViewById(R.id.imgMenuItem)).getVisibility());
		assertReusedHeaderIsAnEntry(menu);

		// A header does not navigate.
		menu.performItemClick(header, 0, 0);
		// After a tap on the header, the menu list is still on screen.
		idle();
		assertNotNull(main.findViewById(R.id.lvMainMenu));

		// getView builds a fresh row for the WORKFORCE position, so performItemClick gets a real
		// view. The position is passed as the id as well.
		menu.performItemClick(menu.getAdapter().getView(WORKFORCE, null, menu), WORKFORCE, WORKFORCE);
		settle();
		// Choosing an entry closes the menu popover, puts the button back to its normal drawable
		// and shows the workforce table, with one name and four values per row.
		assertNull(popover((ViewGroup) main.findViewById(R.id.rl_Main)));
		assertEquals(R.drawable.ic_menu, backgroundOf(main, R.id.imgBtnMainMenu));
		View content = main.findViewById(R.id.frame_main_content);
		assertEquals(Arrays.asList("Hardware workforce", "250,000", "260,000", "270,000", "280,000"),
				row(content, "Hardware workforce"));
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPagerGraph)).getAdapter().getCount());

		// The first Back brings back the opening table, found by its "Internet subscribers" row.
		// The second Back finishes the activity, so an entry choice adds exactly one back step.
		main.onBackPressed();
		idle();
		assertNotNull(row(main.findViewById(R.id.frame_main_content), "Internet subscribers"));
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** A header row that the list hands back for an entry takes the entry's colour and no taps. */
	private static void assertReusedHeaderIsAnEntry(ListView menu) {
		// Passing the header row as convertView for entry 1 checks that a reused row is fully
		// reset. A row view left clickable would take the tap itself, and the list's item click
		// would never fire.
		View header = menu.getAdapter().getView(0, null, menu);
		View entry = menu.getAdapter().getView(1, header, menu);
		assertFalse(entry.isClickable());
		assertEquals(menu.getContext().getColor(R.color.text),
				((TextView) entry.findViewById(R.id.tvMenuItem)).getCurrentTextColor());
	}

	@Test
	public void homeButtonsLeaveForTheHomeScreen() {
		MainActivity main = start(MainActivity.class, 1, 0);
		main.findViewById(R.id.imgBtnMainHome).performClick();
		// getNextStartedActivity returns the latest intent recorded by the activity's shadow.
		assertEquals(HomeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		MainPhoneActivity phone = start(MainPhoneActivity.class, 1, 0);
		phone.findViewById(R.id.imgBtnMainHome).performClick();
		// For the phone, the test checks only that the activity finishes; no started intent is
		// checked.
		assertTrue(phone.isFinishing());
	}

	@Test
	public void phoneDrawerEntryOpensItsTableAndBackReturns() {
		MainPhoneActivity main = start(MainPhoneActivity.class, 1, 0);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		assertToolbarShown(main, true);
		// Calling onOptionsItemSelected with android.R.id.home is what a tap on the action bar's
		// home icon does. Each call here toggles the drawer.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		TestSupport.frames(main);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// The toolbar buttons and their labels are hidden while the drawer is open and shown again
		// once it closes.
		assertToolbarShown(main, false);
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		TestSupport.frames(main);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertToolbarShown(main, true);

		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		TestSupport.frames(main);
		ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
		assertReusedHeaderIsAnEntry(menu);
		menu.performItemClick(menu.getAdapter().getView(WORKFORCE, null, menu), WORKFORCE, WORKFORCE);
		TestSupport.frames(main);
		// Choosing an entry from the open drawer closes the drawer and brings the toolbar back.
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertToolbarShown(main, true);
		assertEquals(Arrays.asList("Hardware workforce", "250,000", "260,000", "270,000", "280,000"),
				row(main.findViewById(R.id.frame_container), "Hardware workforce"));

		main.onBackPressed();
		idle();
		assertNotNull(row(main.findViewById(R.id.frame_container), "Internet subscribers"));
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// Up goes to the parent that the manifest names.
		assertEquals(HomePhoneActivity.class.getName(),
				NavUtils.getParentActivityIntent(main).getComponent().getClassName());
	}

	@Test
	public void phoneDrawerEntryAfterBackToAboutOpensAndBackReturnsToAbout() {
		// Back after each drawer round trip must return to About, which the static
		// AboutUsPhoneFragment.sIsShowFragment reports. Doing it twice checks that the flag
		// survives a round trip. A further Back leaves About for the opening table.
		MainPhoneActivity main = start(MainPhoneActivity.class, 1, 0);
		main.findViewById(R.id.imgBtnMainAbout).performClick();
		idle();
		drawerEntryAndBack(main);
		assertTrue(AboutUsPhoneFragment.sIsShowFragment);
		drawerEntryAndBack(main);
		assertTrue(AboutUsPhoneFragment.sIsShowFragment);
		main.onBackPressed();
		idle();
		assertNotNull(row(main.findViewById(R.id.frame_container), "Internet subscribers"));
	}

	/** Each toolbar button and the word under it are both shown, or neither is. */
	private static void assertToolbarShown(MainPhoneActivity main, boolean shown) {
		for (int id : ScreenFitTest.PHONE_TOOLBAR) {
			View button = main.findViewById(id);
			// Each button's parent holds the label as child 1. isShown is false when the view or
			// any ancestor is not visible, so hiding either the bar or one pair fails the check.
			View word = ((ViewGroup) button.getParent()).getChildAt(1);
			assertEquals(shown, button.isShown());
			assertEquals(shown, word.isShown());
		}
	}

	@Test
	public void popoverClosesOnSecondTapAndOnTapOutside() {
		MainActivity main = start(MainActivity.class, 1, 0);
		ViewGroup root = (ViewGroup) main.findViewById(R.id.rl_Main);
		View note = main.findViewById(R.id.imgBtnMainNote);
		note.performClick();
		settle();
		PopoverView popover = popover(root);
		// PopoverView stays shown from showPopoverFromRectInViewGroup until it removes itself from
		// the root.
		assertTrue(popover.isShown());
		assertEquals(R.drawable.ic_note_active, backgroundOf(main, R.id.imgBtnMainNote));

		// The second tap closes it and opens no other.
		note.performClick();
		settle();
		assertNull(popover(root));
		assertEquals(R.drawable.ic_note, backgroundOf(main, R.id.imgBtnMainNote));

		note.performClick();
		settle();
		// A click on the PopoverView itself counts as a tap outside the content, because the
		// content view is clickable and takes its own taps. onClick fades the popover out before
		// removing it, so settle comes before the check.
		popover(root).performClick();
		settle();
		assertNull(popover(root));
	}

	/** Empty shadows: the framework's own TabHost runs, so a tap on a tab label changes the tab. */
	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}

	private static void tapTab(TabHost tabs, String label) {
		// Finds the tab label with id R.id.title and the given text, then clicks its parent, the
		// tab indicator view that the TabWidget listens on.
		for (View view : TestSupport.views(tabs.getTabWidget())) {
			if (view.getId() == R.id.title && ((TextView) view).getText().toString().equals(label)) {
				((View) view.getParent()).performClick();
			}
		}
		idle();
	}

	private static void drawerEntryAndBack(MainPhoneActivity main) {
		ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
		// Opens the workforce entry and goes straight back, so each call is one round trip through
		// the back stack.
		menu.performItemClick(menu.getAdapter().getView(WORKFORCE, null, menu), WORKFORCE, WORKFORCE);
		TestSupport.frames(main);
		main.onBackPressed();
		idle();
	}

	@Test
	@Config(shadows = { FrameworkTabHost.class, FrameworkTabSpec.class })
	public void phoneBackShowsTheSavedTabWithItsTableAndTopic() {
		HomePhoneActivity home = Robolectric.setupActivity(HomePhoneActivity.class);
		// clickViewTopic(null) records the intent that home would start; MainPhoneActivity is then
		// built from that exact intent.
		home.clickViewTopic(null);
		MainPhoneActivity main = Robolectric.buildActivity(MainPhoneActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		idle();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tapTab(tabs, "2011");
		assertEquals(Arrays.asList("Internet subscribers", "1,000,000"),
				row(tabs.getCurrentView(), "Internet subscribers"));

		// Whichever tab is tapped before the round trip, Back shows tab "2013" with its value
		// 1,234,567.5.
		for (String year : new String[] { "2011", "2012" }) {
			tapTab(tabs, year);
			drawerEntryAndBack(main);
			// The TabHost is looked up again after each round trip instead of keeping the earlier
			// reference.
			tabs = (TabHost) main.findViewById(android.R.id.tabhost);
			assertEquals("2013", tabs.getCurrentTabTag());
			assertEquals(Arrays.asList("Internet subscribers", "1,234,567.5"),
					row(tabs.getCurrentView(), "Internet subscribers"));
		}

		// Add files the note under the year on screen.
		NotesLanguageAboutTest.writeNote(main, "Year 2013");
		// The note written on tab 2013 is stored under getStringFromMenuHome(0, 2013), so its key
		// carries the year on screen.
		assertEquals("Year 2013", WhiteBookDAO.getInstance(main)
				.getNoteByTitle(Utils.getStringFromMenuHome(0, 2013)).getContent());
	}

	@Test
	@Config(shadows = { FrameworkTabHost.class, FrameworkTabSpec.class })
	public void phoneTabAfterRecreateReachesTheNewScreen() {
		// Opens section 0 with year 2013; recreate destroys the activity and builds a new one, as
		// on a configuration change.
		ActivityController<MainPhoneActivity> controller = launch(MainPhoneActivity.class, 0, 2013);
		controller.recreate();
		idle();
		MainPhoneActivity main = controller.get();
		tapTab((TabHost) main.findViewById(android.R.id.tabhost), "2011");
		// Tapping "2011" after recreate must update mCurrentTab to 2 on the new activity, so the
		// tab listener has to reach the live instance and not the destroyed one.
		assertEquals(2, main.mCurrentTab);
	}
}
