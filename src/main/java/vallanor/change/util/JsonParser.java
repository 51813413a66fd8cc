/*
 * Turns a JSON response into CompanyInfo objects, one for each entry of its "Ainfo" array. Each
 * object is built from the "iclass" integer and the strings "num1" to "num3".
 */
package vallanor.change.util;

import java.util.ArrayList;
import java.util.List;

import vallanor.change.entity.CompanyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static List<Object> getCountyInfo(String strResult) {
		List<Object> info = new ArrayList<Object>();
		try {
			JSONObject json = new JSONObject(strResult);
			// fails on a missing or non-numeric "proto"
			json.getInt("proto");

			JSONArray jsonA = json.getJSONArray("Ainfo");

			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject itemJO = jsonA.getJSONObject(i);
				CompanyInfo com_info = new CompanyInfo(itemJO.getInt("iclass"),
						itemJO.getString("num1"), itemJO.getString("num2"),
						itemJO.getString("num3"));
				info.add(com_info);
			}
		} catch (JSONException e) {

			// The JSONException is only printed, so the caller gets the entries parsed before the
			// failure, or an empty list.
			e.printStackTrace();
		}

		return info;
	}
}
