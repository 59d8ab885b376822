package com.valrarix.whitebook.entity;

/**
 * One row of the Item table. A root item (parent id -1) names a table, its children are the rows.
 * value holds one year's value, valuesInYear the latest five years, oldest first; "-" means none.
 */
public class ItemEntity {
	private int mId;
	private String mItemName;
	private String mImageUrl;
	private int mMenuId;
	private int mItemParentId;
	private String mValue = "-";
	public String[] valuesInYear = { "-", "-", "-", "-", "-" };

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public void setMenuId(int menuId) {
		this.mMenuId = menuId;
	}

	public int getItemParentId() {
		return mItemParentId;
	}

	public void setItemParentId(int itemParentId) {
		this.mItemParentId = itemParentId;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		this.mValue = value;
	}
}
