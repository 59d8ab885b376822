package com.valrarix.whitebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.entity.ItemByYearEntity;
import com.valrarix.whitebook.entity.ItemEntity;
import com.valrarix.whitebook.entity.MenuEntity;
import com.valrarix.whitebook.entity.NoteEntity;
import com.valrarix.whitebook.utility.LogUtils;
import com.valrarix.whitebook.utility.Utils;

import java.util.ArrayList;

/**
 * The Class WhiteBookDAO.
 */
public class WhiteBookDAO extends SQLiteAssetHelper {
	/** The Constant DATABASE_VERSION. */
	private static final int DATABASE_VERSION = 2;

	/** The Constant DATABASE_NAME. */
	private static final String DATABASE_NAME = "whitebook";

	/** The Constant TAG. */
	private static final String TAG = WhiteBookDAO.class.getSimpleName();

	/** The db. */
	SQLiteDatabase db = getReadableDatabase();

	/** The qb. */
	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

	/** The mcontext. */
	static Context mcontext;

	/** The s instance. */
	private static WhiteBookDAO sInstance;

	/**
	 * Instantiates a new white book dao.
	 * 
	 * @param context
	 *            the context
	 */
	public WhiteBookDAO(Context context) {
		// DATABASE_NAME and DATABASE_VERSION are handed to the SQLiteAssetHelper superclass, which
		// decides which database file is opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Gets the single instance of WhiteBookDAO.
	 * 
	 * @param context
	 *            the context
	 * @return single instance of WhiteBookDAO
	 */
	public static WhiteBookDAO getInstance(Context context) {
		if (sInstance == null) {
			// The application context is held because the singleton lives for the whole process.
			// The first caller's context wins, and later contexts are ignored.
			sInstance = new WhiteBookDAO(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Gets the all menu.
	 * 
	 * @return the all menu
	 */
	public ArrayList<MenuEntity> getAllMenu() {
		ArrayList<MenuEntity> menuList = new ArrayList<MenuEntity>();
		// qb is one builder shared by every query method, so each method sets its table right
		// before querying. Two queries running at once on different threads could read the wrong
		// table.
		qb.setTables(WhiteBookTable.TABLE_MENU_NAME.get());
		Cursor cursor = qb.query(db, null, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				MenuEntity menu = new MenuEntity();
				// Columns are read by position, so the Menu table must keep the order Id,
				// StringName, MenuLevel, MenuParentId, ItemId.
				menu.setId(cursor.getInt(0));
				// A null or empty name leaves the entity's default name untouched.
				if (!TextUtils.isEmpty(cursor.getString(1))) {
					menu.setMenuStringName(cursor.getString(1));
				}
				menu.setMenuLevel(cursor.getInt(2));
				menu.setMenuParentId(cursor.getInt(3));
				menu.setItemId(cursor.getInt(4));
				menuList.add(menu);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return menuList;
	}

	/**
	 * Adds the note.
	 * 
	 * @param note
	 *            the note
	 * @return the int
	 */
	public int addNote(NoteEntity note) {
		int id = -1;
		ContentValues values = new ContentValues();
		values.put(WhiteBookTable.NOTE_TITLE.get(), note.getTitle());
		values.put(WhiteBookTable.NOTE_CONTENT.get(), note.getContent());
		// A null created time leaves the column out of the insert, so the row gets the column's
		// database default.
		if (note.getCreatedTime() != null) {
			values.put(WhiteBookTable.NOTE_CREATED_TIME.get(),
					Utils.convertDateTimeToString(note.getCreatedTime()));
		}
		// SQLiteDatabase.insert returns a long row id, or -1 on failure; the id is narrowed to int
		// here.
		id = (int) db
				.insert(WhiteBookTable.TABLE_NOTE_NAME.get(), null, values);
		if (id == -1) {
			LogUtils.e(TAG, "[NG-addNote]- add failed");
		}
		return id;
	}

	/**
	 * Gets the all notes.
	 * 
	 * @return the all notes
	 */
	public ArrayList<NoteEntity> getAllNotes() {
		ArrayList<NoteEntity> noteList = new ArrayList<NoteEntity>();
		qb.setTables(WhiteBookTable.TABLE_NOTE_NAME.get());
		String orderBy = WhiteBookTable.NOTE_CREATED_TIME.get() + " DESC";
		Cursor cursor = qb.query(db, null, null, null, null, null, orderBy);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				NoteEntity note = new NoteEntity();
				note.setId(cursor.getInt(0));
				if (!TextUtils.isEmpty(cursor.getString(1))) {
					note.setTitle(cursor.getString(1));
				}
				if (!TextUtils.isEmpty(cursor.getString(2))) {
					note.setContent(cursor.getString(2));
				}
				note.setCreatedTime(Utils.convertStringToDateTime(cursor
						.getString(3)));
				noteList.add(note);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return noteList;
	}

	// Get note data by title
	public NoteEntity getNoteByTitle(String title) {
		// This returns null when no note has this title. If titles repeat, only the first row
		// returned is used.
		NoteEntity note = null;
		qb.setTables(WhiteBookTable.TABLE_NOTE_NAME.get());
		String selection = WhiteBookTable.NOTE_TITLE.get() + "=?";
		String[] selectionArgs = { title };
		Cursor cursor = qb
				.query(db, null, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			note = new NoteEntity();
			note.setId(cursor.getInt(0));
			if (!TextUtils.isEmpty(cursor.getString(1))) {
				note.setTitle(cursor.getString(1));
			}
			if (!TextUtils.isEmpty(cursor.getString(2))) {
				note.setContent(cursor.getString(2));
			}
			note.setCreatedTime(Utils.convertStringToDateTime(cursor
					.getString(3)));
		}
		cursor.close();
		return note;
	}

	/**
	 * Delete note by id.
	 * 
	 * @param noteId
	 *            the note id
	 * @return true, if successful
	 */
	public boolean deleteNoteById(int noteId) {
		boolean result = true;
		int deletedRow = db.delete(WhiteBookTable.TABLE_NOTE_NAME.get(),
				WhiteBookTable.NOTE_ID.get() + "=?",
				new String[] { String.valueOf(noteId) });
		// Success means exactly one row was deleted; an unknown id deletes 0 rows and yields
		// false.
		if (deletedRow != 1) {
			LogUtils.e(TAG, "[NG-deleteNoteById]: - delete failed");
			result = false;
		}
		return result;
	}

	/**
	 * Edits the note.
	 * 
	 * @param note
	 *            the note
	 * @return true, if successful
	 */
	public boolean editNote(NoteEntity note) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put(WhiteBookTable.NOTE_TITLE.get(), note.getTitle());
		values.put(WhiteBookTable.NOTE_CONTENT.get(), note.getContent());
		// With no created time, the column is not updated, so the stored time is kept.
		if (note.getCreatedTime() != null) {
			values.put(WhiteBookTable.NOTE_CREATED_TIME.get(),
					Utils.convertDateTimeToString(note.getCreatedTime()));
		}
		long longUpdateId = db.update(WhiteBookTable.TABLE_NOTE_NAME.get(),
				values, WhiteBookTable.NOTE_ID.get() + "=?",
				new String[] { String.valueOf(note.getId()) });
		// Only exactly one updated row counts as success; a missing id gives false.
		if (longUpdateId != 1) {
			LogUtils.e(TAG, "[NG-editNote]- edit failed");
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Gets the all items by year.
	 * 
	 * @param yearNum
	 *            the year num
	 * @return the all items by year
	 */
	public ArrayList<ItemEntity> getAllItemsByYear(String yearNum) {
		ArrayList<ItemEntity> rootItemList = getAllItems();
		ArrayList<ItemEntity> itemReturnList = new ArrayList<ItemEntity>();
		for (int i = 0; i < rootItemList.size(); i++) {
			ItemEntity item = rootItemList.get(i);
			// Items whose parent id is -1 are roots. They are returned without any yearly value.
			if (item.getItemParentId() != -1) {
				ArrayList<ItemByYearEntity> itemList = getAllItemByYear(
						item.getId(), yearNum);
				if (itemList.size() != 0) {
					// When several rows share the year, the first row returned supplies the value.
					item.setValue(itemList.get(0).getValues());
				}
				// item gia dinh
				if (item.getId() != Constant.IS_NumberofICT_RelatedStudentsInUniversitiesAndColleges) {
					itemReturnList.add(item);
				}
			} else {
				itemReturnList.add(item);
			}
		}
		return itemReturnList;

	}

	/**
	 * Gets all items display home.
	 * 
	 * @param menuId
	 *            the menu id
	 * @return the all items display home
	 */
	public ArrayList<ItemEntity> getAllItemsDisplayHome(int menuId) {
		ArrayList<ItemEntity> rootItemList = getAllItemsByMenuId(menuId);
		ArrayList<ItemEntity> itemReturnList = new ArrayList<ItemEntity>();
		if (rootItemList.size() > 0) {
			for (int i = 0; i < rootItemList.size(); i++) {
				ItemEntity item = rootItemList.get(i);
				if (item.getItemParentId() != -1) {
					ArrayList<ItemByYearEntity> itemList = getAllItemByYearByItemId(item
							.getId());
					// Child items with no yearly rows are left out; roots are always kept.
					if (itemList.size() != 0) {
						// fill the latest years from the last slot backwards
						int count = 4;
						// The rows are in ascending year order, so k walks from the newest row
						// back. With rows A,B,C, slots 4,3,2 get C,B,A and slots 0–1 stay
						// unchanged. With 7 rows, only the last 5 are kept. valuesInYear needs at
						// least 5 slots.
						for (int k = 1; count >= 0
								&& (itemList.size() - k) >= 0; k++, count--) {
							rootItemList.get(i).valuesInYear[count] = itemList
									.get(itemList.size() - k).getValues();
						}
						itemReturnList.add(item);
					}
				} else {
					itemReturnList.add(item);
				}
			}
		}
		// Clearing this list does not affect the result, because itemReturnList holds the same
		// objects.
		rootItemList.clear();
		return itemReturnList;
	}

	/**
	 * Gets all items display menu.
	 * 
	 * @param ItemParentId
	 *            the item parent id
	 * @return the all items display menu
	 */
	public ArrayList<ItemEntity> getAllItemsDisplayMenu(int ItemParentId) {
		// The list starts with the parent item itself (when it exists), followed by its children.
		// The parent passes the -1 test only if it is a root.
		ArrayList<ItemEntity> rootItemList = getAllItemsByItemParentId(ItemParentId);
		ArrayList<ItemEntity> itemReturnList = new ArrayList<ItemEntity>();
		if (rootItemList.size() > 0) {
			for (int i = 0; i < rootItemList.size(); i++) {
				ItemEntity item = rootItemList.get(i);
				if (item.getItemParentId() != -1) {
					ArrayList<ItemByYearEntity> itemList = getAllItemByYearByItemId(item
							.getId());
					if (itemList.size() != 0) {
						// fill the latest years from the last slot backwards
						int count = 4;
						for (int k = 1; count >= 0
								&& (itemList.size() - k) >= 0; k++, count--) {
							rootItemList.get(i).valuesInYear[count] = itemList
									.get(itemList.size() - k).getValues();
						}
						itemReturnList.add(item);
					}
				} else {
					itemReturnList.add(item);
				}
			}
		}
		rootItemList.clear();
		return itemReturnList;
	}

	/**
	 * Gets the all items.
	 * 
	 * @param menuId
	 *            the menu id
	 * @param yearNum
	 *            the year num
	 * @return the all items
	 */
	public ArrayList<ItemEntity> getAllItems(int menuId, String yearNum) {
		ArrayList<ItemEntity> rootItemList = getAllItemsByMenuId(menuId);
		ArrayList<ItemEntity> itemReturnList = new ArrayList<ItemEntity>();
		if (rootItemList.size() > 0) {
			for (int i = 0; i < rootItemList.size(); i++) {
				ItemEntity item = rootItemList.get(i);
				if (item.getItemParentId() != -1) {
					ArrayList<ItemByYearEntity> itemList = getAllItemByYear(
							item.getId(), yearNum);
					if (itemList.size() != 0) {
						if (itemList.size() != 0) {
							item.setValue(itemList.get(0).getValues());
						}
						itemReturnList.add(item);
					}
				} else {
					itemReturnList.add(item);
				}
			}
		}

		rootItemList.clear();
		return itemReturnList;
	}

	/**
	 * Gets the all item by year by item id.
	 * 
	 * @param ItemId
	 *            the item id
	 * @return the all item by year by item id
	 */
	public ArrayList<ItemByYearEntity> getAllItemByYearByItemId(int ItemId) {
		ArrayList<ItemByYearEntity> itemList = new ArrayList<ItemByYearEntity>();
		qb.setTables(WhiteBookTable.TABLE_ITEMBYYEAR_Name.get());
		String selection = WhiteBookTable.ITEMBYYEAR_ITEM_ID.get() + "=?";
		String[] selectionArgs = { String.valueOf(ItemId) };
		// The backward fill in getAllItemsDisplayHome/Menu relies on this ascending year order.
		String orderBy = WhiteBookTable.ITEMBYYEAR_YEAR_NUMBER.get() + " ASC";
		Cursor cursor = qb.query(db, null, selection, selectionArgs, null,
				null, orderBy);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ItemByYearEntity item = new ItemByYearEntity();
				// Columns are read by position: Id, YearNumber, ItemId, Value.
				item.setId(cursor.getInt(0));
				item.setYearNumber(cursor.getString(1));
				item.setItemId(cursor.getInt(2));
				item.setValues(cursor.getString(3));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	/**
	 * Gets the all item by year.
	 * 
	 * @param ItemId
	 *            the item id
	 * @param yearNum
	 *            the year num
	 * @return the all item by year
	 */
	public ArrayList<ItemByYearEntity> getAllItemByYear(int ItemId,
			String yearNum) {
		ArrayList<ItemByYearEntity> itemList = new ArrayList<ItemByYearEntity>();
		qb.setTables(WhiteBookTable.TABLE_ITEMBYYEAR_Name.get());
		String selection = WhiteBookTable.ITEMBYYEAR_ITEM_ID.get() + "=? AND "
				+ WhiteBookTable.ITEMBYYEAR_YEAR_NUMBER.get() + "=?";
		// The year is bound as text, so it must match the stored YearNumber exactly.
		String[] selectionArgs = { String.valueOf(ItemId), yearNum };
		Cursor cursor = qb.query(db, null, selection, selectionArgs, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ItemByYearEntity item = new ItemByYearEntity();
				item.setId(cursor.getInt(0));
				item.setYearNumber(cursor.getString(1));
				item.setItemId(cursor.getInt(2));
				item.setValues(cursor.getString(3));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	/**
	 * Gets the all items by menu id.
	 * 
	 * @param MenuId
	 *            the menu id
	 * @return the all items by menu id
	 */
	public ArrayList<ItemEntity> getAllItemsByMenuId(int MenuId) {
		ArrayList<ItemEntity> itemList = new ArrayList<ItemEntity>();
		qb.setTables(WhiteBookTable.TABLE_ITEM_NAME.get());
		String selection = WhiteBookTable.ITEM_MENU_ID.get() + "=?";
		String[] selectionArgs = { String.valueOf(MenuId) };
		Cursor cursor = qb.query(db, null, selection, selectionArgs, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ItemEntity item = new ItemEntity();
				// Columns are read by position: Id, ItemName, ImageUrl, MenuId, ItemParentId.
				item.setId(cursor.getInt(0));
				item.setItemName(cursor.getString(1));
				if (!TextUtils.isEmpty(cursor.getString(2))) {
					item.setImageUrl(cursor.getString(2));
				}
				item.setMenuId(cursor.getInt(3));
				item.setItemParentId(cursor.getInt(4));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	/**
	 * Gets the all items by item parent id.
	 * 
	 * @param itemParentId
	 *            the item parent id
	 * @return the all items by item parent id
	 */
	public ArrayList<ItemEntity> getAllItemsByItemParentId(int itemParentId) {
		ArrayList<ItemEntity> itemList = new ArrayList<ItemEntity>();
		// The parent item comes first when found; if it is missing, only the children are
		// returned.
		ItemEntity rootItem = getItemById(itemParentId);
		if (rootItem != null) {
			itemList.add(rootItem);
		}

		qb.setTables(WhiteBookTable.TABLE_ITEM_NAME.get());
		String selection = WhiteBookTable.ITEM_PARENT_ITEM_ID.get() + "=?";
		String[] selectionArgs = { String.valueOf(itemParentId) };
		Cursor cursor = qb.query(db, null, selection, selectionArgs, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ItemEntity item = new ItemEntity();
				item.setId(cursor.getInt(0));
				item.setItemName(cursor.getString(1));
				if (!TextUtils.isEmpty(cursor.getString(2))) {
					item.setImageUrl(cursor.getString(2));
				}
				item.setMenuId(cursor.getInt(3));
				item.setItemParentId(cursor.getInt(4));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	/**
	 * Gets the all items.
	 * 
	 * @return the all items
	 */
	public ArrayList<ItemEntity> getAllItems() {
		ArrayList<ItemEntity> itemList = new ArrayList<ItemEntity>();
		qb.setTables(WhiteBookTable.TABLE_ITEM_NAME.get());
		Cursor cursor = qb.query(db, null, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ItemEntity item = new ItemEntity();
				item.setId(cursor.getInt(0));
				item.setItemName(cursor.getString(1));
				if (!TextUtils.isEmpty(cursor.getString(2))) {
					item.setImageUrl(cursor.getString(2));
				}
				item.setMenuId(cursor.getInt(3));
				item.setItemParentId(cursor.getInt(4));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	/**
	 * Gets the item by id.
	 * 
	 * @param itemId
	 *            the item id
	 * @return the item by id
	 */
	public ItemEntity getItemById(int itemId) {
		ItemEntity item = null;
		qb.setTables(WhiteBookTable.TABLE_ITEM_NAME.get());
		String selection = WhiteBookTable.ITEM_ID.get() + "=?";
		String[] selectionArgs = { String.valueOf(itemId) };
		Cursor cursor = qb
				.query(db, null, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			item = new ItemEntity();
			item.setId(cursor.getInt(0));
			item.setItemName(cursor.getString(1));
			if (!TextUtils.isEmpty(cursor.getString(2))) {
				item.setImageUrl(cursor.getString(2));
			}
			item.setMenuId(cursor.getInt(3));
			item.setItemParentId(cursor.getInt(4));
		}
		cursor.close();
		return item;
	}

}
