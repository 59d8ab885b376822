/*
 * Shows a dialog for writing a new note or editing an existing one, hosted by MainActivity.
 * initiateView reads the arguments: a non-null note switches to edit mode with its content
 * prefilled, while the topic array supplies a new note's title. A text watcher keeps Save enabled
 * only while the trimmed text is non-empty and, in edit mode, differs from the stored content.
 * Save writes through editNote or addNote, shows a result toast, hides the keyboard, dismisses the
 * dialog and asks the activity to refresh its note list. Cancel hides the keyboard, dismisses the
 * dialog and closes the activity's popover.
 */
package com.valrarix.whitebook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.utility.Utils;

import java.util.Date;

public class NoteTakenDialogFragment extends DialogFragment implements View.OnClickListener {
	private Button btnNoteSave, btnNoteCancel;
	private EditText etNoteTakenContent;
	private WhiteBookDAO mWhiteBookDao;
	/**
	 * Read in onClick only when a new note is created, and only the first two entries are used, so
	 * new-note arguments must carry at least two ints.
	 */
	private int[] mTopic;
	/**
	 * Set when the arguments carried a note; Save then calls editNote instead of addNote.
	 */
	private boolean mIsEdit = false;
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

		// Touching outside does not close the dialog, so it closes only through Save or Cancel.
		getDialog().setCanceledOnTouchOutside(false);

		btnNoteSave = (Button) view.findViewById(R.id.btnNoteSave);
		btnNoteCancel = (Button) view.findViewById(R.id.btnNoteCancel);
		etNoteTakenContent = (EditText) view.findViewById(R.id.etNoteTakenContent);

		Bundle myBundle = getArguments();

		// getArguments must return a bundle; without one this line throws.
		mNote = myBundle.getParcelable(Constant.KEY_NOTE_OBJECT);
		if (mNote != null) {
			etNoteTakenContent.setText(mNote.getContent());
			mIsEdit = true;
			// In edit mode Save starts disabled until the text differs from the stored content.
			btnNoteSave.setEnabled(false);
		}

		etNoteTakenContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example in edit mode with stored content "Buy milk": typing "Buy milk " trims
				// back to the stored text and disables Save, while "Buy milk!" enables it.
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
		// Clearing focus keeps the text field from holding focus when the dialog first appears.
		etNoteTakenContent.clearFocus();
	}

	private boolean isValidate() {
		// Text that is empty or only whitespace is rejected.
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
					mNote.setTitle(Utils.getStringFromMenuHome(mTopic[0], mTopic[1]));
				}
				// The time is reset to now on edits as well as on new notes.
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
					// addNote reports failure with -1.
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

				// The host must be a MainActivity or this cast throws.
				MainActivity activity = (MainActivity) getActivity();
				activity.refreshNoteShowFragment();
			}
		} else if (v.getId() == btnNoteCancel.getId()) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etNoteTakenContent.getWindowToken(), 0);
			dismiss();
			MainActivity activity = (MainActivity) getActivity();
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
