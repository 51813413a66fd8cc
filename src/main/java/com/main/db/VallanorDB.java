/*
 * Lazily creates one shared VallanorDB that opens vallanor_db.db at version 1 through an inner
 * SQLiteOpenHelper, which creates the search table on first open. Each getWritableDB or
 * getReadableDB call builds a new helper and stores the returned database in DB, replacing the
 * previous one; finalize closes whatever DB holds last.
 */
package com.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 单例数据库操作帮助类
 */
public class VallanorDB {
	
	private static VallanorDB vallanorDB;
	private static final int DB_VERSION = 1;
	
	private static final String DB_NAME = "vallanor_db.db";
	/**
	 * Holds only the database from the most recent get call.
	 */
	private SQLiteDatabase DB;
	
	private VallanorDB(){
		
	}
	
	public static VallanorDB getInstance(){
		if (vallanorDB == null) {
			vallanorDB = new VallanorDB();
		}
		return vallanorDB;
	}
	
	
	
	/** 获取一个可写对象
	 * @param context
	 * @return
	 */
	public SQLiteDatabase getWritableDB(Context context) {
		DBOpen open = new DBOpen(context);
		DB = open.getWritableDatabase();
		return DB;
	}
	
	/** 获取一个可读对象
	 * @param context
	 * @return
	 */
	public SQLiteDatabase getReadableDB(Context context) {
		DBOpen open = new DBOpen(context);
		DB = open.getReadableDatabase();
		return DB;
	}
	
	/** 内部类，创建数据库
	 */
	class DBOpen extends SQLiteOpenHelper{

		public DBOpen(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when vallanor_db.db does not exist yet.
			db.execSQL(SearchTable.sqlCreate);
		}

		/**
		 * DB_VERSION stays 1, so this is never called; raising the version without schema steps
		 * here would keep the old table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Closes only the handle kept in DB, not earlier ones.
		DB.close();
	}
}
