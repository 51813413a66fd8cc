/*
 * Stores and reads search-history rows in the search table through databases opened by VallanorDB.
 * add keeps the table at about ten rows and skips places already stored; before inserting, it
 * calls query to read every row, newest first. query maps each cursor row into a Search object.
 * The values buffer is shared by add and updata; add clears it first.
 */
package com.main.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.main.db.VallanorDB;
import com.main.db.SearchTable;

import java.util.ArrayList;
import java.util.List;

import vallanor.change.entity.Search;

/**
 * 搜索数据表操作实现
 */
public class SearchDao implements SearchTable{

	private SQLiteDatabase wDB;
	private SQLiteDatabase rDB;
	/**
	 * query fills a new list on each call.
	 */
	private List<Search> SearchList;
	/**
	 * updata puts every column itself, so leftovers from an earlier add are overwritten.
	 */
	private ContentValues values;
	
	public SearchDao(Context context) {
		wDB = VallanorDB.getInstance().getWritableDB(context);
		rDB = VallanorDB.getInstance().getReadableDB(context);
		SearchList = new ArrayList<Search>();
		values = new ContentValues();
	}
	
	/** 增，限制保存的条目数为10条，地点相同的记录不重复添加
	 * @param s
	 * @return
	 */
	public long add(Search s) {
		if (s == null) {
			return -1;
		}
		
		values.clear();
		values.put(WORDS, s.getWords());
		values.put(PLACE, s.getPlace());
		values.put(PCODE, s.getPcode());
		values.put(INFO, s.getInfo());
		values.put(DATE, String.valueOf(System.currentTimeMillis()));
		values.put(NUM, 1);
		
		// Rows come back sorted by DATE descending, so the end of the list holds the oldest.
		List<Search> query = query(QUERY_ALL);
		if (query.size() >= 10) {
			// With n rows, i runs from 9 to n-1 and removes the oldest rows, indices 9 to n-1,
			// leaving room for the new one.
			for (int i = 9; i < query.size(); i++) {
				delete(query.get(i));
			}
		}
		//判断地址名称是否相同
		for (int i = 0; i < query.size(); i++) {
			// Returns 0 without inserting when a row read by the earlier query has the same place;
			// s.getPlace() must not be null.
			if (s.getPlace().equals(query.get(i).getPlace())) {
				return 0;
			}
		}
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return wDB.insert(TABLE_NAME, null, values);
	}
	
	/** 删除一个对象
	 * @param s
	 * @return
	 */
	public long delete(Search s) {
		if (s == null) {
			return -1;
		}
		// For example, id 7 gives the where clause "_id = 7".
		String where = String.format("_id = %s", s.getId());
		// With id -1 the where clause is dropped and every row is deleted; the result is the
		// number of rows removed.
		if (s.getId() == DELETE_ALL) {
			where = null;
		}
		return wDB.delete(TABLE_NAME, where, null);
	}
	
	/** 删除所有
	 * @param id
	 * @return
	 */
	public long delete(int id) {
		// Only DELETE_ALL clears the table; any other id returns 0 and deletes nothing.
		if (id != DELETE_ALL) {
			return 0;
		}
		return wDB.delete(TABLE_NAME, null, null);
	}
	
	/** 修改对象
	 * @param s
	 * @return
	 */
	public long updata(Search s) {
		if (s == null) {
			return -1;
		}
		String where = String.format("_id = %s", s.getId());
		values.put(ID, s.getId());
		values.put(WORDS, s.getWords());
		values.put(PLACE, s.getPlace());
		values.put(PCODE, s.getPcode());
		values.put(INFO, s.getInfo());
		values.put(DATE, s.getDate());
		// Stores one more than the object's count, so each call raises the use count, while DATE
		// keeps the object's own value.
		values.put(NUM, s.getNum() + 1);
		
		return wDB.update(TABLE_NAME, values, where, null);
	}
	
	/** 查询方法
	 * @param id
	 * @return
	 */
	public List<Search> query(int id) {
		// With QUERY_ALL every row is read; otherwise only the row whose _id matches.
		String where = String.format("_id = %s", id);
		// Sorts the date text newest first; the millisecond strings have equal length, so text
		// order matches time order.
		String ORDER = String.format("%s%s", DATE, " DESC");
		if (id == QUERY_ALL) {
			where = null;
		}
		Cursor c = rDB.query(TABLE_NAME, new String[] {
				ID,
				WORDS,
				PLACE,
				PCODE,
				INFO,
				DATE,
				NUM
		}, where, null, null, null, ORDER);
		
		SearchList = new ArrayList<Search>();
		if (c != null && c.moveToFirst()) {
			do {
				Search s = new Search();
				s.setId(c.getInt(c.getColumnIndex(ID)));
				s.setWords(c.getString(c.getColumnIndex(WORDS)));
				s.setPlace(c.getString(c.getColumnIndex(PLACE)));
				s.setPcode(c.getString(c.getColumnIndex(PCODE)));
				s.setInfo(c.getString(c.getColumnIndex(INFO)));
				s.setDate(c.getString(c.getColumnIndex(DATE)));
				s.setNum(c.getInt(c.getColumnIndex(NUM)));
				SearchList.add(s);
			}while(c.moveToNext());
		}
		c.close();
		return SearchList;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Closes both handles that the constructor opened.
		rDB.close();
		wDB.close();
	}
}
