/*
 * Lists the stored notes on the phone layout and lets the user open one for editing or select
 * several for deletion through a contextual action bar. onCreate loads every note from the DAO
 * into mNoteList, and the adapter is built over that same list; onCreateView then wires the list,
 * the empty-state panel, the bottom line and the close button. A plain tap opens
 * NoteTakenPhoneDialogFragment with the tapped note. A long tap, or any tap while the action bar
 * is up, goes through onListItemSelect, which toggles that note's selection and starts or finishes
 * the action mode as the selected count leaves or reaches zero. Ending the action mode clears
 * every selection flag and resets mActionMode to null.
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
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.adapter.NoteViewAdapter;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.utility.LogUtils;

import java.util.ArrayList;

public class NoteShowPhoneFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
	private NoteViewAdapter mNoteViewAdapter;
	private ArrayList<NoteEntity> mNoteList;
	private WhiteBookDAO mWhiteBookDao;
	private RelativeLayout rlNoteNoRecord;
	/**
	 * Set true in onResume and false in onPause, so code elsewhere can read through the class
	 * whether this list is currently resumed.
	 */
	public static boolean sIsShowFragment = false;
	private ListView mLvNoteList;
	private View mViewLine;
	private Button btnNoteClose;
	/**
	 * Non-null only while the contextual action bar is shown; onDestroyActionMode sets it back to
	 * null.
	 */
	private ActionMode mActionMode;
	/**
	 * Captured once in onCreateContextMenu; it stays null unless that menu is created, and the
	 * title update in onListItemSelect then skips it.
	 */
	private MenuItem mMenuItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWhiteBookDao = WhiteBookDAO.getInstance(getActivity());
		// The adapter is built over this same list object, so selection flags set on its entries
		// are what the adapter sees.
		mNoteList = mWhiteBookDao.getAllNotes();
		mNoteViewAdapter = new NoteViewAdapter(getActivity(), R.layout.note_view_list_item, mNoteList);

	}

	/**
	 * Hands the adapter a fresh list from the DAO; before onCreate has built the adapter the call
	 * does nothing.
	 */
	public void refreshAdapter() {
		if (mNoteViewAdapter != null) {
			mNoteViewAdapter.addAll(mWhiteBookDao.getAllNotes());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_show_note, container, false);
		rlNoteNoRecord = (RelativeLayout) view.findViewById(R.id.rlNoteNoRecord);

		mViewLine = view.findViewById(R.id.fsn_phone_linebottom);

		btnNoteClose = (Button) view.findViewById(R.id.btnNoteClose);
		btnNoteClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing the action mode first runs onDestroyActionMode, which clears all
				// selection flags before the screen changes.
				if (mActionMode != null) {
					mActionMode.finish();
				}
				MainPhoneActivity mainActivity = (MainPhoneActivity) getActivity();
				mainActivity.mFromBackPress = true;

				// Go back to the previous screen
				mainActivity.mScreenEntity = mainActivity.mListScreen.get(mainActivity.mListScreen.size() - 2);

				// The previous screen is the entry second from the end of mListScreen, so the
				// history must hold at least two entries or get(size - 2) throws.
				if (mainActivity.mScreenEntity.getPosition() == Constant.VIEW_MAIN_PHONE_ABOUT) {
					mainActivity.refreshPopoverIcon(true);
				}

				// The previous screen is shown before the last entry is dropped; with history [A,
				// B, notes], B is displayed and the history becomes [A, B].
				mainActivity.displayView(mainActivity.mScreenEntity.getPosition(), mainActivity.mScreenEntity.getTypeScreen());

				// Remove the last screen from the history
				mainActivity.mListScreen.remove(mainActivity.mListScreen.size() - 1);
			}

		});

		// The empty-state panel is visible only when the DAO returned no notes.
		if (mNoteList.size() == 0) {
			rlNoteNoRecord.setVisibility(RelativeLayout.VISIBLE);
		} else {
			rlNoteNoRecord.setVisibility(RelativeLayout.GONE);
		}
		mLvNoteList = (ListView) view.findViewById(android.R.id.list);
		mNoteViewAdapter.setLineBottom(mViewLine);
		if (mNoteList.size() < 1) {
			mViewLine.setVisibility(View.GONE);
		} else {
			mViewLine.setVisibility(View.VISIBLE);
		}

		mLvNoteList.setAdapter(mNoteViewAdapter);
		// Multiple choice lets several rows be checked at once while the action bar is up.
		mLvNoteList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mLvNoteList.setOnItemLongClickListener(this);

		return view;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		onListItemSelect(position);
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (mActionMode == null) {
			// The dialog's static flag is true while an earlier dialog is resumed, which keeps a
			// second one from opening on top of it.
			if (!NoteTakenPhoneDialogFragment.sIsShowFragment) {
				NoteEntity note = mNoteList.get(position);
				NoteTakenPhoneDialogFragment noteTakenFragment = new NoteTakenPhoneDialogFragment();

				Bundle myBundle = new Bundle();
				// The topic array goes in as null because the dialog reads it only when no note is
				// passed, and here a note always is.
				myBundle.putIntArray(Constant.TAG_TOPIC, null);
				myBundle.putParcelable(Constant.KEY_NOTE_OBJECT, note);
				noteTakenFragment.setArguments(myBundle);

				noteTakenFragment.show(getActivity().getFragmentManager(), null);
			}
		} else {
			onListItemSelect(position);
		}
	}

	private void onListItemSelect(int position) {
		mNoteViewAdapter.toggleSelection(position);
		// The count is read after the toggle. Example: the first long press on an unselected note
		// gives a count of 1, starts the action mode and sets its title to "1" plus the selected
		// string.
		boolean hasCheckedItems = mNoteViewAdapter.getSelectedCount() > 0 ? true : false;

		if (hasCheckedItems && mActionMode == null) {
			mActionMode = getActivity().startActionMode(new ActionModeCallback());
		} else if (!hasCheckedItems && mActionMode != null)
			mActionMode.finish();

		if (mActionMode != null) {
			if (mMenuItem != null) {
				mMenuItem.setTitle(String.valueOf(mNoteViewAdapter.getSelectedCount())
						+ getResources().getString(R.string.selected));
			}
			mActionMode.setTitle(String.valueOf(mNoteViewAdapter.getSelectedCount())
					+ getResources().getString(R.string.selected));
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.context_note_menu, menu);
		// The item is looked up only the first time the menu is inflated; later inflations keep
		// the first reference.
		if (mMenuItem == null) {
			mMenuItem = menu.findItem(R.id.note_selected);
		}
	}

	private class ActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.context_note_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed.
			return false;
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean result = false;

			switch (item.getItemId()) {
			// Select-all sets the flag on every note in the shared list, then notifies the adapter
			// so rows redraw and the count in the title reflects the new state.
			case R.id.note_select:
				for (int i = 0; i < mNoteList.size(); i++) {
					mNoteList.get(i).setSelected(true);
				}
				mNoteViewAdapter.notifyDataSetChanged();
				if (mActionMode != null) {
					mActionMode.setTitle(String.valueOf(mNoteViewAdapter.getSelectedCount())
							+ getResources().getString(R.string.selected));
				}
				result = true;
				break;
			case R.id.note_unSelect:
				for (int i = 0; i < mNoteList.size(); i++) {
					mNoteList.get(i).setSelected(false);
				}
				mNoteViewAdapter.notifyDataSetChanged();
				if (mActionMode != null) {
					mActionMode.setTitle(String.valueOf(mNoteViewAdapter.getSelectedCount())
							+ getResources().getString(R.string.selected));
				}
				result = true;
				break;
			case R.id.note_delete:
				// The selected notes are first copied into a separate list, so mNoteList is not
				// modified by the removal while this loop walks it.
				ArrayList<NoteEntity> noteEntityList = new ArrayList<NoteEntity>();

				for (int i = 0; i < mNoteList.size(); i++) {
					if (mNoteList.get(i).isSelected()) {
						noteEntityList.add(mNoteList.get(i));
					}
				}
				mNoteViewAdapter.removeMutile(noteEntityList);
				// Finishing the mode clears any leftover flags and hides the bar.
				mode.finish();
				result = true;
				break;
			default:
				break;
			}
			return result;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			for (int i = 0; i < mNoteList.size(); i++) {
				mNoteList.get(i).setSelected(false);
			}
			mNoteViewAdapter.notifyDataSetChanged();
			LogUtils.d("Menu Contextual action bar", "onDestroyActionMode");
			// Clearing the reference lets the next long press start a new action mode.
			mActionMode = null;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		sIsShowFragment = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		sIsShowFragment = false;
	}
}
