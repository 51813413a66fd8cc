/*
 * Builds a JSON request object holding the keys proto, uid and pcode.
 */
package vallanor.change.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject getJson(int proto,int uid,String pcode) {
		JSONObject json= new JSONObject();
		try {
			json.put("proto", proto);
			json.put("uid", uid);
			json.put("pcode", pcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}
}
