/*
 * Declares the search-history table: its column names, the CREATE TABLE statement that VallanorDB
 * runs on first open, the column positions, and the -1 id that SearchDao uses to mean the whole
 * table.
 */
package com.main.db;

/**
 * 单表类，用于存储用户的搜索记录
 * 
 * 字段创建
 */
public interface SearchTable {
	
	/** 字段值信息*/
	public static final String TABLE_NAME = "search"; 
	public static final String ID = "_id";
	public static final String WORDS = "words";
	public static final String PLACE = "place";
	public static final String PCODE = "pcode";
	public static final String INFO = "info";
	public static final String DATE = "date";
	public static final String NUM = "num";
	
	/**
	 * The INDEX_ constants below follow the column order of this statement, with _id first at 0.
	 */
	public static final String sqlCreate = "CREATE TABLE " + TABLE_NAME + "("
											+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
											+ WORDS + " TEXT,"
											+ PLACE + " TEXT,"
											+ PCODE + " TEXT,"
											+ INFO + " TEXT,"
											+ DATE + " TEXT,"
											+ NUM + " INTEGER"
											+ ")";
	
	/** 字段值范围下标*/
	public static final int INDEX_ID = 0;
	public static final int INDEX_WORDS = 1;
	public static final int INDEX_PLACE = 2;
	public static final int INDEX_PCODE = 3;
	public static final int INDEX_INFO = 4;
	public static final int INDEX_DATE = 5;
	public static final int INDEX_NUM = 6;
	
	/** 公共的值*/
	public static final int QUERY_ALL = -1;
	/**
	 * An AUTOINCREMENT id starts at 1, so -1 never matches a real row.
	 */
	public static final int DELETE_ALL = -1;
	
	
	
}
