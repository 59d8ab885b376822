package com.valrarix.whitebook.entity;

/**
 * One row of the ItemByYear table: the value of item ItemId in year YearNumber.
 */
public class ItemByYearEntity {
	private int mId;
	private String mYearNumber;
	private int mItemId;
	private String mValues;

	public void setId(int id) {
		this.mId = id;
	}

	public void setYearNumber(String yearNumber) {
		this.mYearNumber = yearNumber;
	}

	public void setItemId(int itemId) {
		this.mItemId = itemId;
	}

	public String getValues() {
		return mValues;
	}

	public void setValues(String values) {
		this.mValues = values;
	}
}
