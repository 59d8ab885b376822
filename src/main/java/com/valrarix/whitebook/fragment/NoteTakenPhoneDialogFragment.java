/*
 * Provides the note editor dialog for the phone layout, built on the framework DialogFragment and
 * hosted by MainPhoneActivity; NoteShowPhoneFragment opens it with the tapped note. When the
 * arguments hold a note, initiateView prefills its content and enters edit mode; otherwise the
 * topic ints give the new note's title. A text watcher enables Save only for non-blank text that,
 * when editing, differs from the stored content. Save persists through the DAO, reports the
 * outcome in a toast, hides the keyboard, dismisses the dialog and refreshes the activity's note
 * list. Cancel hides the keyboard, dismisses the dialog and closes the popover.
 */
package com.valrarix.whitebook.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.utility.Utils;

import java.util.Date;

public class NoteTakenPhoneDialogFragment extends DialogFragment implements View.OnClickListener {
	private Button btnNoteSave, btnNoteCancel;
	private EditText etNoteTakenContent;
	private WhiteBookDAO mWhiteBookDao;
	/**
	 * Only mTopic[0] and mTopic[1] are read, and only for a new note; the list screen passes null
	 * here because it always sends a note.
	 */
	private int[] mTopic;
	private boolean mIsEdit = false;
	/**
	 * True between onResume and onPause; NoteShowPhoneFragment checks it so a second dialog is not
	 * opened over this one.
	 */
	public static boolean sIsShowFragment = false;
	private NoteEntity mNote;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWhiteBookDao = WhiteBookDAO.getInstance(getActivity());
	}

	/**
	 * Inflated View hosting the content for the custom dialog
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_take_note, container);
		initiateView(view);
		return view;
	}

	private void initiateView(View view) {
		// An outside touch does not cancel the dialog, leaving the two buttons as the only way
		// out.
		getDialog().setCanceledOnTouchOutside(false);

		btnNoteSave = (Button) view.findViewById(R.id.btnNoteSave);
		btnNoteCancel = (Button) view.findViewById(R.id.btnNoteCancel);
		etNoteTakenContent = (EditText) view.findViewById(R.id.etNoteTakenContent);

		Bundle myBundle = getArguments();

		// The bundle is required; a missing argument bundle throws here.
		mNote = myBundle.getParcelable(Constant.KEY_NOTE_OBJECT);
		if (mNote != null) {
			etNoteTakenContent.setText(mNote.getContent());
			mIsEdit = true;
			// Editing starts with Save off, since the text still matches the stored note.
			btnNoteSave.setEnabled(false);
		}

		etNoteTakenContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example while editing "Call Bob": deleting all text disables Save, "Call Bob"
				// with trailing spaces keeps it disabled, and "Call Bobby" enables it.
				if (!etNoteTakenContent.getText().toString().trim().equals("")) {
					btnNoteSave.setTextColor(getResources().getColor(R.color.menu_text_root));
					btnNoteSave.setEnabled(true);
					if (mIsEdit) {
						if (!etNoteTakenContent.getText().toString().trim().equals(mNote.getContent())) {
							btnNoteSave.setTextColor(getResources().getColor(R.color.menu_text_root));
							btnNoteSave.setEnabled(true);
						} else {
							btnNoteSave.setTextColor(getResources().getColor(R.color.gray));
							btnNoteSave.setEnabled(false);
						}
					}
				} else {
					btnNoteSave.setTextColor(getResources().getColor(R.color.gray));
					btnNoteSave.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnNoteSave.setOnClickListener(this);
		btnNoteCancel.setOnClickListener(this);
		// Remove the title bar for the custom dialog
		getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		mTopic = myBundle.getIntArray(Constant.TAG_TOPIC);
		etNoteTakenContent.clearFocus();
	}

	private boolean isValidate() {
		// Whitespace-only input counts as empty.
		if (!etNoteTakenContent.getText().toString().trim().equals("")) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnNoteSave.getId()) {
			if (isValidate()) {
				if (mNote == null) {
					mNote = new NoteEntity();
					// A new note gets its title from the two topic ints.
					mNote.setTitle(Utils.getStringFromMenuHome(mTopic[0], mTopic[1]));
				}
				// Saving an edit also overwrites the created time with now.
				mNote.setCreatedTime(new Date());
				mNote.setContent(etNoteTakenContent.getText().toString().trim());

				if (mIsEdit) {
					if (mWhiteBookDao.editNote(mNote)) {
						Toast.makeText(getActivity(), getResources().getString(R.string.edit_note_success),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.edit_note_fail), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// A result of -1 from addNote marks a failed insert.
					if (mWhiteBookDao.addNote(mNote) != -1) {
						Toast.makeText(getActivity(), getResources().getString(R.string.add_note_success), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.add_note_fail), Toast.LENGTH_SHORT)
								.show();
					}
				}

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etNoteTakenContent.getWindowToken(), 0);
				dismiss();
				
				// The cast requires MainPhoneActivity as host, otherwise it throws.
				MainPhoneActivity activity = (MainPhoneActivity) getActivity();
				activity.refreshNoteShowFragment();
			}
		} else if (v.getId() == btnNoteCancel.getId()) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etNoteTakenContent.getWindowToken(), 0);
			dismiss();
			MainPhoneActivity activity = (MainPhoneActivity) getActivity();
			// Cancelling also closes the host's popover view.
			activity.dismissPopoverView();
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		sIsShowFragment = false;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		sIsShowFragment = true;
	}
}
