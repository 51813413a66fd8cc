/*
 * Shows the title and info returned by a map server for one class id as a single-row list.
 * onCreate reads the clasid extra and starts L_MyTask, which sends a GET request built by JsonPack
 * on a background thread. Its onPostExecute parses the answer into the shared map and list and
 * installs a new MyAdpater, whose getView reads them back. Values.action is set to 1 on pause, so
 * the next onResume reloads the data.
 */
package vallanor.main.search;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vallanor.main.VallanorMain;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

//图说农途/关键词列表---------
public class SearchKeyWords extends Activity{
	private String clasid ;
	public ListView mlistView;
	public MyAdpater mAdapter;
	public Map<String,Object> map = new HashMap<String,Object>();
	public List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vallanor_num_search_keywords_item);
		// Resetting action to 0 keeps the onResume that follows onCreate from starting a second
		// request.
		Values.action=0;
		mlistView = (ListView) findViewById(R.id.ll_polygon);
		inflater = getLayoutInflater();
		
		Intent intent = getIntent();
		clasid = intent.getStringExtra("clasid");
		new L_MyTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Values.action==1){
			mlistView = (ListView) findViewById(R.id.ll_polygon);
			inflater = getLayoutInflater();
			
			Intent intent = getIntent();
			clasid = intent.getStringExtra("clasid");
			new L_MyTask().execute();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Values.action=1;
	}
	
	//json封包-------
	public JSONObject JsonPack() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("proto", 235);
		json.put("pcode", 712200);
		json.put("clasid", Integer.parseInt(clasid));
		json.put("polyid", 1);
		return json;
	}
	
	public void onBack(View v){
		Intent int_k =new Intent(SearchKeyWords.this,VallanorMain.class);
		this.startActivity(int_k);
		finish();
	}
	//异步请求---------
	public class L_MyTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = "" ;
			InputStreamReader reader = null;
			HttpURLConnection conn=null;
			try { 
				// The URL carries the request as the JSON text in the jsop query parameter on port
				// 8292.
				URL url = new URL("http://" + Values.Map_Server_IP +":8292/NTServer?jsop="+JsonPack());
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setConnectTimeout(3000);
				conn.getInputStream();
				reader = new InputStreamReader(conn.getInputStream());
				BufferedReader bf=new BufferedReader(reader);
				String str="";
					// readLine drops line breaks, so the lines are joined end to end into result.
					while ((str=bf.readLine())!=null) {
						result = result +str;
						System.out.println(result+"@@@@@@@@");
					}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(reader!=null){
					try {
						reader.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				if(conn!=null){
					conn.disconnect();
				}
			}
			// On any failure result is the empty string or the text read so far, never null.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Since result is never null, this check always passes; an empty or partial body makes
			// new JSONObject throw, the catch prints it and the list keeps its earlier contents.
			if(result!=null){
				try {
					JSONObject mjson = new JSONObject(result);
					
					String title = mjson.getString("title");
					String info = mjson.getString("info");
					
					// The same map object is reused for every load, and getView also assigns it,
					// so list ends up holding that one shared instance.
					map.put("title", title);
					map.put("info", info);
					
					// list is cleared on each load, so it holds the one row of the latest answer.
					list.clear();
					list.add(map);
					mAdapter = new MyAdpater();
					mlistView.setAdapter(mAdapter);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
	} 
	
	//自定义适配---------
	public class MyAdpater extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			
			// A recycled row view is reused as is; only the two texts are reset below.
			if(contentView == null){           //获取需要设置项的视图
				contentView = inflater.inflate(R.layout.vallanor_num_polygon_keywords_item, null);
			}
			
			TextView title = (TextView) contentView.findViewById(R.id.tv_title);
			TextView info = (TextView) contentView.findViewById(R.id.tv_info);
			
			
			
			map = list.get(position);
			title.setText(String.valueOf(map.get("title")));
			info.setText(String.valueOf(map.get("info")));
			
			return contentView;
		}
		
	}
}
