package com.valrarix.whitebook.dao;

/**
 * Each constant holds one table or column name. "Id" and "ItemId" repeat across tables, so names
 * are unique only within a table. Columns are listed in the positional order WhiteBookDAO reads
 * them, so keep the two in step.
 */
public enum WhiteBookTable {

	/**
	 * Table Menu
	 */
	TABLE_MENU_NAME("Menu"), MENU_ID("Id"), MENU_STRING_NAME("StringName"), MENU_LEVEL(
			"MenuLevel"), MENU_PARENT_ID("MenuParentId"), MENU_ITEM_ID(
			"ItemId"),

	/**
	 * Table Note
	 */
	TABLE_NOTE_NAME("Note"), NOTE_ID("Id"), NOTE_TITLE("Title"), NOTE_CONTENT(
			"Content"), NOTE_CREATED_TIME("CreatedTime"),

	/**
	 * Table Item
	 */
	TABLE_ITEM_NAME("Item"), ITEM_ID("Id"), ITEM_ITEM_NAME("ItemName"), ITEM_IMAGE_URL(
			"ImageUrl"), ITEM_MENU_ID("MenuId"), ITEM_PARENT_ITEM_ID(
			"ItemParentId"),

	/**
	 * Table ItemByYear
	 */
	TABLE_ITEMBYYEAR_Name("ItemByYear"), ITEMBYYEAR_ID("Id"), ITEMBYYEAR_YEAR_NUMBER(
			"YearNumber"), ITEMBYYEAR_ITEM_ID("ItemId"), ITEMBYYEAR_VALUE("Value");

	/** The value. */
	private String value;

	/**
	 * Instantiates a new white book table.
	 * 
	 * @param newValue
	 *            the new value
	 */
	private WhiteBookTable(final String newValue) {
		// The value is fixed at construction and never changes.
		value = newValue;
	}

	/**
	 * Gets the table or column name.
	 * 
	 * @return the string
	 */
	public String get() {
		return value;
	}
}
