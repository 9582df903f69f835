/*
 * Reads and writes the t_tag table through a TagDatabaseHelper owned by this object. Each generic
 * method opens the database, runs one operation and closes it in finally; errors are swallowed, so
 * callers see false or an empty result instead of an exception. Query rows come back as maps from
 * column name to text, with SQL NULL turned into "". The tag-specific methods build ContentValues
 * and route through update, and TagManager is the caller of all of them.
 */
package com.brivanix.bbtv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivanix.bbtv.bean.TagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagDaoImpl implements TagDao {

	/**
	 * One helper per DAO, created from the constructor's context.
	 */
	private TagDatabaseHelper dbHelper = null;
	public TagDatabaseHelper getDbHelper() {
		return dbHelper;
	}
	public TagDaoImpl(Context context) {
		dbHelper = new TagDatabaseHelper(context);
	}
	/**
	 * Writes all five columns while _id is assigned by AUTOINCREMENT; the boolean hot is stored by
	 * SQLite as 1 or 0. Returns true when insert gives a row id rather than -1, and false on any
	 * exception.
	 */
	@Override
	public boolean insert(TagBean tagBean) {
		boolean isOk = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TagDatabaseHelper.COLUMN_ID, tagBean.getId());
			values.put(TagDatabaseHelper.COLUMN_NAME, tagBean.getName());
			values.put(TagDatabaseHelper.COLUMN_CT, tagBean.getCt());
			values.put(TagDatabaseHelper.COLUMN_ORDER_COUNT, tagBean.getOrderCount());
			values.put(TagDatabaseHelper.COLUMN_HOT, tagBean.isHot());
			isOk = (db.insert(TagDatabaseHelper.TABLE_NAME, null, values) != -1);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isOk;
	}

	/**
	 * True only when at least one row was removed; a null whereClause deletes every row.
	 */
	@Override
	public boolean delete(String whereClause, String[] whereArgs) {
		boolean isOk = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			isOk = (db.delete(TagDatabaseHelper.TABLE_NAME, whereClause, whereArgs) > 0);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isOk;
	}

	/**
	 * True only when at least one row changed; a failure or no match returns false.
	 */
	@Override
	public boolean update(ContentValues values, String whereClause,
			String[] whereArgs) {
		boolean isOk = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			isOk = (db.update(TagDatabaseHelper.TABLE_NAME, values, whereClause, whereArgs) > 0);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isOk;
	}

	/**
	 * Uses a DISTINCT query but reads only the first row; no match or an exception returns an
	 * empty map. Integer columns come back as text, so an id of 7 becomes "7".
	 */
	@Override
	public Map<String, String> queryFirst(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		Cursor c = null;
		Map<String, String> map = new HashMap<String, String>();
		try {
			db = dbHelper.getReadableDatabase();
			c = db.query(true, TagDatabaseHelper.TABLE_NAME, null, whereClause, whereArgs, null, null, null, null);
			int columns = c.getColumnCount();
			if(c.moveToNext()){
				for (int i = 0; i < columns; i++) {
					String name = c.getColumnName(i);
					String value = c.getString(c.getColumnIndex(name));
					value = value == null ? "" : value;
					map.put(name, value);
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return map;
	}

	@Override
	public List<Map<String, String>> queryAll(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		Cursor c = null;
		List<Map<String,String>> listMap = new ArrayList<Map<String,String>>();
		try {
			db = dbHelper.getReadableDatabase();
			c = db.query(false, TagDatabaseHelper.TABLE_NAME, null, whereClause, whereArgs, null, null, null, null);
			int columns = c.getColumnCount();
			while(c.moveToNext()){
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columns; i++) {
					String name = c.getColumnName(i);
					String value = c.getString(c.getColumnIndex(name));
					value = value == null ? "" : value;
					map.put(name, value);
				}
				listMap.add(map);
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return listMap;
	}
	@Override
	public List<Map<String, String>> queryOrdered(String selection, String[] selectionArgs, String orderBy) {
		List<Map<String, String>> listMap = new ArrayList<Map<String,String>>();
		SQLiteDatabase db = null;
		Cursor realCursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			realCursor = db.query(false, TagDatabaseHelper.TABLE_NAME, null, selection, selectionArgs, null, null, orderBy, null);
			db.query(false, TagDatabaseHelper.TABLE_NAME, null, null, null, null, null, null, null).close();
			int columns = realCursor.getColumnCount();
			while(realCursor.moveToNext()){
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columns; i++) {
					String name = realCursor.getColumnName(i);
					String value = realCursor.getString(realCursor.getColumnIndex(name));
					value = value == null ? "" : value;
					map.put(name, value);
				}
				listMap.add(map);
			}
		} catch (Exception e) {
		} finally {
			if (realCursor != null) {
				realCursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return listMap;
	}
	/**
	 * Unlike the methods above, this has no try block, so exceptions reach the caller.
	 */
	public void clearAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("DELETE FROM " + TagDatabaseHelper.TABLE_NAME + ";");
		resetSequence();
	}
	
	/**
	 * Setting seq to 0 makes the next AUTOINCREMENT _id start at 1; if no insert has ever happened
	 * there is no sqlite_sequence row and nothing is updated.
	 */
	private void resetSequence(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update sqlite_sequence set seq=0 where name='" + TagDatabaseHelper.TABLE_NAME+ "'");
	}

	/**
	 * Leaves orderCount as stored and matches on the tag's id column, not on _id.
	 */
	@Override
	public void updateBasicInfo(TagBean tagBean) {
		ContentValues values = new ContentValues();
		values.put(TagDatabaseHelper.COLUMN_NAME, tagBean.getName());
		values.put(TagDatabaseHelper.COLUMN_CT, tagBean.getCt());
		values.put(TagDatabaseHelper.COLUMN_HOT, tagBean.isHot());
		update(values, TagDatabaseHelper.COLUMN_ID + "=?", new String[]{tagBean.getId() + ""});
	}
	@Override
	public void updateOrderCount(TagBean bean) {
		ContentValues values = new ContentValues();
		values.put(TagDatabaseHelper.COLUMN_ORDER_COUNT, bean.getOrderCount());
		update(values, TagDatabaseHelper.COLUMN_ID + "=?", new String[]{bean.getId() + ""});
	}
	@Override
	public void resetOrderCounts() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query(false, TagDatabaseHelper.TABLE_NAME, new String[]{TagDatabaseHelper.COLUMN_ID}, null, null, null, null, TagDatabaseHelper.COLUMN_CT, null);
		db.query(false, TagDatabaseHelper.TABLE_NAME, null, null, null, null, null, null, null).close();
		int order = 1;
		while(c.moveToNext()){
			if (order <= 4) {
				int id = c.getInt(0);
				ContentValues values = new ContentValues();
				values.put(TagDatabaseHelper.COLUMN_ORDER_COUNT, order);
				update(values, TagDatabaseHelper.COLUMN_ID + "=?", new String[]{id + ""});
				order++;
			}else{
				break;
			}
		}		
		c.close();
	}

}
