/*
 * Instrumentation test that opens the search database through SearchDao and inserts one sample
 * search record, checking no result.
 */
package com.main.Junit;

import android.test.AndroidTestCase;

import com.main.db.dao.SearchDao;

import vallanor.change.entity.Search;

public class JunitTest extends AndroidTestCase{
	public void testDb() {
		SearchDao dao = new SearchDao(getContext());
		Search s = new Search();
		s.setWords("西安");
		s.setPlace("陕西省西安市曲江新区");
		// SearchDao.add replaces this date with its own current timestamp.
		s.setDate(String.valueOf(System.currentTimeMillis()));
		dao.add(s);
	}
}
