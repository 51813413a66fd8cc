/*
 * Adapter base that serves rows from a List<Object> with the position as item id, leaving getView
 * to subclasses.
 */
package com.main.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，子类只写getView
 */
public abstract class IBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List<Object> list;

	public IBaseAdapter(Context context, List<Object> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 换上新的数据并刷新
	 */
	public void refresh(List<Object> list) {
		// The new list is kept by reference, not copied; notifyDataSetChanged makes the view query
		// getCount and getView again.
		this.list = list;
		notifyDataSetChanged();
	}

}
