/*
 * Static fields hold the current location text, shop name, a local-location flag and a history
 * list, shared process-wide without synchronization.
 */
package vallanor.change.values;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationValues {
	public static String address="正在定位";//地址
	public static String info="";//地址详细信息
	public static String pcode="";
	public static String shopName="";//店铺名称
	public static boolean nativeLoc=true;//是否定位本地
	
	public static List<Map<String, String>> history=new ArrayList<Map<String,String>>();
	
	
}
