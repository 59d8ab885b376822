package com.valrarix.whitebook.entity;

/**
 * One row of the Menu table: a level-1 header or a level-2 entry that opens the root item ItemId.
 */
public class MenuEntity {
	private int mId;
	private String mMenuStringName = "";
	private int mMenuLevel;
	private int mMenuParentId;
	private int mItemId;

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getMenuStringName() {
		return mMenuStringName;
	}

	public void setMenuStringName(String menuStringName) {
		this.mMenuStringName = menuStringName;
	}

	public int getMenuLevel() {
		return mMenuLevel;
	}

	public void setMenuLevel(int menuLevel) {
		this.mMenuLevel = menuLevel;
	}

	public int getMenuParentId() {
		return mMenuParentId;
	}

	public void setMenuParentId(int menuParentId) {
		this.mMenuParentId = menuParentId;
	}

	public int getItemId() {
		return mItemId;
	}

	public void setItemId(int itemId) {
		this.mItemId = itemId;
	}
}
