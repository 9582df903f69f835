/*
 * Contract for tag storage: generic insert, delete, update and query by SQL where clause, plus
 * tag-specific updates of the basic fields and order counts; TagDaoImpl implements it.
 */
package com.brivanix.bbtv.database;

import android.content.ContentValues;

import com.brivanix.bbtv.bean.TagBean;

import java.util.List;
import java.util.Map;

public interface TagDao {
	boolean insert(TagBean tagBean);
	boolean delete(String whereClause, String[] whereArgs);
	boolean update(ContentValues values, String whereClause, String[] whereArgs);
	Map<String, String> queryFirst(String whereClause, String[] whereArgs);
	List<Map<String, String>> queryAll(String whereClause, String[] whereArgs);
	List<Map<String, String>> queryOrdered(String selection, String[] selectionArgs, String orderBy);
	void clearAll();
	void updateBasicInfo(TagBean bean);
	void updateOrderCount(TagBean bean);
	void resetOrderCounts();
}
