/*
 * Opens the order database through SQLiteOpenHelper, which runs onCreate to build OrderTable only
 * the first time the database file is opened.
 */
package pay.order.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class OrderDateBase extends SQLiteOpenHelper{
	private static String DateBase_Name ="order_name";
	private static int DareBase_version=1;
	public OrderDateBase(Context context) {
		super(context,DateBase_Name,null,DareBase_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// orderId is filled in by SQLite on each insert; ordernum and uid are text columns, and
		// SQLite does not enforce the declared length of 20.
		String sql="create table OrderTable(orderId  integer  primary  key autoincrement  ," +
				"   ordernum    varchar(20)  " +
				" , " +
				" uid    varchar(20))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}







}
