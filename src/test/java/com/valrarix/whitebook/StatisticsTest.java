/*
 * Robolectric tests of how statistics tables, graph dialogs and tabs appear, plus direct checks of
 * WhiteBookDAO and two Utils helpers. Tablet tests click a HomeActivity tile and build
 * MainActivity from the Intent that click recorded; phone tests go the same way through
 * HomePhoneActivity's click handlers into MainPhoneActivity. TestSupport.row reads a named row's
 * cell texts in order, or null when no row has that name. shownDialog finds the committed
 * DialogFragment. The expected figures are the values the DAO reads; for example, Internet
 * subscribers run from 800,000 to 1,234,567.5 across five columns.
 */
package com.valrarix.whitebook;

import static com.valrarix.whitebook.TestSupport.idle;
import static com.valrarix.whitebook.TestSupport.row;
import static com.valrarix.whitebook.TestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.valrarix.whitebook.activity.HomeActivity;
import com.valrarix.whitebook.activity.HomePhoneActivity;
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.ItemEntity;
import com.valrarix.whitebook.entity.MenuEntity;
import com.valrarix.whitebook.fragment.GraphDialogFragment;
import com.valrarix.whitebook.fragment.GraphDialogPhoneFragment;
import com.valrarix.whitebook.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** Starts the activity that the home screen's click asked for, as the launcher would. */
	private static <T extends Activity> T follow(Activity home, Class<T> type) {
		// The click only records its Intent. Its target must be the expected class before it is
		// built, so a tile that opens the wrong screen fails here.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		// idle runs work posted during setup before the caller reads any views.
		idle();
		return activity;
	}

	private static MainActivity tabletTile(int tileId) {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(tileId).performClick();
		return follow(home, MainActivity.class);
	}

	private static DialogFragment shownDialog(FragmentActivity activity) {
		// Returns the first DialogFragment in the support manager, or null when there is none,
		// which the close and no-image tests assert.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				return (DialogFragment) fragment;
			}
		}
		return null;
	}

	@Test
	public void tabletSectionTileShowsTheSectionOverTheYears() {
		MainActivity main = tabletTile(R.id.ll_Infrast);
		View tables = main.findViewById(R.id.lnMainItemHome);
		// Internet's first row has 2009, so its table has five year columns.
		assertEquals(Arrays.asList("Internet subscribers", "800,000", "900,000", "1,000,000", "1,100,000",
				"1,234,567.5"), row(tables, "Internet subscribers"));
		// Percent cells keep their % sign and their decimals.
		assertEquals(Arrays.asList("Internet users per 100 inhabitants", "26.55%", "30.65%", "35.07%",
				"39.49%", "43.9%"), row(tables, "Internet users per 100 inhabitants"));
		// A year without a value shows '-' and keeps its column rather than being dropped.
		assertEquals(Arrays.asList("Broadband subscribers", "-", "3,669,000", "4,294,000", "4,775,000",
				"5,151,000"), row(tables, "Broadband subscribers"));
		// The postal table's first row has no 2009, so it has four.
		assertEquals(Arrays.asList("Postal service points", "17,000", "17,500", "18,000", "18,500"),
				row(tables, "Postal service points"));
		List<String> texts = texts(tables);
		// Section headings and the year header appear alongside the rows.
		assertTrue(texts.containsAll(Arrays.asList("Internet", "Public postal network", "2009")));
	}

	@Test
	public void tabletYearTileShowsEverySectionForThatYear() {
		MainActivity main = tabletTile(R.id.ll_Y2011);
		View tables = main.findViewById(R.id.lnMainItemHome);
		List<String> texts = texts(tables);
		assertTrue(texts.containsAll(Arrays.asList("Internet", "Revenue of IT industry (million USD)",
				"Workforce in the ICT sector", "2013")));
		// A year tile gives each row a single value column.
		assertEquals(Arrays.asList("Internet subscribers", "1,234,567.5"), row(tables, "Internet subscribers"));
		assertEquals(Arrays.asList("Hardware workforce", "280,000"), row(tables, "Hardware workforce"));
		// Year views leave the ICT students row out entirely, so row returns null.
		assertNull(row(tables, "ICT students"));
	}

	@Test
	public void tabletSectionYearTileShowsThatSectionForThatYear() {
		MainActivity main = tabletTile(R.id.ll_Man2009);
		View tables = main.findViewById(R.id.lnMainItemHome);
		assertEquals(Arrays.asList("ICT graduates", "45,000"), row(tables, "ICT graduates"));
		assertEquals(Arrays.asList("ICT students", "210,000"), row(tables, "ICT students"));
		// No Internet heading appears, so other sections stay out of this tile.
		assertFalse(texts(tables).contains("Internet"));
	}

	@Test
	public void tabletTableNameOpensItsGraphs() {
		MainActivity main = tabletTile(R.id.ll_Infrast);
		View tables = main.findViewById(R.id.lnMainItemHome);
		List<View> names = new ArrayList<View>();
		for (View view : TestSupport.views(tables)) {
			if (view.getId() == R.id.lnRootTextView) {
				names.add(view);
			}
		}
		// The first table name, Internet's, opens a dialog whose pager holds two graph pages.
		names.get(0).performClick();
		idle();
		GraphDialogFragment dialog = (GraphDialogFragment) shownDialog(main);
		ViewPager pager = (ViewPager) dialog.getView().findViewById(R.id.viewpager_graph_dialog);
		assertEquals(2, pager.getAdapter().getCount());
		// Cancel dismisses the dialog, and idle lets the removal commit, after which no
		// DialogFragment remains.
		dialog.getView().findViewById(R.id.btnGraphCancel).performClick();
		idle();
		assertNull(shownDialog(main));
	}

	@Test
	public void tabletTableWithoutImagesOpensNothing() {
		MainActivity main = tabletTile(R.id.ll_Tech);
		View tables = main.findViewById(R.id.lnMainItemHome);
		View wage = null;
		for (View view : TestSupport.views(tables)) {
			// Every table name is checked for this text, and the last match is kept.
			if (view.getId() == R.id.lnRootTextView
					&& texts(view).contains("Average wage in the IT industry (USD/person/year)")) {
				wage = view;
			}
		}
		// This table has no graph images, so its click must leave no dialog.
		wage.performClick();
		idle();
		assertNull(shownDialog(main));
	}

	private static List<String> tabLabels(View tabs) {
		List<String> labels = new ArrayList<String>();
		for (View view : TestSupport.views(tabs)) {
			// Tab captions are the R.id.title views, and their first texts in tree order give the
			// tab labels.
			if (view.getId() == R.id.title) {
				labels.add(texts(view).get(0));
			}
		}
		return labels;
	}

	/** A Turkish default locale lower-cases "I" to a dotless "ı"; resource names stay plain. */
	@Test
	public void tablesShowUnderATurkishDefaultLocale() {
		// Changes the JVM default locale. Both main activities are then started under it, and each
		// one's first cell must still read "Internet subscribers".
		Locale.setDefault(new Locale("tr"));
		for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, MainPhoneActivity.class)) {
			Activity main = NavigationTest.start(type, 1, 0);
			assertEquals("Internet subscribers", row(main.getWindow().getDecorView(), "Internet subscribers").get(0));
		}
	}

	@Test
	public void phoneSectionShowsOverviewAndYearTabs() {
		HomePhoneActivity home = Robolectric.setupActivity(HomePhoneActivity.class);
		home.clickViewTech(null);
		MainPhoneActivity main = follow(home, MainPhoneActivity.class);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// A section opens with an Overview tab, followed by the years newest first.
		assertEquals(Arrays.asList("Overview", "2013", "2012", "2011", "2010"), tabLabels(tabs));
		// The overview lists every year oldest first: Hardware rises from 4,260 to 12,400.
		assertEquals(Arrays.asList("Hardware", "4,260", "5,620", "7,250", "8,790", "12,400"),
				row(main.findViewById(R.id.tab_1), "Hardware"));

		// Index 2 is the third label, 2012, and its content is tab_3. Hardware there reads 8,790,
		// the fourth overview column.
		tabs.setCurrentTab(2);
		idle();
		assertEquals(Arrays.asList("Hardware", "8,790"), row(main.findViewById(R.id.tab_3), "Hardware"));
		// mCurrentTab must follow the selected index, so the activity tracked the switch.
		assertEquals(2, main.mCurrentTab);
	}

	@Test
	public void phoneYearShowsYearTabs() {
		HomePhoneActivity home = Robolectric.setupActivity(HomePhoneActivity.class);
		home.clickViewTopic(null);
		MainPhoneActivity main = follow(home, MainPhoneActivity.class);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// A year entry has no Overview tab, so tab_1 holds the newest year.
		assertEquals(Arrays.asList("2013", "2012", "2011", "2010"), tabLabels(tabs));
		assertEquals(Arrays.asList("Internet subscribers", "1,234,567.5"),
				row(main.findViewById(R.id.tab_1), "Internet subscribers"));
		// Index 3 is 2010, shown in tab_4. Subscribers there read 900,000, the second overview
		// column.
		tabs.setCurrentTab(3);
		idle();
		assertEquals(Arrays.asList("Internet subscribers", "900,000"),
				row(main.findViewById(R.id.tab_4), "Internet subscribers"));
	}

	@Test
	public void phoneTableNameOpensItsGraphs() {
		HomePhoneActivity home = Robolectric.setupActivity(HomePhoneActivity.class);
		home.clickViewManPower(null);
		MainPhoneActivity main = follow(home, MainPhoneActivity.class);
		// Clicks the first table name inside the first tab.
		main.findViewById(R.id.tab_1).findViewById(R.id.lnRootTextView).performClick();
		idle();
		GraphDialogPhoneFragment dialog = (GraphDialogPhoneFragment) shownDialog(main);
		ViewPager pager = (ViewPager) dialog.getView().findViewById(R.id.viewpager_graph_dialog);
		// ICT training has three rows with images.
		assertEquals(3, pager.getAdapter().getCount());
	}

	@Test
	public void daoFillsTheLatestFiveYearsOldestFirst() {
		// Queries the DAO with no screen at all. getAllItemsDisplayHome(1) returns items with
		// valuesInYear filled in.
		WhiteBookDAO dao = WhiteBookDAO.getInstance(RuntimeEnvironment.getApplication());
		ItemEntity subscribers = null, broadband = null;
		for (ItemEntity item : dao.getAllItemsDisplayHome(1)) {
			if (item.getId() == 2) {
				subscribers = item;
			} else if (item.getId() == 4) {
				broadband = item;
			}
		}
		// Values stay raw and unformatted, oldest year first, and '-' holds a missing year's slot
		// so both arrays have five entries.
		assertArrayEquals(new String[] { "800000", "900000", "1000000", "1100000", "1234567.5" },
				subscribers.valuesInYear);
		assertArrayEquals(new String[] { "-", "3669000", "4294000", "4775000", "5151000" },
				broadband.valuesInYear);
	}

	@Test
	public void daoYearListsLeaveOutStudentsAndRowsWithoutThatYear() {
		WhiteBookDAO dao = WhiteBookDAO.getInstance(RuntimeEnvironment.getApplication());
		List<Integer> allSections = new ArrayList<Integer>();
		// Collects the item ids for 2013 across all sections. Ids 1, 2, 28, 30 and 35 must be
		// there, and 31 must not.
		for (ItemEntity item : dao.getAllItemsByYear("2013")) {
			allSections.add(item.getId());
		}
		assertTrue(allSections.containsAll(Arrays.asList(1, 2, 28, 30, 35)));
		assertFalse(allSections.contains(31));

		List<Integer> infrastructure2009 = new ArrayList<Integer>();
		// Filters argument 1 to a single year. The ids come back in the asserted order.
		for (ItemEntity item : dao.getAllItems(1, "2009")) {
			infrastructure2009.add(item.getId());
		}
		// Roots stay; broadband and the postal rows have no 2009 value.
		assertEquals(Arrays.asList(1, 2, 3, 6), infrastructure2009);
	}

	@Test
	public void formatValueGroupsKeepsPercentAndDash() {
		// The pattern ###,###.## with English symbols groups thousands by commas and keeps at most
		// two decimals, so 1234567.5 becomes 1,234,567.5.
		DecimalFormat format = new DecimalFormat("###,###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		assertEquals("1,234,567.5", Utils.formatValue("1234567.5", format));
		// A value ending in % and the lone '-' come back as given.
		assertEquals("43.9%", Utils.formatValue("43.9%", format));
		assertEquals("-", Utils.formatValue("-", format));
	}

	/**
	 * Builds a MenuEntity with only its id, level and parent set.
	 */
	private static MenuEntity menu(int id, int level, int parentId) {
		MenuEntity menu = new MenuEntity();
		menu.setId(id);
		menu.setMenuLevel(level);
		menu.setMenuParentId(parentId);
		return menu;
	}

	@Test
	public void sortByRelationPutsChildrenAfterTheirParent() {
		// Roots a and b are level 1 with parent 0. early (id 5) is b's child but comes before b in
		// the list, and deep is level 3.
		MenuEntity early = menu(5, 2, 2), a = menu(1, 1, 0), b = menu(2, 1, 0), a1 = menu(3, 2, 1),
				b1 = menu(4, 2, 2), deep = menu(6, 3, 3), a2 = menu(7, 2, 1);
		// Roots keep their input order, and each is followed by its own children in input order,
		// which gives a, a1, a2, b, b1.
		List<MenuEntity> sorted = Utils.sortByRelation(new ArrayList<MenuEntity>(
				Arrays.asList(early, a, b, a1, b1, deep, a2)));
		// A child listed before its parent, and deeper levels, are left out.
		assertEquals(Arrays.asList(a, a1, a2, b, b1), sorted);
	}
}
