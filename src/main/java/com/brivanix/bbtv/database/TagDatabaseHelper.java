/*
 * SQLite helper for bbtv_tag.db, which holds one table, t_tag; the DAO refers to its columns
 * through the constants here.
 */
package com.brivanix.bbtv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TagDatabaseHelper extends SQLiteOpenHelper{
	public static final String DATABASE_NAME = "bbtv_tag.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "t_tag";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_CT = "ct";
	public static final String COLUMN_HOT = "hot";
	public static final String COLUMN_ORDER_COUNT = "orderCount";
	private Context context;
	public Context getContext() {
		return context;
	}
	public TagDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ");
		sb.append(TABLE_NAME);
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(COLUMN_ID).append(" INTEGER , ");
		sb.append(COLUMN_NAME).append(" TEXT , ");
		sb.append(COLUMN_CT).append(" INTEGER , ");
		sb.append(COLUMN_HOT).append(" BOOLEAN , ");
		sb.append(COLUMN_ORDER_COUNT).append(" INTEGER )");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);	
	}

}
