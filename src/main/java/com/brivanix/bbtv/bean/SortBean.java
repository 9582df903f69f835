/*
 * Groups GIF records by tag to build a category list. Each bean holds a tag name, a key, a parent
 * name, an avatar and, optionally, the GIFs under that tag. The two static builders walk a GIF
 * list once and start a new bean each time the tag changes. compareTo orders beans by name with a
 * Collator.
 */
package com.brivanix.bbtv.bean;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class SortBean implements Serializable,Comparable<SortBean> {

	private int temp_resId;
	
	private String sortKey;
	
	private String sortName;
	
	private String superName;
	
	private String sortAvatar;
	
	private List<GifInfoBean> gifList;
	
	private boolean isGifsLoading = false;

	public int getTemp_resId() {
		return temp_resId;
	}

	public void setTemp_resId(int temp_resId) {
		this.temp_resId = temp_resId;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
	

	public String getSuperName() {
		return superName;
	}

	public void setSuperName(String superName) {
		this.superName = superName;
	}

	public String getSortAvatar() {
		return sortAvatar;
	}

	public void setSortAvatar(String sortAvatar) {
		this.sortAvatar = sortAvatar;
	}

	public List<GifInfoBean> getGifList() {
		return gifList;
	}

	/**
	 * Copies the argument's elements into the bean's own list, which is created on first use, so a
	 * second call replaces the old contents rather than adding to them.
	 */
	public void setGifList(List<GifInfoBean> gifList) {
		if (this.gifList == null) {
			this.gifList = new ArrayList<GifInfoBean>();
		}
		this.gifList.clear();
		this.gifList.addAll(gifList);
	}

	@Override
	public int compareTo(SortBean another) {
		if (another == null) {
			return 1;
		}
		Collator instance = Collator.getInstance();
		instance.setStrength(0);
		return instance.compare(sortName, another.getSortName());
	}
	
	/**
	 * Only adjacent records with the same tag are merged: tags A, A, B, A give three beans A, B,
	 * A. A list already ordered by tag therefore gives one bean per tag. The key, parent name and
	 * avatar come from the first record of each run.
	 */
	public static List<SortBean> transformDataFrom(List<GifInfoBean> gifInfoBeans) {
		List<SortBean> list = new ArrayList<SortBean>();
		if (gifInfoBeans != null && gifInfoBeans.size() > 0) {
			SortBean bean = new SortBean();
			bean.setSortKey(gifInfoBeans.get(0).getPinyin());
			bean.setSortName(gifInfoBeans.get(0).getTags());
			bean.setSuperName(gifInfoBeans.get(0).getSuper_tag());
			bean.setSortAvatar(gifInfoBeans.get(0).getAvatar());
			for (int i = 1; i < gifInfoBeans.size(); i++) {
				GifInfoBean b = gifInfoBeans.get(i);
				if (!b.getTags().equals(bean.getSortName())) {
					list.add(bean);
					bean = new SortBean();
					bean.setSortKey(b.getPinyin());
					bean.setSortName(b.getTags());
					bean.setSuperName(b.getSuper_tag());
					bean.setSortAvatar(b.getAvatar());
				}
			}
			// After the loop the last run's bean is still pending, so it is appended here.
			if (!list.contains(bean)) {
				list.add(bean);
			}
		}
		return list;
	}
	
	/**
	 * 
	 * @param gifInfoBeans 包含GIF文件列表
	 * @return 返回的SortBean中的List是一个GIF文件的列表
	 */
	public static List<SortBean> transformDataFromWithGifList(List<GifInfoBean> gifInfoBeans) {
		// Uses the same run grouping as transformDataFrom, but each bean also collects every
		// record of its run into its list, and only the name and avatar are set.
		List<SortBean> list = new ArrayList<SortBean>();
		if (gifInfoBeans != null && gifInfoBeans.size() > 0) {
			SortBean bean = new SortBean();
			bean.setSortName(gifInfoBeans.get(0).getTags());
			bean.setSortAvatar(gifInfoBeans.get(0).getAvatar());
			List<GifInfoBean> firstGroup = new ArrayList<GifInfoBean>();
			firstGroup.add(gifInfoBeans.get(0));
			bean.setGifList(firstGroup);
			for (int i = 1; i < gifInfoBeans.size(); i++) {
				GifInfoBean b = gifInfoBeans.get(i);
				if (b.getTags().equals(bean.getSortName())) {
					bean.getGifList().add(b);
				} else {
					list.add(bean);
					bean = new SortBean();
					bean.setSortName(b.getTags());
					bean.setSortAvatar(b.getAvatar());
					List<GifInfoBean> group = new ArrayList<GifInfoBean>();
					group.add(b);
					bean.setGifList(group);
				}
			}
			if (!list.contains(bean)) {
				list.add(bean);
			}
		}
		
		return list;
	}

	public boolean isGifsLoading() {
		return isGifsLoading;
	}

	public void setGifsLoading(boolean isGifsLoading) {
		this.isGifsLoading = isGifsLoading;
	}
}
