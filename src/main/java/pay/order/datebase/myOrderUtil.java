/*
 * Wraps OrderTable with insert, query and delete calls. Each call opens its own handle from the
 * one helper, keeps it in sdb and closes it before returning, so no handle stays open between
 * calls.
 */
package pay.order.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import statics.Values;

public class myOrderUtil {
	private OrderDateBase odb;
	private SQLiteDatabase sdb;
	public myOrderUtil(Context context) {
		odb=new  OrderDateBase(context);
	}
	 public void addInfor(String order, String uid) {
		sdb=odb.getWritableDatabase();
		ContentValues content=new ContentValues();
		content.put("ordernum", order);
		content.put("uid", uid);
		sdb.insert("OrderTable", null, content);
		sdb.close();
	}
	public List<Map<String, Object>> selectOrder(String uid) {
		sdb=odb.getReadableDatabase();
		// Each matching row becomes a map holding ordernum under "order" and the uid argument, not
		// the stored column, under "uid"; with a null uid every row is returned and each map's uid
		// is null.
		Map<String, Object> map=null;
		// filter by uid through a bound argument; a null uid selects all rows
		String selection = uid == null ? null : "uid=?";
		String[] selectionArgs = uid == null ? null : new String[]{uid};
		Cursor cursor=sdb.query("OrderTable", new String[]{"ordernum"}, selection, selectionArgs, null, null, null);
		while(cursor.moveToNext()) { 
			map=new HashMap<String, Object>();
			String order = cursor.getString(cursor.getColumnIndex("ordernum"));
			map.put("order", order);
			map.put("uid", uid);
			// Rows are appended to the static Values.listorder, which this method never clears, so
			// the returned list also holds entries from earlier calls.
			Values.listorder.add(map);
		}
		cursor.close();
		sdb.close();
		return Values.listorder;
		
	}
	public void deleteOrder(int uid) {
		sdb=odb.getWritableDatabase();
		String sql="delete from OrderTable where uid=?";
		sdb.execSQL(sql,  new Object[]{uid});
		sdb.close();
	}
	public void deleteOrderId(String orderId_delete) {
		sdb=odb.getWritableDatabase();
		String sql="delete from OrderTable where ordernum=?";
		sdb.execSQL(sql,  new Object[]{orderId_delete});
		sdb.close();
		
	}

}
