/*
 * Singleton wrapper around TagDaoImpl that splits tags into ordered ones, whose orderCount is
 * nonzero, and unordered ones at zero. syncTags merges tags into the table, new ones starting
 * unordered, and assignOrder and resetOrder move tags between the two groups. getOrderedTags fills
 * in a default order when none exists, and sets the flag that getUnorderedTags reads.
 */
package com.brivanix.bbtv.database;

import android.database.SQLException;

import com.brivanix.bbtv.bean.TagBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagManager {
	private TagDaoImpl tagDao;
	
	public TagDaoImpl getTagDao() {
		return tagDao;
	}

	/**
	 * The helper is used only for its context; the DAO builds its own helper from it.
	 */
	private TagManager(TagDatabaseHelper helper) throws SQLException {
		if (tagDao == null) {
			tagDao = new TagDaoImpl(helper.getContext());
		}
	}

	private boolean hasQueried = false;

	public static TagManager instance;

	/**
	 * Only the first call's helper matters; later helpers are ignored once the instance exists.
	 */
	public static TagManager getInstance(TagDatabaseHelper helper) throws SQLException {
		if (instance == null) {
			instance = new TagManager(helper);
		}
		return instance;
	}

	public void clearAll() {
		tagDao.clearAll();
	}
	
	public List<TagBean> getOrderedTags(){
		// Rows with a nonzero orderCount, ascending. If none exist, the four lowest-ct tags get
		// positions 1 to 4 and the query is repeated; an empty table still yields an empty list.
		List<Map<String, String>> listOfMaps = tagDao.queryOrdered(TagDatabaseHelper.COLUMN_ORDER_COUNT + " != ? ", new String[]{"0"}, TagDatabaseHelper.COLUMN_ORDER_COUNT);
		
		if (listOfMaps == null || listOfMaps.isEmpty()) {
			resetOrderCounts();
			listOfMaps = tagDao.queryOrdered(TagDatabaseHelper.COLUMN_ORDER_COUNT + " != ? ", new String[]{"0"}, TagDatabaseHelper.COLUMN_ORDER_COUNT);
		}
		hasQueried = true;
		int listSize = listOfMaps.size();
		
		List<TagBean> list = new ArrayList<TagBean>();
		for(int i = 0; i < listSize; i++){
			TagBean bean = new TagBean();
			// A NULL id or orderCount arrives as "", which makes Integer.valueOf throw
			// NumberFormatException; ct and hot are not copied into the bean.
			bean.setId(Integer.valueOf(listOfMaps.get(i).get(TagDatabaseHelper.COLUMN_ID)));
			bean.setName(listOfMaps.get(i).get(TagDatabaseHelper.COLUMN_NAME));
			bean.setOrderCount(Integer.valueOf(listOfMaps.get(i).get(TagDatabaseHelper.COLUMN_ORDER_COUNT)));
			list.add(bean);
		}
		return list;
	}
	
	public List<TagBean> getUnorderedTags(){
		List<Map<String, String>> listOfMaps = tagDao.queryAll(TagDatabaseHelper.COLUMN_ORDER_COUNT + " = ? ", new String[]{"0"});
		List<TagBean> list = new ArrayList<TagBean>();
		// queryAll never returns null, so both branches return an empty list; hasQueried only
		// decides which empty object is returned.
		if(listOfMaps == null || listOfMaps.isEmpty()){
			if(hasQueried){
				return list;
			}else{
				return (List) listOfMaps;
			}
		}
		int listSize = listOfMaps.size();
		for(int i = 0; i < listSize; i++){
			TagBean bean = new TagBean();
			bean.setId(Integer.valueOf(listOfMaps.get(i).get(TagDatabaseHelper.COLUMN_ID)));
			bean.setName(listOfMaps.get(i).get(TagDatabaseHelper.COLUMN_NAME));
			bean.setOrderCount(Integer.valueOf(listOfMaps.get(i).get(TagDatabaseHelper.COLUMN_ORDER_COUNT)));
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * The list index sets the position, so [A, B, C] gets orderCount 1, 2 and 3; the passed beans
	 * are changed too.
	 */
	public void assignOrder(List<TagBean> orderList){
		for (int i = 0; i < orderList.size(); i++) {
			TagBean tagBean = orderList.get(i);
			tagBean.setOrderCount(i + 1);
			tagDao.updateOrderCount(tagBean);
		}
	}
	
	/**
	 * Setting orderCount to 0 moves each tag into the unordered group.
	 */
	public void resetOrder(List<TagBean> unorderList){
		for(int i = 0; i < unorderList.size(); i++){
			TagBean tagBean = unorderList.get(i);
			tagBean.setOrderCount(0);
			tagDao.updateOrderCount(tagBean);
		}
	}
	/**
	 * For each incoming tag, a tag whose id is absent is inserted with orderCount 0; one already
	 * present gets only name, ct and hot updated, keeping its place in the order.
	 */
	public void syncTags(List<TagBean> tags){
		tagDao.queryAll(TagDatabaseHelper.COLUMN_ID + " =? ", new String[]{"1"});
		for(TagBean bean : tags){
			List<Map<String, String>> checkList = tagDao.queryAll(TagDatabaseHelper.COLUMN_ID + " =? ",new String[]{bean.getId() + ""});
			if(checkList.isEmpty()){
				bean.setOrderCount(0);
				tagDao.insert(bean);	
			}else{
				tagDao.updateBasicInfo(bean);
			}
		}
	}
	private void resetOrderCounts(){
		tagDao.resetOrderCounts();
	}
	
}
