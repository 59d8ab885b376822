/*
 * Shows saved notes and supports selecting several of them and deleting them. Selection lives in
 * each note's isSelected flag, which getView and getSelectedCount read, and it is mirrored by
 * position in mSelectedItemsIds; selectView and removeSelection update both and redraw the list.
 * removeMutile deletes notes through WhiteBookDAO, drops them from the list, and hides or shows
 * the line view given to setLineBottom, so setLineBottom must be called before it.
 */
package com.valrarix.whitebook.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.utility.Utils;

import java.util.ArrayList;

public class NoteViewAdapter extends ArrayAdapter<NoteEntity> {

	private ArrayList<NoteEntity> mNoteList;
	private Context mContext;
	private View mLine;
	/**
	 * Position-keyed mirror of the selection, changed only by selectView and removeSelection.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	private WhiteBookDAO mWhiteBookDao;

	public NoteViewAdapter(Context context, int resource,
			ArrayList<NoteEntity> noteList) {
		super(context, resource, noteList);
		mContext = context;
		mNoteList = noteList;
		mSelectedItemsIds = new SparseBooleanArray();
		mWhiteBookDao = WhiteBookDAO.getInstance(mContext);

	}

	/**
	 * removeMutile hides this view when no notes remain, so it must be set before removeMutile
	 * runs.
	 */
	public void setLineBottom(View view) {
		mLine = view;
	}

	@Override
	public int getCount() {
		return mNoteList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		NoteHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = inflater.inflate(R.layout.note_view_list_item, parent, false);
			holder = new NoteHolder();
			holder.tvNoteTitle = (TextView) row.findViewById(R.id.tvNoteTitle);
			holder.tvNoteContent = (TextView) row
					.findViewById(R.id.tvNoteContent);
			holder.tvNoteCreatedTime = (TextView) row
					.findViewById(R.id.tvNoteCreatedTime);
			row.setTag(holder);
		} else {
			holder = (NoteHolder) row.getTag();
		}

		NoteEntity note = mNoteList.get(position);

		String jsonTitle = note.getTitle();
		String title = null;
		// The stored title is a JSON string, which Utils.getTitleFromJsonString turns into the
		// displayed title.
		title = Utils.getTitleFromJsonString(jsonTitle, mContext);

		holder.tvNoteTitle.setText(title);
		holder.tvNoteContent.setText(note.getContent());
		if (note.getCreatedTime() != null) {
			holder.tvNoteCreatedTime.setText(Utils.convertDateTimeToString(note
					.getCreatedTime()));
		}

		// 0 is a fully transparent colour. A selected note gets 0x9934B5E4, whose alpha byte 0x99
		// (153 of 255) is about 60% opaque. Setting the colour on every bind clears any highlight
		// a recycled row had.
		int backgroundId = 0;

		if (note.isSelected()) {
			backgroundId = 0x9934B5E4;
		}
		row.setBackgroundColor(backgroundId);
		return row;
	}

	public void toggleSelection(int position) {
		// The new state comes from the note's own flag, which select all and clear also set.
		selectView(position, !mNoteList.get(position).isSelected());
	}

	public void selectView(int position, boolean value) {
		if (value) {
			mNoteList.get(position).setSelected(true);
			mSelectedItemsIds.put(position, value);
		} else {
			mNoteList.get(position).setSelected(false);
			mSelectedItemsIds.delete(position);
		}
		notifyDataSetChanged();
	}

	public void removeSelection() {
		// Clears the position map and the notes' isSelected flags, which getView and
		// getSelectedCount read.
		for (int i = 0; i < mNoteList.size(); i++) {
			mNoteList.get(i).setSelected(false);
		}
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents in place, which keeps the list reference shared with ArrayAdapter.
	 */
	public void addAll(ArrayList<NoteEntity> noteList) {
		mNoteList.clear();
		mNoteList.addAll(noteList);
		notifyDataSetChanged();
	}

	/**
	 * Counts the notes' flags rather than the entries in mSelectedItemsIds.
	 */
	public int getSelectedCount() {
		int count = 0;
		for (int i = 0; i < mNoteList.size(); i++) {
			if (mNoteList.get(i).isSelected()) {
				count++;
			}
		}
		return count;
	}

	public void removeMutile(ArrayList<NoteEntity> noteEntityList) {
		for (int i = 0; i < noteEntityList.size(); i++) {
			int noteId = noteEntityList.get(i).getId();
			// Each note is deleted from storage by id and then removed from the list by equals.
			// For example, deleting 3 of 3 notes leaves size 0, so the line is hidden.
			mWhiteBookDao.deleteNoteById(noteId);
			mNoteList.remove(noteEntityList.get(i));
		}

		if (mNoteList.size() < 1) {
			mLine.setVisibility(View.GONE);
		} else {
			mLine.setVisibility(View.VISIBLE);
		}

		notifyDataSetChanged();
	}

	private static class NoteHolder {
		private TextView tvNoteTitle;
		private TextView tvNoteContent;
		private TextView tvNoteCreatedTime;
	}

}
