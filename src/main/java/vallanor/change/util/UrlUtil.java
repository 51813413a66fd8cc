/*
 * Reads server addresses from the "log4j" resource bundle once, when the class initializes. A
 * missing bundle or key makes that initialization fail.
 */
package vallanor.change.util;

import java.util.ResourceBundle;

public class UrlUtil {
	public static ResourceBundle bundle = ResourceBundle.getBundle("log4j");
	
	public static String	Num_Server_IP=	bundle.getString("log4j.vallanor.num.server.ip");
	public static String	getShopInfo= bundle.getString("log4j.vallanor.num.shop.info"); 
	/**
	 * HttpUtil.GetResult appends the URL-encoded JSON request to this base URL.
	 */
	public static String	getInfo= bundle.getString("log4j.vallanor.num.info"); 
	public static String	gopay= bundle.getString("log4j.vallanor.go.pay"); 
	

}
