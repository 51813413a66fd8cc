/*
 * Lists the registered codes of one class in one area and opens the matching detail screen when a
 * row is tapped. onCreate reads the pcode and clasid extras, shows the class title, and runs
 * My_d_listtask. That task sends a proto 109 request through Tools on a background thread and
 * turns the AInfo array into row maps for MyAdatper. The progress bar and its background stay
 * visible until the first row is drawn or the load ends empty or failed. Tapped rows pass their
 * code, name and polyid to the detail screens through intent extras and static fields in Values.
 */
package vallanor.main.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.main.tool.Tools;
import vallanor.num.activity.VallanorNumDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import statics.Values;

public class Search_VallanorCodeList extends Activity{
		private ListView list_d;
		private List<Map<String, Object>> list ;
		private Tools tools ;
		private TextView tv_dname;
		/**
		 * Titles for clasid 1 to 8, read at index clasid-1; for example clasid "3" shows
		 * d_listname[2]. A clasid outside 1 to 8 throws ArrayIndexOutOfBoundsException.
		 */
		private String [] d_listname={
				"农产品","农林土特产","畜牧养殖","涉农企业",
				"地方特色","田园观光","特色采摘","地方工业"
		};
		private String intent_pcode = "000";
		private ProgressBar vallanor_num_d;
		private ImageView vallanor_num_d_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vallanor_num_searchlist_layout);
		Values.action = 0;
		
		init();
		
		Intent intent = getIntent();
		intent_pcode = intent.getStringExtra("pcode");
		// Values.clasid is a static field, so onResume and getView both read it from there rather
		// than from the intent.
		Values.clasid = intent.getStringExtra("clasid");
		
		
		vallanor_num_d = (ProgressBar) findViewById(R.id.vallanor_num_d);
		vallanor_num_d_bg = (ImageView) findViewById(R.id.vallanor_num_d_bg);
		
		// parseInt throws when the clasid extra is missing or not a number, which ends onCreate
		// before the request starts.
		int clasid =Integer.parseInt(Values.clasid);
		tv_dname.setText(d_listname[clasid-1]);
		JSONObject json=new JSONObject();
		try {
			json.put("proto", 109);
			json.put("clasid", Values.clasid);
			json.put("pcode", intent_pcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new My_d_listtask().execute(json);
		list_d.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Map<String, Object> map =list.get(position);
					// String.valueOf turns a missing key into the text "null", which falls to the
					// else branch.
					String num=String.valueOf(map.get("vallanor_num"));
					// Codes starting with 1 or 2 go to CompanyDetailsActivity and all others to
					// VallanorNumDetailActivity. getView picks the row icon by the same prefixes.
					if(num.startsWith("1")||num.startsWith("2")){//去描述界面
							Values.search_numdetail = 1;
							Values.num_item = 1;
							Values.num_searchcode =1;
							Intent int_k =new Intent(Search_VallanorCodeList.this,CompanyDetailsActivity.class);
							int_k.putExtras(CompanyDetailsActivity.entityOf(num));
							Values.classtitle=String.valueOf(map.get("name"));
							// polyid was stored as an Integer, so it is parsed back from its
							// string form; ployid, Mark_polyid and the infoid extra all get this
							// value.
							Values.ployid=Integer.parseInt(String.valueOf(map.get("polyid")));
							Values.Mark_polyid=Values.ployid;
							Values.vallanor_num=String.valueOf(map.get("vallanor_num"));
							
							int_k.putExtra("title",String.valueOf(map.get("name")));
							int_k.putExtra("ployid",Integer.parseInt(String.valueOf(map.get("polyid"))) );
							int_k.putExtra("clasid", Values.clasid);
							int_k.putExtra("infoid", Integer.parseInt(String.valueOf(map.get("polyid"))));
							int_k.putExtra("vallanor_num", String.valueOf(map.get("vallanor_num")));
							int_k.putExtra("pcode", intent_pcode);
							Values.search_num_pcode = intent_pcode;
							System.out.println("搜索页的邮编和龙图号"+Values.vallanor_num+intent_pcode);
							Search_VallanorCodeList.this.startActivity(int_k);
							Search_VallanorCodeList.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							// The company branch finishes this screen, while the else branch
							// leaves it on the back stack.
							Search_VallanorCodeList.this.finish();
					}else{
								Values.vallanor_num = num;
								Values.search_num_pcode = intent_pcode;
								Intent int_k =new Intent(Search_VallanorCodeList.this,VallanorNumDetailActivity.class);
								Search_VallanorCodeList.this.startActivity(int_k);
								Search_VallanorCodeList.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The reload runs only when Values.action is 1 here; this class's own onPause sets it to
		// 0, so it depends on another screen setting it to 1 in between, as SearchKeyWords.onPause
		// does.
		if(Values.action==1){
			init();
			
			vallanor_num_d = (ProgressBar) findViewById(R.id.vallanor_num_d);
			vallanor_num_d_bg = (ImageView) findViewById(R.id.vallanor_num_d_bg);
			
			int clasid =Integer.parseInt(Values.clasid);
			tv_dname.setText(d_listname[clasid-1]);
			JSONObject json=new JSONObject();
			try {
				json.put("proto", 109);
				json.put("clasid", Values.clasid);
				// This reload sends Values.pcode rather than the pcode extra read in onCreate.
				json.put("pcode", Values.pcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			new My_d_listtask().execute(json);
			// Same routing as in onCreate, but the company branch sets Values.Search_area instead
			// and leaves Values.vallanor_num, classtitle and search_num_pcode unchanged.
			list_d.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Map<String,Object>map=list.get(position);
						String num=String.valueOf(map.get("vallanor_num"));
						if(num.startsWith("1")||num.startsWith("2")){//去描述界面
								Values.Search_area=1;
								Values.num_searchcode =1;
								Intent int_k =new Intent(Search_VallanorCodeList.this,CompanyDetailsActivity.class);
								int_k.putExtras(CompanyDetailsActivity.entityOf(num));
								int_k.putExtra("title",String.valueOf(map.get("name")));
								int_k.putExtra("ployid",Integer.parseInt(String.valueOf(map.get("polyid"))) );
								Values.Mark_polyid=Integer.parseInt(String.valueOf(map.get("polyid")));
								System.out.println("搜索mark"+Values.Mark_polyid);
								int_k.putExtra("clasid", Values.clasid);
								int_k.putExtra("infoid", Integer.parseInt(String.valueOf(map.get("polyid"))));
								int_k.putExtra("vallanor_num", String.valueOf(map.get("vallanor_num")));
								Search_VallanorCodeList.this.startActivity(int_k);
								Search_VallanorCodeList.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								Search_VallanorCodeList.this.finish();
						}else{
									Values.vallanor_num = num;
									Intent int_k =new Intent(Search_VallanorCodeList.this,VallanorNumDetailActivity.class);
									Search_VallanorCodeList.this.startActivity(int_k);
									Search_VallanorCodeList.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
				}
			});
			
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Values.action = 0;
	}
	
	/**
	 * Looks up the list and title views and the Tools instance; both onCreate and the onResume
	 * reload call it before using them.
	 */
	private void init(){
		list_d= (ListView)findViewById(R.id.D_LIST);
		tv_dname = (TextView) findViewById(R.id.tv_vallanor_code_title);
		tools = Tools.getInstance();
	}
	//返回键---
	public void onBack_d(View v){
		finish();
		Values.action = 0;
	}
	
	//自定义适配--------
	class MyAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			
			// getItem and getItemId are not used by the tap handlers, which read list directly by
			// position.
			return null;
			
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
		//异步请求数据截止
			if(vallanor_num_d.isShown()){
				vallanor_num_d.setVisibility(View.INVISIBLE);
				vallanor_num_d_bg.setVisibility(View.INVISIBLE);
			}
			
			//获取每条item的数据
			Map<String, Object> map=list.get(position);
			//查找item的布局的控件
			LayoutInflater inflater= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is never reused.
			View itemView = inflater.inflate(R.layout.nontucode_item, null);
    	 	                                            
			TextView tv = (TextView) itemView.findViewById(R.id.nongtucode_content);
			ImageView  iv_identification=(ImageView) itemView.findViewById(R.id.code_checked);
			ImageView iv_num=(ImageView) itemView.findViewById(R.id.vallanorIMGtitle);
			
			// Prefix 1 gets renzheng01, prefix 2 shangcheng, and any other code renzheng02.
			if((String.valueOf(map.get("vallanor_num"))).startsWith("1")){
	    		   iv_identification.setImageResource(R.drawable.renzheng01);
	    	   }else if((String.valueOf(map.get("vallanor_num"))).startsWith("2")){
	    		   iv_identification.setImageResource(R.drawable.shangcheng);
	    	   }else{
	    		   iv_identification.setImageResource(R.drawable.renzheng02);
	    	   }
			tv.setTextSize(15);
			tv.setText(String.valueOf(map.get("name")));
			tv.setTextColor(Color.BLACK);
			tv.setPadding(5, 5, 0, 5);
		  //图片
			iv_num.setBackgroundResource(tools.nontucodeImage[Integer.parseInt(Values.clasid)-1]);
			return itemView;
		}
		  
	}
	
	//获得各区域地方明细数据

	class My_d_listtask extends AsyncTask<JSONObject, Intent, String>{

		@Override
		protected String doInBackground(JSONObject... params) {
			
			// params[0] is the request JSON built in onCreate or onResume; Tools performs the
			// network call off the main thread.
			return tools.GetResultNongtucode_Table(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// A fresh list replaces the old one before parsing, so each load shows only its own
			// rows.
			list=new ArrayList<Map<String,Object>>();
			JSONObject jsonob;
			try {
				jsonob = new JSONObject(result);
				JSONArray jsarry=jsonob.getJSONArray("AInfo");
				
				// An empty AInfo shows a toast and hides the progress bar, and the list shows no
				// rows. A missing AInfo key or an unparsable result is caught below, shows the rows
				// read so far and hides the progress bar with a toast.
				if(jsarry.length()!=0){
					for(int i=0;i<jsarry.length();i++){
						Map<String,Object> map=new HashMap<String,Object>();
						JSONObject jsonobject=jsarry.getJSONObject(i);
						
						// Each row needs name, polyid and vallanor_num; a missing key throws and
						// drops to the catch.
						map.put("name", jsonobject.getString("name"));
						map.put("polyid", jsonobject.getInt("polyid"));
						map.put("vallanor_num", jsonobject.getString("vallanor_num"));
						list.add(map);
						
					} 
						list_d.setAdapter(new MyAdatper());
				}else{
					list_d.setAdapter(new MyAdatper());
					Toast.makeText(Search_VallanorCodeList.this, "该区域尚未注册农图号", Toast.LENGTH_SHORT).show();
					vallanor_num_d.setVisibility(View.INVISIBLE);
					vallanor_num_d_bg.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				list_d.setAdapter(new MyAdatper());
				Toast.makeText(Search_VallanorCodeList.this, "网络异常", Toast.LENGTH_SHORT).show();
				vallanor_num_d.setVisibility(View.INVISIBLE);
				vallanor_num_d_bg.setVisibility(View.INVISIBLE);
			}
		}  
		
  }
}
