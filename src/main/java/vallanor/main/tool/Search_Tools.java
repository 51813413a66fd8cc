/*
 * Runs a resource search and publishes its results into shared static lists of Values. getResouce
 * stores the context and indicator views, restarts a ten-second timer that hides the progress bar
 * and image, and starts My_InternetTask, whose background step calls Tools.GetResult. On the main
 * thread that result is parsed into Values.list_search, and one load descriptor per item is
 * appended to Values.list_uribitmap_seaach. A service is then started, and a second request
 * fetches the area outlines into Values.listareanew_search. search_clearn resets these search
 * lists when the stored search no longer matches Values.seach_pcodeflag.
 */
package vallanor.main.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

public class Search_Tools {
	private static Tools tools=null;
	private static Search_Tools search_tools=null;
	private String intent_pcode;
	private Context context;
	private ImageView img;
	private ProgressBar m_prg;
	private Timer timer;
	
	private Search_Tools(){
	}
	
	public static Search_Tools getInstance() {
		// tools is refreshed on every call, even when the instance already exists.
		tools=Tools.getInstance();
		
		if (search_tools == null) {
			search_tools = new Search_Tools();
		}
		return search_tools;
	}
	
	public void getResouce(JSONObject json,String intent_pcode,Context context,ProgressBar m_prg,ImageView img){
		//机构码
		this.intent_pcode=intent_pcode;
		this.context=context;
		this.img=img;
		this.m_prg=m_prg;
		//关闭转圈图标延迟设置
		if(timer!=null)
			timer.cancel();
		timer=new Timer();
		timer.schedule(new TimerAsyn(), 10000);
		//搜索资源
		new My_InternetTask().execute(json);
	}
	public void search_clearn () {
		if (Values.list_search.size()!=0&&Values.bit_img_search.size() != 0) {
			// Compares the pcode of the first stored search image with the current flag; the lists
			// are replaced with new empty ones only when both lists are non-empty and the codes
			// differ.
			if(!Values.bit_img_search.get(0).get("pcode").equals(Values.seach_pcodeflag))
			{
				Values.list_search=new ArrayList<>();
				Values.listmapservice_search = new ArrayList<>();
				Values.bit_img_search = new ArrayList<>();
				Values.list_uribitmap_seaach = new ArrayList<>();
				Values.listareanew_search=new ArrayList<>();//绘制面
			}
		}
	}
	//getAddress
	public String getAddress (String address) {
		String addresstitle="";
		// Order matters because 地区 and 自治州 are tried before 市: "伊犁哈萨克自治州伊宁市" gives "伊宁" once the
		// last character is dropped, "北京市市辖区" gives "北京市", and a name without these markers is
		// returned as is.
		if (address.contains("地区")) {
			String[] addre=address.split("地区");
			if (addre.length > 1) {
				addresstitle = addre[1].substring(0, addre[1].length() - 1);
			}
		} else if (address.contains("自治州")) {
			String[] addre=address.split("自治州");
			if (addre.length > 1) {
				addresstitle = addre[1].substring(0,
						addre[1].length() - 1);
			}
		} else if (address.contains("市市")) {
			String[] addre=address.split("市市");
			if (addre.length > 1) {
				addresstitle = addre[0] + "市";
			}
		} else if (address.contains("市") && !address.contains("市市")) {
			String[] addre=address.split("市");
			if (addre.length > 1) {
				addresstitle = addre[1];
			}else {
				addresstitle = address;
			}
		} else {
				addresstitle = address;
		}
		return addresstitle;
	}
	
	//关闭虚拟键盘
	public void hiddlenKeyBoard (Activity context) {
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	//因特网操作
	class My_InternetTask extends AsyncTask<JSONObject, Integer, String> {
			
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				// list_search is replaced, and list_uribitmap_seaach below is emptied before it is
				// refilled.
				Values.list_search= tools.getMarklist(result);
				Values.list_uribitmap_seaach.clear();
				// With no results, neither the service nor the area request is started.
				if(Values.list_search.size()>0){
					for(int i=0;i<Values.list_search.size();i++)
					{
						Map<String, Object> map = Values.list_search.get(i);
						String uri_ss=String.valueOf(map.get("imguris"));
						String uri=String.valueOf(map.get("imguri"));
						String urim = String.valueOf(map.get("imguri_m"));
						String uri_mm = String.valueOf(map.get("imguri_mm"));
						String flag = String.valueOf(map.get("flag"));
						LatLng lat=(LatLng)map.get("lat");
						int polyid=Integer.parseInt(String.valueOf(map.get("polyid")));
						String vallanor_num=String.valueOf(map.get("vallanor_num"));
						//vallanor_num的前两位是类别
						int clasid=Integer.parseInt(vallanor_num.substring(0, 2));
						Values.vallanor_clasid=clasid;
						JSONObject json_load=new JSONObject();
						try {
							json_load.put("clasid",clasid );
							json_load.put("uri", uri);
							json_load.put("flag", flag);
							json_load.put("lat",lat);
							json_load.put("polyid",polyid);
							json_load.put("vallanor_num", vallanor_num);
							json_load.put("urim", urim);
							json_load.put("uri_ss", uri_ss);
							json_load.put("uri_mm", uri_mm);
							
							Values.list_uribitmap_seaach.add(json_load);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}	
					//获取面
					context.startService(new Intent("www.weiguo.service").setPackage(context.getPackageName()));//启动服务
					JSONObject jsonarea=new JSONObject();
					try {
						// The area request carries the same pcode as the search, and its result
						// replaces Values.listareanew_search.
						jsonarea.put("pcode", intent_pcode);
						jsonarea.put("proto", 232);
						new MyTaskAreaSearch().execute(jsonarea);//面
		
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
		
			}

			@Override
			protected String doInBackground(JSONObject... params) {
				return tools.GetResult(params[0],context);
			}
	}
	//面搜索列表获取的网络操作异步类
		class MyTaskAreaSearch extends AsyncTask<JSONObject, Integer, String>{
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Values.listareanew_search=tools.getAreaLat(result);//添加图层
			}

			@Override
			protected String doInBackground(JSONObject... params) {
				return tools.GetResult(params[0],context);
			}
			
		} 
	//关闭控件显示异步类
		class MyTaskImgDismiss extends AsyncTask<String, Integer, String>{

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				m_prg.setVisibility(View.INVISIBLE);
				img.setVisibility(View.INVISIBLE);
			}

			@Override
			protected String doInBackground(String... params) {
				return null;
			}
				
		}
		
	//定时器
		class TimerAsyn extends TimerTask {

			@Override
			public void run() {
				// Timer tasks run on a background thread, so the hide is handed to an AsyncTask
				// whose onPostExecute changes visibility on the main thread.
				new MyTaskImgDismiss().execute();
			}
			
		}
}
