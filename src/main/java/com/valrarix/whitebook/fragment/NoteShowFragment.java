/*
 * Lists the saved notes from WhiteBookDAO in a ListView, with a placeholder when there are none. A
 * tap opens NoteTakenDialogFragment for the note. A long press toggles selection and starts a
 * contextual action mode whose menu selects all, clears, or deletes the selected notes, and the
 * mode's title tracks the selection count. mActionMode decides whether a tap edits or selects, and
 * it returns to null when the mode is destroyed. The close button navigates back through
 * MainActivity's screen list.
 */
package com.valrarix.whitebook.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.adapter.NoteViewAdapter;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.utility.LogUtils;

import java.util.ArrayList;

public class NoteShowFragment extends ListFragment implements
		AdapterView.OnItemLongClickListener {

	// Fragment's state
	public static boolean sIsShowFragment = false;

	// Adapter of the list view
	private NoteViewAdapter mNoteViewAdapter;

	// Notes obtained from the DAO
	private ArrayList<NoteEntity> mNoteList;

	// instantiating WhiteBookDAO
	private WhiteBookDAO mWhiteBookDao;

	// Variable Define for list view and relative view
	private ListView mLvNoteList;
	/**
	 * Placeholder shown when the note list is empty at view creation.
	 */
	private RelativeLayout rlNoteNoRecord;

	// Define close note button
	private Button btnNoteClose;

	// Define for Contextual Actionbar
	private ActionMode mActionMode;
	/**
	 * Only assigned in onCreateContextMenu; while it is null, onListItemSelect updates only the
	 * action mode title.
	 */
	private MenuItem mMenuItem;

	// Instantiate variable
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWhiteBookDao = WhiteBookDAO.getInstance(getActivity());
		// mNoteList is also indexed directly by the tap handler and the action-mode callback,
		// using the positions the list view reports.
		mNoteList = mWhiteBookDao.getAllNotes();
		mNoteViewAdapter = new NoteViewAdapter(getActivity(),
				R.layout.note_view_list_item, mNoteList);
	}

	/**
	 * Fetches the notes again and passes them to the adapter's addAll; does nothing until onCreate
	 * has created the adapter.
	 */
	public void refreshAdapter() {
		if (mNoteViewAdapter != null) {
			mNoteViewAdapter.addAll(mWhiteBookDao.getAllNotes());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_note, container,
				false);

		// Text define to show No record
		rlNoteNoRecord = (RelativeLayout) view
				.findViewById(R.id.rlNoteNoRecord);

		// Close note
		btnNoteClose = (Button) view.findViewById(R.id.btnNoteClose);
		btnNoteClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back target is the second-to-last entry of mListScreen, so the list needs at
				// least two entries; the last entry is removed only after the earlier screen has
				// been started.
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.mScreenEntity = mainActivity.mListScreen
						.get(mainActivity.mListScreen.size() - 2);
				mainActivity.mFromBackPress = true;
				// Screen types not listed here leave the view unchanged but still pop the last
				// entry.
				switch (mainActivity.mScreenEntity.getFragmentNumShow()) {
				case Constant.VIEW_MAIN_ITEM_HOME:
					// "about us" icon
					mainActivity
							.refreshPopoverIcon(AboutUsFragment.sIsShowFragment);
					mainActivity
							.initiateMainHomeFrame(Constant.BACK_TO_FRAGMENT);
					break;
				case Constant.VIEW_MAIN_ITEM_MENU:
					// "about us" icon
					mainActivity
							.refreshPopoverIcon(AboutUsFragment.sIsShowFragment);
					mainActivity.initiateMainMenuFrame(mainActivity.mScreenEntity
							.getMenuItemParentId(), Constant.BACK_TO_FRAGMENT);
					break;
				case Constant.VIEW_MAIN_PHONE_ABOUT:
					// "about us" icon
					mainActivity.refreshPopoverIcon(true);
					mainActivity.initiateAboutUsContent();
					break;
				case Constant.VIEW_MAIN_PHONE_SHOW_NOTE:
					// "about us" icon
					mainActivity
							.refreshPopoverIcon(AboutUsFragment.sIsShowFragment);
					mainActivity.initiateShowNoteFragment();
					break;
				default:
					break;
				}
				// Remove screen from list
				mainActivity.mListScreen.remove(mainActivity.mListScreen.size() - 1);
			}
		});
		// Decided once from the list loaded in onCreate; later deletes do not toggle the
		// placeholder here.
		if (mNoteList.size() == 0) {
			rlNoteNoRecord.setVisibility(View.VISIBLE);
		} else {
			rlNoteNoRecord.setVisibility(View.GONE);
		}
		mLvNoteList = (ListView) view.findViewById(android.R.id.list);
		mNoteViewAdapter.setLineBottom(view.findViewById(R.id.fsn_phone_linebottom));
		mLvNoteList.setAdapter(mNoteViewAdapter);
		mLvNoteList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Long presses go to onItemLongClick, which returns true so the press is not also handled
		// as a tap.
		mLvNoteList.setOnItemLongClickListener(this);
		return view;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		onListItemSelect(position);
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Outside action mode a tap edits the note; inside it the tap toggles selection like a
		// long press.
		if (mActionMode == null) {
			// Check Note dialog fragment is showing?
			if(!NoteTakenDialogFragment.sIsShowFragment){
				// Get Note Entity
				NoteEntity note = mNoteList.get(position);
				// Call dialog Edit notes
				NoteTakenDialogFragment noteTakenFragment = new NoteTakenDialogFragment();
				// Create Bundle for DialogFragment
				Bundle myBundle = new Bundle();
				// The topic array is stored as null; only the note object carries data.
				myBundle.putIntArray(Constant.TAG_TOPIC, null);
				myBundle.putParcelable(Constant.KEY_NOTE_OBJECT, note);
				noteTakenFragment.setArguments(myBundle);
				noteTakenFragment.show(getActivity().getSupportFragmentManager(), null);
			}
		} else {
			onListItemSelect(position);
		}
	}

	/**
	 * Starts the action mode on the first selection and finishes it when the count drops to zero;
	 * finishing runs onDestroyActionMode, which sets mActionMode back to null. Example: with two
	 * notes selected, toggling one leaves a count of 1, and the title becomes "1" followed by the
	 * selected string.
	 */
	private void onListItemSelect(int position) {
		mNoteViewAdapter.toggleSelection(position);// Toggle the selection
		boolean hasCheckedItems = mNoteViewAdapter.getSelectedCount() > 0 ? true
				: false; // Check if any
		// items are
		// selected

		if (hasCheckedItems && mActionMode == null)
			// There are some selected items,
			// start the actionMode
			mActionMode = getActivity().startActionMode(
					new ActionModeCallback());
		else if (!hasCheckedItems && mActionMode != null)
			// There no selected items,
			// finish the actionMode
			mActionMode.finish();

		if (mActionMode != null) {
			if (mMenuItem != null)
				mMenuItem.setTitle(String.valueOf(mNoteViewAdapter
						.getSelectedCount()) + getResources().getString(R.string.selected));
			mActionMode.setTitle(String.valueOf(mNoteViewAdapter
					.getSelectedCount()) + getResources().getString(R.string.selected)); // Set the actionMode
			// title
			// to
			// the
			// number
			// of
			// items
			// selected
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Contextual actionbar menu item
		getActivity().getMenuInflater()
				.inflate(R.menu.context_note_menu, menu);
		// Keeps the first item found; later context menus do not replace it.
		if (mMenuItem == null){
			mMenuItem = menu.findItem(R.id.note_selected);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Static, so every instance shares it; it is true only between onResume and onPause.
		sIsShowFragment = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		sIsShowFragment = false;
	}



	private class ActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.context_note_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false; // Return false if nothing is done
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.note_select:
				// Sets the flag on every note, then refreshes the list so the rows redraw.
				for (int i = 0; i < mNoteList.size(); i++) {
					mNoteList.get(i).setSelected(true);
				}
				mNoteViewAdapter.notifyDataSetChanged();
				if (mActionMode != null)
					mActionMode.setTitle(String.valueOf(mNoteViewAdapter
							.getSelectedCount()) + getResources().getString(R.string.selected)); // Set the
																	// actionMode
																	// title to
																	// the number
																	// of items
																	// selected
				return true;
			case R.id.note_unSelect:
				for (int i = 0; i < mNoteList.size(); i++) {
					mNoteList.get(i).setSelected(false);
				}
				mNoteViewAdapter.notifyDataSetChanged();
				if (mActionMode != null)
					mActionMode.setTitle(String.valueOf(mNoteViewAdapter
							.getSelectedCount()) + getResources().getString(R.string.selected)); // Set the
																	// actionMode
																	// title to
																	// the number
																	// of items
																	// selected
				return true;
			case R.id.note_delete:
				ArrayList<NoteEntity> noteEntityList = new ArrayList<NoteEntity>();
				// Collects the notes whose flag is set and passes them to the adapter's
				// removeMutile; mode.finish then triggers onDestroyActionMode.
				for (int i = 0; i < mNoteList.size(); i++) {
					if (mNoteList.get(i).isSelected()) {
						noteEntityList.add(mNoteList.get(i));
					}
				}
				mNoteViewAdapter.removeMutile(noteEntityList);
				mode.finish(); // Action picked, so close the CAB
				return true;
			default:
				return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clears every flag and nulls mActionMode, so the next tap or long press starts with
			// no selection and outside action mode.
			for (int i = 0; i < mNoteList.size(); i++) {
				mNoteList.get(i).setSelected(false);
			}
			mNoteViewAdapter.notifyDataSetChanged();
			LogUtils.d("Menu Contextual action bar", "onDestroyActionMode");
			mActionMode = null;// Clear the actionMode when
			// action bar is destroyed
		}
	}
}
