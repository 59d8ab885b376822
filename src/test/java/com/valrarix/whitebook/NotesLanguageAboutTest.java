/*
 * Covers notes, the language switch and the About screen on the tablet and the phone. Notes are
 * driven through the UI: the note popover's Add and Show buttons, the note dialog, and the note
 * list with its action mode, which is read by reflection. Results are checked in the latest toast,
 * the list rows and WhiteBookDAO. The language tests pick a language and check the strings on the
 * restarted home screen. The About tests check the version text and the intents sent for phone,
 * web and mail. writeNote is shared with NavigationTest, and TestSupport.reset runs before each
 * test.
 */
package com.valrarix.whitebook;

import static com.valrarix.whitebook.NavigationTest.start;
import static com.valrarix.whitebook.TestSupport.idle;
import static com.valrarix.whitebook.TestSupport.settle;
import static com.valrarix.whitebook.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.whitebook.activity.HomeActivity;
import com.valrarix.whitebook.activity.HomePhoneActivity;
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.fragment.NoteTakenDialogFragment;
import com.valrarix.whitebook.fragment.NoteTakenPhoneDialogFragment;
import com.valrarix.whitebook.utility.MyPreferenceManager;
import com.valrarix.whitebook.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesLanguageAboutTest {
	/**
	 * The note key for section 1 with year 0. It uses the same JSON form that
	 * getStringFromMenuHome(3, 2012) produces as {"year":2012,"menuId":3} in
	 * daoAddsEditsFindsAndDeletesNotes.
	 */
	private static final String INFRASTRUCTURE_KEY = "{\"year\":0,\"menuId\":1}";

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private static WhiteBookDAO dao() {
		return WhiteBookDAO.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String toast() {
		// Gives only the text of the most recent toast; earlier toasts are not seen.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The note dialog's view, from the support or the framework fragment manager. */
	private static View noteDialog(Activity activity) {
		// Support fragments are added only for MainActivity, so on the phone the dialog is
		// searched for among framework fragments only.
		List<Object> fragments = new ArrayList<Object>(activity.getFragmentManager().getFragments());
		if (activity instanceof MainActivity) {
			fragments.addAll(((MainActivity) activity).getSupportFragmentManager().getFragments());
		}
		for (Object fragment : fragments) {
			// The first note dialog found wins. With no dialog showing this returns null, and the
			// caller's next findViewById fails.
			if (fragment instanceof NoteTakenDialogFragment || fragment instanceof NoteTakenPhoneDialogFragment) {
				return fragment instanceof NoteTakenDialogFragment ? ((NoteTakenDialogFragment) fragment).getView()
						: ((NoteTakenPhoneDialogFragment) fragment).getView();
			}
		}
		return null;
	}

	/** Opens the note popover and taps one of its buttons. */
	private static void fromNotePopover(Activity main, int button) {
		main.findViewById(R.id.imgBtnMainNote).performClick();
		settle();
		// The button is inside the popover, so it can be clicked only after the Note tap has shown
		// the popover.
		main.findViewById(button).performClick();
		settle();
	}

	private static ActionMode actionMode(Object fragment) throws Exception {
		// getDeclaredField sees only fields declared by the fragment's own class, not by its
		// superclasses. A null value means no selection mode is active.
		Field field = fragment.getClass().getDeclaredField("mActionMode");
		field.setAccessible(true);
		return (ActionMode) field.get(fragment);
	}

	@Test
	public void tabletNoteIsAddedListedEditedAndDeleted() throws Exception {
		MainActivity main = start(MainActivity.class, 1, 0);
		fromNotePopover(main, R.id.btnNoteAdd);
		View dialog = noteDialog(main);
		EditText text = (EditText) dialog.findViewById(R.id.etNoteTakenContent);
		Button save = (Button) dialog.findViewById(R.id.btnNoteSave);
		// Save starts disabled and stays disabled for whitespace-only text; any other text enables
		// it.
		assertFalse(save.isEnabled());
		text.setText("   ");
		assertFalse(save.isEnabled());
		text.setText("Fiber grows");
		assertTrue(save.isEnabled());
		save.performClick();
		idle();
		assertEquals("Note saved.", toast());
		assertEquals("Fiber grows", dao().getNoteByTitle(INFRASTRUCTURE_KEY).getContent());

		// The popover stays behind the dialog. Adding on the same topic opens that note, and
		// unchanged text can't be saved.
		main.findViewById(R.id.btnNoteAdd).performClick();
		idle();
		dialog = noteDialog(main);
		assertEquals("Fiber grows", ((EditText) dialog.findViewById(R.id.etNoteTakenContent)).getText().toString());
		assertFalse(dialog.findViewById(R.id.btnNoteSave).isEnabled());
		dialog.findViewById(R.id.btnNoteCancel).performClick();
		settle();

		fromNotePopover(main, R.id.btnNoteShow);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// Shown rows carry the topic's readable name, not the JSON key.
		assertEquals("Information and technology infrastructure",
				((TextView) row.findViewById(R.id.tvNoteTitle)).getText().toString());
		assertEquals("Fiber grows", ((TextView) row.findViewById(R.id.tvNoteContent)).getText().toString());
		// The time shows as two-, two- and four-digit groups joined by dashes, then three
		// two-digit groups joined by colons.
		assertTrue(((TextView) row.findViewById(R.id.tvNoteCreatedTime)).getText().toString()
				.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));

		// Outside selection mode, a tap on a row opens its note for editing. Saving it reports
		// "Note updated." and the row shows the new text.
		list.performItemClick(row, 0, 0);
		idle();
		dialog = noteDialog(main);
		((EditText) dialog.findViewById(R.id.etNoteTakenContent)).setText("Fiber grows fast");
		dialog.findViewById(R.id.btnNoteSave).performClick();
		idle();
		assertEquals("Note updated.", toast());
		assertEquals("Fiber grows fast", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tvNoteContent)).getText().toString());

		Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
		// A long press starts selection mode with that row selected, and the title counts the
		// selected rows.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ActionMode mode = actionMode(fragment);
		assertEquals("1 selected", mode.getTitle().toString());
		mode.getMenu().performIdentifierAction(R.id.note_delete, 0);
		idle();
		// Deleting the only note empties the list, hides the bottom line and removes the note from
		// the database.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.fsn_phone_linebottom).getVisibility());
		assertNull(dao().getNoteByTitle(INFRASTRUCTURE_KEY));

		main.findViewById(R.id.btnNoteClose).performClick();
		idle();
		// Close leaves the list and brings back the section's table.
		assertNotNull(TestSupport.row(main.findViewById(R.id.frame_main_content), "Internet subscribers"));
	}

	@Test
	public void phoneNoteIsAddedListedAndDeleted() throws Exception {
		MainPhoneActivity main = start(MainPhoneActivity.class, 2, 0);
		fromNotePopover(main, R.id.btnNoteShow);
		// With no notes stored, Show displays the no-record view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlNoteNoRecord).getVisibility());
		main.findViewById(R.id.btnNoteClose).performClick();
		idle();
		fromNotePopover(main, R.id.btnNoteAdd);
		View dialog = noteDialog(main);
		((EditText) dialog.findViewById(R.id.etNoteTakenContent)).setText("Software leads");
		dialog.findViewById(R.id.btnNoteSave).performClick();
		idle();
		assertEquals("Note saved.", toast());

		fromNotePopover(main, R.id.btnNoteShow);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// The first two texts of the row are the title and then the content.
		assertEquals(texts(row).subList(0, 2), java.util.Arrays.asList("Information and technology market",
				"Software leads"));

		Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ActionMode mode = actionMode(fragment);
		// note_unSelect clears every selection but keeps the action mode open; note_select then
		// selects all rows again before the delete.
		mode.getMenu().performIdentifierAction(R.id.note_unSelect, 0);
		assertEquals("0 selected", mode.getTitle().toString());
		mode.getMenu().performIdentifierAction(R.id.note_select, 0);
		mode.getMenu().performIdentifierAction(R.id.note_delete, 0);
		idle();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(dao().getAllNotes().isEmpty());

		main.findViewById(R.id.btnNoteClose).performClick();
		idle();
		// Close returns to section 2's table, which has a "Hardware" row.
		assertNotNull(TestSupport.row(main.findViewById(R.id.frame_container), "Hardware"));
	}

	static void writeNote(Activity main, String content) {
		fromNotePopover(main, R.id.btnNoteAdd);
		View dialog = noteDialog(main);
		((EditText) dialog.findViewById(R.id.etNoteTakenContent)).setText(content);
		dialog.findViewById(R.id.btnNoteSave).performClick();
		idle();
		// The tablet's popover stays open after Save: a second tap on Note closes it.
		if (main.findViewById(R.id.btnNoteAdd) != null) {
			main.findViewById(R.id.imgBtnMainNote).performClick();
			settle();
		}
	}

	private static void tap(ListView list, int position) {
		// Builds a fresh row for the position and passes the position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void longPress(ListView list, int position) {
		// Calls the list's long-click listener directly, with a freshly built row for that
		// position.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
				position, position);
	}

	private static String content(ListView list, int position) {
		// Reads a freshly built row, so the text reflects the adapter's current data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvNoteContent))
				.getText().toString();
	}

	/**
	 * In Japanese: two notes, one edited; a long press, select all, clear and a tap; delete; then
	 * the row that is left selects on one long press and a tap opens its own note.
	 */
	private static void selectClearDeleteAndEdit(Class<? extends Activity> home, Class<? extends Activity> type,
			int container) throws Exception {
		// Japanese is stored before home is set up, so every screen built afterwards, selection
		// titles included, uses it.
		new MyPreferenceManager(RuntimeEnvironment.getApplication()).putLanguage("jp");
		Robolectric.setupActivity(home);
		// One note is written under section 1 ("Fiber") and one under section 2 ("Software"). The
		// test does not fix their order in the list, so it reads row 0 to learn which note it
		// edits.
		writeNote(start(type, 1, 0), "Fiber");
		Activity main = start(type, 2, 0);
		writeNote(main, "Software");
		fromNotePopover(main, R.id.btnNoteShow);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		tap(list, 0);
		idle();
		String edited = content(list, 0) + " edited";
		View dialog = noteDialog(main);
		((EditText) dialog.findViewById(R.id.etNoteTakenContent)).setText(edited);
		dialog.findViewById(R.id.btnNoteSave).performClick();
		idle();
		assertEquals(edited, content(list, 0));

		Object fragment = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(container);
		// Selecting row 1 gives a count of 1, select-all gives 2 and clear gives 0 with the mode
		// still active. A tap on row 0 during selection mode then toggles its selection instead of
		// opening the dialog, giving 1.
		longPress(list, 1);
		ActionMode mode = actionMode(fragment);
		assertEquals("1 件選択", mode.getTitle().toString());
		mode.getMenu().performIdentifierAction(R.id.note_select, 0);
		assertEquals("2 件選択", mode.getTitle().toString());
		mode.getMenu().performIdentifierAction(R.id.note_unSelect, 0);
		assertEquals("0 件選択", mode.getTitle().toString());
		tap(list, 0);
		assertEquals("1 件選択", actionMode(fragment).getTitle().toString());
		// Row 1 is not selected, so it is the note that survives the delete; its text is kept for
		// the checks that follow.
		String left = content(list, 1);
		mode.getMenu().performIdentifierAction(R.id.note_delete, 0);
		idle();
		// Delete ends the action mode, leaves one row and removes the edited note. Its key is
		// section 1 if the edited text began with "Fiber", otherwise section 2.
		assertNull(actionMode(fragment));
		assertEquals(1, list.getAdapter().getCount());
		assertNull(dao().getNoteByTitle(Utils.getStringFromMenuHome(edited.startsWith("Fiber") ? 1 : 2, 0)));

		// A long press selects the single row, and a tap that deselects it ends selection mode.
		// The next tap must open the surviving note with its own text.
		longPress(list, 0);
		assertEquals("1 件選択", actionMode(fragment).getTitle().toString());
		tap(list, 0);
		assertNull(actionMode(fragment));
		tap(list, 0);
		idle();
		dialog = noteDialog(main);
		assertEquals(left, ((EditText) dialog.findViewById(R.id.etNoteTakenContent)).getText().toString());
		((EditText) dialog.findViewById(R.id.etNoteTakenContent)).setText(left + " too");
		dialog.findViewById(R.id.btnNoteSave).performClick();
		idle();
		assertEquals(left + " too", content(list, 0));
		// The edit reaches the database: the one note left holds the new text.
		assertEquals(left + " too", dao().getAllNotes().get(0).getContent());
	}

	@Test
	public void tabletNoteListSelectsDeletesAndOpensTheRightNote() throws Exception {
		// The tablet hosts the note list in frame_main_content, the phone in frame_container.
		selectClearDeleteAndEdit(HomeActivity.class, MainActivity.class, R.id.frame_main_content);
	}

	@Test
	public void phoneNoteListSelectsDeletesAndOpensTheRightNote() throws Exception {
		selectClearDeleteAndEdit(HomePhoneActivity.class, MainPhoneActivity.class, R.id.frame_container);
	}

	@Test
	public void daoAddsEditsFindsAndDeletesNotes() {
		NoteEntity note = new NoteEntity();
		note.setTitle(Utils.getStringFromMenuHome(3, 2012));
		note.setContent("More graduates");
		note.setCreatedTime(new Date(0));
		// addNote returns the new row's id, which must be positive.
		int id = dao().addNote(note);
		assertTrue(id > 0);
		NoteEntity stored = dao().getNoteByTitle("{\"year\":2012,\"menuId\":3}");
		assertEquals(id, stored.getId());
		// Created times are compared through convertDateTimeToString, so only what that format
		// shows has to survive storage, not every millisecond.
		assertEquals(Utils.convertDateTimeToString(new Date(0)),
				Utils.convertDateTimeToString(stored.getCreatedTime()));

		stored.setContent("Many more graduates");
		assertTrue(dao().editNote(stored));
		assertEquals("Many more graduates", dao().getAllNotes().get(0).getContent());

		assertTrue(dao().deleteNoteById(id));
		// A second delete of the same id finds no row and returns false, and editNote on an id
		// with no row also returns false.
		assertFalse(dao().deleteNoteById(id));
		NoteEntity missing = new NoteEntity();
		missing.setId(id);
		assertFalse(dao().editNote(missing));
		assertNull(dao().getNoteByTitle(stored.getTitle()));
	}

	@Test
	public void titleFromJsonNamesYearAndSection() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// A non-zero year adds a "[year] " prefix: (3, 2012) gives "[2012] Human resource". Year 0
		// gives the bare name. Unknown section 99 with year 2013 gives "[2013] " with an empty
		// name.
		assertEquals("[2012] Human resource",
				Utils.getTitleFromJsonString(Utils.getStringFromMenuHome(3, 2012), context));
		assertEquals("Internet", Utils.getTitleFromJsonString(Utils.getStringFromMenuHome(11, 0), context));
		assertEquals("About us", Utils.getTitleFromJsonString(Utils.getStringFromMenuHome(4, 0), context));
		assertEquals("[2013] ", Utils.getTitleFromJsonString(Utils.getStringFromMenuHome(99, 2013), context));
	}

	@Test
	public void tabletLanguageRestartsHomeInJapanese() {
		MainActivity main = start(MainActivity.class, 1, 0);
		main.findViewById(R.id.imgBtnMainLanguage).performClick();
		settle();
		// The JP button stores "jp" and restarts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which
		// clears the activities above an existing home. A home built from that intent shows the
		// Japanese label.
		main.findViewById(R.id.btnLanguageJP).performClick();
		assertEquals("jp", new MyPreferenceManager(main).getLanguage());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertEquals("インフラ", ((TextView) home.findViewById(R.id.tv_Infrast)).getText().toString());
	}

	@Test
	public void phoneLanguageRestartsHomeInVietnamese() {
		MainPhoneActivity main = start(MainPhoneActivity.class, 1, 0);
		main.findViewById(R.id.imgBtnMainLanguage).performClick();
		settle();
		main.findViewById(R.id.btnLanguageVN).performClick();
		// The Vietnamese button stores "vi"; on the phone it also finishes the current activity
		// before home restarts.
		assertEquals("vi", new MyPreferenceManager(main).getLanguage());
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		HomePhoneActivity home = Robolectric.buildActivity(HomePhoneActivity.class, next).setup().get();
		assertTrue(texts(home.getWindow().getDecorView()).contains("Hạ tầng"));
	}

	@Test
	public void tabletAboutShowsVersionAndContacts() {
		MainActivity main = start(MainActivity.class, 1, 0);
		main.findViewById(R.id.imgBtnMainAbout).performClick();
		idle();
		assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.tv_Version)).getText().toString());
		main.findViewById(R.id.tv_Phone).performClick();
		// The phone text sends ACTION_DIAL with a tel: URI, which opens the dialer without placing
		// the call.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:+84 24 3943 7000"), dial.getData());
		main.findViewById(R.id.tv_Web).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://company.example/home/", web.getDataString());
		main.findViewById(R.id.tv_Mail).performClick();
		// Mail goes through a chooser that wraps an ACTION_SEND intent carrying the address in
		// EXTRA_EMAIL.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("whitebook@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// With nothing that can send mail, a toast tells so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.tv_Mail).performClick();
		assertEquals("No mail application is installed.", toast());
	}

	@Test
	public void phoneAboutShowsVersionAndDials() {
		MainPhoneActivity main = start(MainPhoneActivity.class, 1, 0);
		main.findViewById(R.id.imgBtnMainAbout).performClick();
		idle();
		assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.tv_Version)).getText().toString());
		main.findViewById(R.id.tv_Phone).performClick();
		// On the phone, About is checked only for the version text and the dial action.
		assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
	}
}
