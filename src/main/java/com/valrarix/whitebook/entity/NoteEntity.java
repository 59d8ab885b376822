/*
 * Holds one note row and carries it between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor must write and read the same fields in the same order: id, title,
 * content, created time, selected flag. CREATOR rebuilds notes through that constructor, so a
 * field added to one side must be added to the other at the same position.
 */
package com.valrarix.whitebook.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One row of the Note table. The title is the JSON topic key built by Utils.getStringFromMenuHome;
 * selected marks the row in the note list's selection mode.
 */
public class NoteEntity implements Parcelable {
	private int mId;
	private String mTitle;
	private String mContent;
	private Date mCreatedTime;
	private boolean mIsSelected = false;

	public NoteEntity() {
	}

	private NoteEntity(Parcel in) {
		mId = in.readInt();
		mTitle = in.readString();
		mContent = in.readString();
		// A long cannot hold null, so a missing created time is written as -1 and read back here
		// as null.
		long time = in.readLong();
		mCreatedTime = time == -1 ? null : new Date(time);
		// The flag travels as an int: 1 for selected, 0 otherwise, matching writeToParcel.
		mIsSelected = in.readInt() == 1;
	}

	public static final Creator<NoteEntity> CREATOR = new Creator<NoteEntity>() {
		@Override
		public NoteEntity createFromParcel(Parcel in) {
			return new NoteEntity(in);
		}

		@Override
		public NoteEntity[] newArray(int size) {
			return new NoteEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mTitle);
		dest.writeString(mContent);
		dest.writeLong(mCreatedTime == null ? -1 : mCreatedTime.getTime());
		dest.writeInt(mIsSelected ? 1 : 0);
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public Date getCreatedTime() {
		return mCreatedTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.mCreatedTime = createdTime;
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setSelected(boolean isSelected) {
		this.mIsSelected = isSelected;
	}
}
