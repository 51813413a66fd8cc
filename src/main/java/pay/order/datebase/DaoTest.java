/*
 * Runs the order database against an Android test context: one method only builds the helper, one
 * inserts a fixed ordernum and uid row into OrderTable, and one queries the ordernum column.
 */
package pay.order.datebase;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.test.AndroidTestCase;

public class DaoTest extends AndroidTestCase{
	
	private OrderDateBase odp;
	public void oncreateDateBase()
	{
		odp=new OrderDateBase(getContext());
	}
	public void  onAddTest()
	{
		odp=new OrderDateBase(getContext());
		// Opening a writable database runs OrderDateBase.onCreate first if the database file does
		// not exist yet, so OrderTable is there before the insert.
		SQLiteDatabase sdb=odp.getWritableDatabase();
		ContentValues content=new ContentValues();
		content.put("ordernum", "niasdf");
		content.put("uid", "110");
		sdb.insert("OrderTable", null, content);
		sdb.close();
	}
	public void onSelect()
	{
		odp=new OrderDateBase(getContext());
		SQLiteDatabase sdb=odp.getReadableDatabase();
		sdb.query("OrderTable", new String[]{"ordernum"}, null, null, null, null, null);
	}
	
	
}
