/*
 * Lists recommended goods for Values.ployid and opens the goods detail screen when a row is
 * tapped. onCreateView starts Recommend_MyTask with a proto 412 request. Its background step swaps
 * in a fresh m_list and fetches the reply. Its onPostExecute fills m_list with name, picurl and
 * gid maps, then starts BitmapTask. BitmapTask downloads one bitmap per row into m_BitmapList, and
 * only after that is a new MyAdapter set on the list. So rows appear once every picture has been
 * tried, and getView hides the progress views when it draws a row that has a picture.
 */
package vallanor.num.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vallanor.main.tool.Tools;
import vallanor.shop.activity.GoodsDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import statics.Values;

public class GoodsRecommendFragment extends Fragment{

	private Tools m_tools;
	private ImageView Rec_img;
	private ProgressBar Rec_progress;

	private ListView m_listView;
	private MyAdapter m_adapter;
	
	private List<Map<String, Object>> m_list =new ArrayList<Map<String, Object>>();
	
	/**
	 * Scratch map shared by the parse loop and getView. Each of them overwrites it, so it holds
	 * only the last row touched.
	 */
	private Map<String, Object> m_map = null;
	
	private List<Bitmap> m_BitmapList = new ArrayList<Bitmap>();
	
	private LayoutInflater m_Inflater;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Inflater = getActivity().getLayoutInflater();
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.test_goods_recommend_layout, null);
		
		m_tools = Tools.getInstance();
		
		Rec_progress = (ProgressBar) contentView.findViewById(R.id.progressbar_recommend);
		Rec_img = (ImageView) contentView.findViewById(R.id.search_recommend_progressbar_bg);
		
		
		m_listView = (ListView) contentView.findViewById(R.id.recommend_listView);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,	long arg3) {
				// gid is stored as an Integer, so the String round trip gives back the same
				// number. position indexes m_list directly because adapter rows map one to one
				// onto it.
				int gid = Integer.parseInt(String.valueOf(m_list.get(position).get("gid")));
				Intent intent = new Intent(getActivity(), GoodsDetail.class);
				intent.putExtra("gid", gid);
				intent.putExtra("url", "http://shop.example/index.php?m=mall&c=goods&a=init&gid=" + gid);
				intent.putExtra("flag", Values.FLAG_COMPANY);
				startActivity(intent);
			}
			
		});

		try {
			// Recommend_JSonPack is declared to throw Exception. If building the request fails,
			// nothing loads and the progress views stay visible.
			new Recommend_MyTask().execute(Recommend_JSonPack());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return contentView;
	}
	/**推荐界面发包**/
	public JSONObject Recommend_JSonPack() throws Exception{
		JSONObject json = new JSONObject();
		json.put("proto", 412);
		json.put("polyid", Values.ployid);
		return json;
	}

	/**根据url读取图片**/
	public static Bitmap getHttpBitmap(String url){
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// No address to read, so no picture.
			return bitmap;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setRequestMethod("GET"); 
			// Only the connect step is bounded here, at 6000 ms.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			// decodeStream gives null for data it cannot decode, so a null bitmap means either a
			// failed request or an unreadable image.
			bitmap = BitmapFactory.decodeStream(is);
		}	catch (IOException e) {
			e.printStackTrace();
		}finally {
			//有异常时判断流是否为空
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs after success and failure alike, closing the stream before the connection is
			// released.
			if(conn != null) conn.disconnect();
		}
		return bitmap;
	}
	
	class BitmapTask extends AsyncTask<String, Integer, List<Bitmap>>{

		@Override
		protected List<Bitmap> doInBackground(String... arg0) {
			Bitmap bitmap = null;
			// Emptied first, then exactly one entry is added per row, null included, so m_BitmapList
			// index i matches m_list index i, also on a reload; getView relies on this.
			m_BitmapList.clear();
			for(int i = 0; i < m_list.size(); i++){
				// Downloads run one after another on this background thread, so the total wait
				// grows with the number of rows.
				bitmap = getHttpBitmap(String.valueOf(m_list.get(i).get("picurl")));
				m_BitmapList.add(bitmap);
			}
			return m_BitmapList;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			// A fresh adapter is set after each download pass, and it reads m_list and
			// m_BitmapList in place.
			m_adapter = new MyAdapter();
		    m_adapter.notifyDataSetChanged();
			m_listView.setAdapter(m_adapter);
		}
		
	}
	public class MyAdapter extends BaseAdapter{
		protected Bitmap bitmap ;
		@Override
		public int getCount() {
			return m_list.size();
		}

		@Override
		public Object getItem(int position) {
			return m_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			// A row view is inflated only when there is no recycled one to reuse, with m_Inflater
			// taken from the activity in onCreate.
			if(contentView == null){
				contentView = m_Inflater.inflate(R.layout.store_url_item, null);
			}
			// 复用的视图也要按当前位置重新填充数据
			m_map = m_list.get(position);
			ImageView iv_url = (ImageView) contentView.findViewById(R.id.iv_url);
			TextView tv_url = (TextView) contentView.findViewById(R.id.tv_url);
			TextView tv_click_detail = (TextView) contentView.findViewById(R.id.tv_click_detail);
			tv_click_detail.setTextColor(getResources().getColor(R.color.save_02));
			// The first row with a picture hides the progress views. If every download failed,
			// they stay shown.
			if(m_BitmapList.get(position)!= null){
				Rec_progress.setVisibility(View.INVISIBLE);
				Rec_img.setVisibility(View.INVISIBLE);
				iv_url.setImageBitmap(m_BitmapList.get(position));
			}else{
				// A reused row does not keep another item's picture.
				iv_url.setImageBitmap(null);
			}
			
			tv_url.setText(String.valueOf(m_map.get("name")));
			return contentView;
		}
		
	}
	/**推荐界面数据接收**/
	public class Recommend_MyTask extends AsyncTask<JSONObject, Integer, String>{
	
		@Override
		protected String doInBackground(JSONObject... params) {
			// Replacing the list before the request keeps rows from an earlier load out of the new
			// result. This runs on the background thread.
			m_list = null;
			m_list = new ArrayList<Map<String,Object>>();
			return m_tools.GetResultNongtucode_Table(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null or malformed reply, or a missing AInfo, name, picurl or gid, throws here
				// or in the loop and is only logged. In that case BitmapTask never starts, so no
				// rows are shown, even though rows parsed before the failure stay in m_list.
				JSONObject json = new JSONObject(result);
				JSONArray jsonArray = json.getJSONArray("AInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					 JSONObject myJson = jsonArray.optJSONObject(i);
					 m_map = new HashMap<String, Object>();
					 String name = myJson.getString("name");
					 String picurl = myJson.getString("picurl");
					 int gid = myJson.getInt("gid");
					 m_map.put("name", name);
					 m_map.put("picurl", picurl);
					 m_map.put("gid", gid);
					 m_list.add(m_map);
				}
				//执行图片下载
				new BitmapTask().execute("-------");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	
}
