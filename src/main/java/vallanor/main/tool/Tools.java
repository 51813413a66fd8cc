/*
 * Networking, JSON-parsing and map-drawing helpers, shared through one lazily created instance.
 * Each request method sends a JSONObject as a query parameter of an HTTP GET, joins the body lines
 * into one string and returns "" on failure. When the status isn't 200 it also posts a timeout
 * toast through a handler. The parsers turn that string into LatLng lists or per-marker maps, and
 * addmapstuate and MySingleTasktools read the static lists in Values to place zoom-dependent
 * marker bitmaps and a boundary polygon on a BaiduMap. The context field is written by GetResult
 * and getSearch_Result and read by the handler.
 */
package vallanor.main.tool;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.main.GuoGuoVallaNor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import vallanor.main.VallanorMain;

import org.json.JSONArray;
import org.json.JSONObject;

import statics.Values;

public class Tools {
	
	/**
	 * Created on the first getInstance call; the addMark calls in addmapstuate and
	 * MySingleTasktools go through this field, which is set once any instance exists because the
	 * constructor is private.
	 */
	private static Tools tools=null;
	/**
	 * Holds the last Context passed to GetResult or getSearch_Result; the timeout handler toasts
	 * with it and stays silent while it is null, so requests from the other methods reuse whatever
	 * context was stored earlier.
	 */
	private  Context context;
	
	/**
	 * Eight drawable resource ids, indexed 0 to 7.
	 */
	public int[] nontucodeImage= { R.drawable.iteml1,
			        R.drawable.iteml2,
					R.drawable.iteml3,
					R.drawable.iteml4,
					R.drawable.iteml5,
					R.drawable.iteml6,	
					R.drawable.iteml7,
					R.drawable.iteml81};
	private Tools(){}
	public static Tools getInstance()
	{
		if(tools==null)
		{
			tools=new Tools();
		}
		return tools;
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs Tools,
	 * so the toast is shown on that thread and that thread must have a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handconndismiss=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// what==1 is the only code sent, and every request method sends it on a non-200
				// status.
				if(msg.what==1&&context!=null)
				{
					Toast.makeText(context, "网络连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
				}
			}
		};
	/**
	 * Returns the body with line breaks removed, or "" when the status isn't 200 or any exception
	 * occurs, so callers can't tell a failure from an empty body.
	 */
	public  String GetResult(JSONObject jsonobject,Context context)
	{
		    // Stored before the request so the handler has a context if the status check fails.
		    this.context=context;
		    InputStream in = null;
		    InputStreamReader inreader = null;
		    HttpURLConnection conn = null;
		    String Result = "";
				URL uri;
				try {
					// The JSON's toString is appended as the jsop query value; the host comes from
					// Values.Map_Server_IP.
					uri = new URL("http://" + Values.Map_Server_IP + ":8292/NTServer"
					+ "?jsop=" + jsonobject);
					
					conn = (HttpURLConnection) uri.openConnection();
					conn.setRequestMethod("GET");
					// Only the connect phase is bounded, at 10000 ms; a connect timeout throws
					// into the catch and the method returns "".
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);// 表示从服务器获取数据
					
					// getResponseCode sends the request, so a timeout throws here rather than
					// reaching the else branch; the toast therefore covers only non-200 answers.
					if (conn.getResponseCode() == 200) {
						in = conn.getInputStream();
						inreader = new InputStreamReader(in);
						BufferedReader bf = new BufferedReader(inreader);
						String line = null;
						while ((line = bf.readLine()) != null) {
							// readLine drops each line terminator, so lines "{\"a\":" and "1}"
							// give "{\"a\":1}".
							Result += line;
						}
					} else {
					    conn.disconnect();
					    // Nulling conn after disconnect keeps the finally block from disconnecting
					    // a second time.
					    conn = null;
					    Message msg=handconndismiss.obtainMessage();
					    msg.what=1;
					    handconndismiss.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Closing the reader also closes the wrapped stream; in is only assigned when
					// the reader is built around it.
					if(inreader!=null)
				    	try {
							inreader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				    if(conn!=null)
				    {
				        conn.disconnect();
				    }
				}
    return Result;
	}
	//订单/
	public  String Notification_order(JSONObject jsonobject)
	{
		    // Same GET-and-join flow as GetResult, but against a fixed endpoint and without
		    // storing a context, so a timeout toast appears only if an earlier call stored one.
		    InputStream in = null;
		    InputStreamReader inreader = null;
		    HttpURLConnection conn = null;
		    String Result = "";
				URL uri;
				try {
					uri = new URL("http://" + "server.example:8080/Utest/DemoBase"
					+ "?jsop=" + jsonobject);
					conn = (HttpURLConnection) uri.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);// 表示从服务器获取数据
					
					if (conn.getResponseCode() == 200) {
						in = conn.getInputStream();
						inreader = new InputStreamReader(in);
						BufferedReader bf = new BufferedReader(inreader);
						String line = null;
						while ((line = bf.readLine()) != null) {
							Result += line;
						}
					} else {
					    conn.disconnect();
					    conn = null;
					    Message msg=handconndismiss.obtainMessage();
					    msg.what=1;
					    handconndismiss.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(inreader!=null)
				    	try {
							inreader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				    if(conn!=null)
				    {
				        conn.disconnect();
				    }
				}
    return Result;
	}
	
	/**
	 * Same request as Notification_order, to the same fixed endpoint with the jsop parameter,
	 * except that it first prints the full URL to standard output.
	 */
	public  String GetResult_PayTest(JSONObject jsonobject)
	{
		    InputStream in = null;
		    InputStreamReader inreader = null;
		    HttpURLConnection conn = null;
		    String Result = "";
				URL uri;
				try {
					uri = new URL("http://" + "server.example:8080/Utest/DemoBase"
					+ "?jsop=" + jsonobject);
					
					System.out.println("----uri----"+uri.toString());
					conn = (HttpURLConnection) uri.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);// 表示从服务器获取数据
					
					if (conn.getResponseCode() == 200) {
						in = conn.getInputStream();
						inreader = new InputStreamReader(in);
						BufferedReader bf = new BufferedReader(inreader);
						String line = null;
						while ((line = bf.readLine()) != null) {
							Result += line;
						}
					} else {
					    conn.disconnect();
					    conn = null;
					    Message msg=handconndismiss.obtainMessage();
					    msg.what=1;
					    handconndismiss.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(inreader!=null)
				    	try {
							inreader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				    if(conn!=null)
				    {
				        conn.disconnect();
				    }
				}
    return Result;
	}
	public String CommitOrder(JSONObject jsonObject)
	{
		    // Same flow against a different fixed path, sending the JSON under the query name json
		    // instead of jsop.
		    InputStream in = null;
		    InputStreamReader inreader = null;
		    HttpURLConnection conn = null;
		    String Result = "";
				URL uri;
				try {
					uri = new URL("http://" + "server.example:8080/unionpaytest2/DemoBase"
					+ "?json=" + jsonObject);
					conn = (HttpURLConnection) uri.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);// 表示从服务器获取数据
					
					if (conn.getResponseCode() == 200) {
						in = conn.getInputStream();
						inreader = new InputStreamReader(in);
						BufferedReader bf = new BufferedReader(inreader);
						String line = null;
						while ((line = bf.readLine()) != null) {
							Result += line;
						}
					} else {
					    conn.disconnect();
					    conn = null;
					    Message msg=handconndismiss.obtainMessage();
					    msg.what=1;
					    handconndismiss.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(inreader!=null)
				    	try {
							inreader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				    if(conn!=null)
				    {
				        conn.disconnect();
				    }
				}
    return Result;
	}
	  /*
     * 向服务器传递Json字符串，并且查询对应农地编号的数据
     * 
     * */
	 public String GetResultNongtucode_Table(JSONObject jsonobject)
	 {
		         // Queries the server at Values.Num_Server_IP instead of Values.Map_Server_IP; the
		         // steps otherwise match GetResult, without storing a context.
		         InputStream in = null;
				 InputStreamReader inreader = null;
				 HttpURLConnection conn = null; 
				 String Result =""; 
					URL uri;
					try {
						uri = new URL("http://" + Values.Num_Server_IP + ":8132/NTServer"
						+ "?jsop=" + jsonobject);
						conn = (HttpURLConnection) uri.openConnection();
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						conn.setConnectTimeout(10000);
						int nRespCode = conn.getResponseCode();
						if (nRespCode == 200) {
							in = conn.getInputStream();
							inreader = new InputStreamReader(in);
							BufferedReader bf = new BufferedReader(inreader);
							String line = null;
							while ((line = bf.readLine()) != null) {
								Result += line;
							}
						} else {
						    conn.disconnect();
						    conn = null;
					        Message msg=handconndismiss.obtainMessage();
						    msg.what=1;
						    handconndismiss.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally{
							if(inreader!=null)
						    	try {
									inreader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
						    if(conn!=null)
						    {
						        conn.disconnect();
						    }
					}
		return Result;   
	 }
	 public String getSearch_Result(String search_ip,JSONObject json,Context context)
	 {  
		    // Like GetResult, but the host comes from search_ip so the caller chooses the server;
		    // the context is stored for the timeout toast.
		    this.context=context;
		    InputStream in = null;
		    InputStreamReader inreader = null;
		    HttpURLConnection conn = null;
		    String Result = "";
				URL uri;
				try {
					uri = new URL("http://" +search_ip + ":8292/NTServer"
					+ "?jsop=" + json);
					conn = (HttpURLConnection) uri.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);// 表示从服务器获取数据
					if (conn.getResponseCode() == 200) {
						in = conn.getInputStream();
						inreader = new InputStreamReader(in);
						BufferedReader bf = new BufferedReader(inreader);
						String line = null;
						while ((line = bf.readLine()) != null) {
							Result += line;
						}
					} else {
					    conn.disconnect();
					    conn = null;
				        Message msg=handconndismiss.obtainMessage();
					    msg.what=1;
					    handconndismiss.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(inreader!=null)
				    	try {
							inreader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				    if(conn!=null)
				    {
				        conn.disconnect();
				    }
				}
    return Result;
	 }
	 //获得配置json串
	 public JSONObject GetAllJsonObject(int proto,String pcode)
	 {
		 // Builds the query object used by the request methods, e.g. proto 3 and pcode "x" give
		 // {"proto":3,"pcode":"x"}; a null pcode leaves that key out.
		 JSONObject json=new JSONObject();
		 try {
			json.put("proto", proto);
			json.put("pcode", pcode);
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 return json;
	 }
	 /*
	  * 解析并返回农地中心点经纬度列表
	  * 
	  * */
	public  List<LatLng> GetListCenterlat(String json)
	{
		// Returns the points parsed before any failure: a missing latitude in element 2 gives a
		// list of the first two points, and malformed JSON or a missing AInfo array gives an empty
		// list.
		List<LatLng> list = new ArrayList<LatLng>();
		try {
	             JSONObject jso = new JSONObject(json);
	             JSONArray infoArray = jso.getJSONArray("AInfo");
	             for (int i = 0; i < infoArray.length(); i++) {
	                              // optJSONObject yields null for a non-object element, which
	                              // throws on getDouble and ends the loop through the catch.
	                              JSONObject item = infoArray.optJSONObject(i);
	                              list.add(new LatLng(item.getDouble("latitude"), item
	                              .getDouble("longitude")));
	             }
		 } catch (Exception e) {
		                 e.printStackTrace();
		}
		    return list;
	}
	  
	public  List<Map<String,Object>> getMarklist(String json)
	{
		// Each entry holds lat as a LatLng, polyid as an int and six strings. The picture fields
		// are renamed: flag_pic_ss becomes imguris, flag_pic_s becomes imguri, flag_pic_m becomes
		// imguri_m and flag_pic_mm becomes imguri_mm. Parsing stops at the first element lacking
		// any field, keeping the earlier entries.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	    try {
	             JSONObject jso = new JSONObject(json);
	             JSONArray infoArray = jso.getJSONArray("AInfo");
	             for (int i = 0; i < infoArray.length(); i++) {
	            	 if(infoArray.length()==0)
	            	 {
	            		 break;
	            	 }
	                              JSONObject item = infoArray.optJSONObject(i);
	                              Map<String, Object> map = new HashMap<String, Object>();
	                              map.put("lat",new LatLng(item.getDouble("latitude"), item
	                              .getDouble("longitude")));
	                              // getInt also accepts a numeric string, and getString turns
	                              // numbers into text, so either JSON type passes.
	                              map.put("polyid", item.getInt("polyid"));
	                              map.put("flag", item.getString("flag"));
	                              map.put("imguris", item.getString("flag_pic_ss"));
	                              map.put("imguri", item.getString("flag_pic_s"));
	                              map.put("imguri_m", item.getString("flag_pic_m"));
	                              map.put("imguri_mm", item.getString("flag_pic_mm"));
	                              map.put("vallanor_num", item.getString("vallanor_num"));
	                              list.add(map);
	             }
	         } catch (Exception e) {
	                          e.printStackTrace();
	         }
	    return list;
	}
	    
	 /**
	  * Shared options slot: addMark clears it after each use, while addMyPosition leaves its last
	  * options in place.
	  */
	 private MarkerOptions markeroption;
	 
	 /**
	  * Adds one bitmap marker at zIndex 9; a null bitmap adds nothing.
	  */
	 public void addMark(Bitmap bitmap, BaiduMap mBaiduMap,LatLng lat) {
		   if(bitmap!=null)
		   {
	           markeroption = new MarkerOptions().position(lat).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		       markeroption.zIndex(9);
	            mBaiduMap.addOverlay(markeroption);
		   }
		   markeroption=null;
	}
	/**
	 * Places a marker from a drawable resource id, at the same zIndex as addMark markers.
	 */
	public void addMyPosition(int img,BaiduMap mBaiduMap,LatLng Lat)
	{
		markeroption=new MarkerOptions().position(Lat).icon(BitmapDescriptorFactory.fromResource(img));
		markeroption.zIndex(9);
		mBaiduMap.addOverlay(markeroption);
	}	   
	/**
	 * Parses the array under the key "Ainfo" (lower-case i, unlike the two parsers above) into
	 * points in array order; on failure it returns the points read so far.
	 */
	public  List<LatLng> getAreaLat(String result)
	{
		List<LatLng> list=new ArrayList<LatLng>();
		try {
			      JSONObject json=new JSONObject(result);
			      JSONArray jsarry=json.getJSONArray("Ainfo");
			      for(int i=0;i<jsarry.length();i++)
			      {
			    	  JSONObject jsonlat=jsarry.optJSONObject(i);
			    	  LatLng lat=new LatLng(jsonlat.getDouble("latitude"), jsonlat.getDouble("longitude"));
			    	  list.add(lat);
			      }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
	private PolygonOptions polygonOptions;
	public  void addAreaLine(BaiduMap mBaiduMap,List<LatLng> pts)
	{
		  // Draws one closed polygon through pts in their given order, with a stroke width of 3
		  // and fixed stroke and fill colors.
		  polygonOptions = new PolygonOptions().points(pts).stroke(new Stroke(3, 0xAA3080F8)).fillColor(0xAADFFFDF);
		  mBaiduMap.addOverlay(polygonOptions);
		  System.out.println("----添加边界线--");
		  polygonOptions=null;
	}
	/**
	 * Maps characters in place: 12288 becomes 32, and each char strictly between 65280 and 65375
	 * is lowered by 65248, so 65281 becomes 33 and 65374 becomes 126. All other chars, including
	 * both bounds, are kept; a null input throws.
	 */
	public static String ToDBC(String input) {
		 char[] c = input.toCharArray();
		 for (int i = 0; i< c.length; i++) {
		 if (c[i] == 12288) {
		 c[i] = (char) 32;
		 continue;
		}if (c[i]> 65280&& c[i]< 65375)
		 c[i] = (char) (c[i] - 65248);
		 }
		 return new String(c);
		}
	
	//加载网络图片
	public static Bitmap getImg(String imguri) {
		// Returns null on any exception or when the data can't be decoded; no status check is
		// made, so an error status makes getInputStream throw and the result is null.
		HttpURLConnection conn=null;
		InputStream in=null;
		Bitmap bitmap = null;
		URL uri;
		try {
			uri = new URL(imguri);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			// Connect timeout of 6000 ms, shorter than the 10000 ms used by the request methods.
			conn.setConnectTimeout(6000);
			in=conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);	
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(in!=null)
			{
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(conn!=null)
			{
				conn.disconnect();
			}
		}    
		return bitmap;
	}
	
	//添加地标和边界线
	public void addmapstuate(BaiduMap m_BaiduMap,Context context,Tools tool,int btnid,MapStatus mapStatus)
	{
		// Removes every overlay first, so each call redraws the markers of class btnid and the
		// boundary from scratch.
		m_BaiduMap.clear();
       MapStatusUpdate u=null;
	       int listsize=Values.list.size();
	       int bitmapsize=Values.bit_img.size();
	       int linesize=Values.listareanew.size();
	       // An empty Values.list shows a toast and draws nothing more, not even the boundary.
	       if(listsize==0)
	       {
	    	   Toast.makeText(context,"该地域下无类别标识", Toast.LENGTH_SHORT).show();
	       }
	       else if((bitmapsize>0)&&(bitmapsize==listsize)){
	    	       ListIterator<Map<String, Object>> iterator=Values.bit_img.listIterator();
	    	       while(iterator.hasNext())
		    	   {
		    		  Map<String, Object> map=iterator.next();
		    		  // Entries whose class id, computed from their vallanor_num by
		    		  // GetVallaNorNumTools, differs from btnid are skipped.
		    		  int id_click=new GetVallaNorNumTools(String.valueOf(map.get("vallanor_num"))).getClassId();
		    		  if(id_click==btnid)
		    		  {
		    			  // Only the first matching entry moves the camera; later matches just add
		    			  // markers.
		    			  if(u==null)
		    			  {
		    				  u=MapStatusUpdateFactory.newLatLng((LatLng) map.get("lat"));
		    				  m_BaiduMap.animateMapStatus(u);
		    			  }
		    			          // The zoom of the passed mapStatus picks one bitmap per entry:
		    			          // above 13 mmimg, above 10.3022995 up to 13 mimg, above 8.956099
		    			          // up to 10.3022995 simg, otherwise ssimg. For example, zoom 12
		    			          // uses mimg and zoom 8 uses ssimg.
		    			          if(mapStatus.zoom>13.0f)
				    			  {
				    				  // Each branch also needs the first bit_img entry's pcode to
				    				  // equal Values.pcode; otherwise nothing is drawn for any
				    				  // entry.
				    				  if(bitmapsize>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    				  {
				    					     if(map.get("mmimg")!=null)
					    					 {
				    						    System.out.println("动态加载----mm");
				    					          tools.addMark((Bitmap) map.get("mmimg"),m_BaiduMap, (LatLng) map.get("lat"));
					    					 }
				    				  }
				    			  }
				    			  else if((mapStatus.zoom>10.3022995f)&&(mapStatus.zoom<=13.0f))
				    			  {
				    				  if(bitmapsize>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    				  {
				    					     if(map.get("mimg")!=null)
					    					 {
				    						    tools.addMark((Bitmap) map.get("mimg"),m_BaiduMap, (LatLng) map.get("lat"));
					    					    System.out.println("动态加载----m");
					    					 }
				    				  }
				    			  }
				    			  else if((mapStatus.zoom<=10.3022995f)&&(mapStatus.zoom>8.956099f))
				    			  {
				    				  if(bitmapsize>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    				  {
				    					     if(map.get("simg")!=null)
					    					 {
				    							 tools.addMark((Bitmap) map.get("simg"),m_BaiduMap, (LatLng) map.get("lat"));
				    							 System.out.println("动态加载----s");
					    					 }
				    				  }
				    			  }else{
				    				  if(bitmapsize>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    				  {
				    					     if(map.get("ssimg")!=null)
					    					 {
				    							 tools.addMark((Bitmap) map.get("ssimg"),m_BaiduMap, (LatLng) map.get("lat"));
				    							 System.out.println("动态加载----ss");
					    					 }
				    				  }
				    			  }
		    		  }
		    	   }
	    	       // The boundary is drawn only in the matching-size branch, after all markers,
	    	       // through the tool argument.
	    	       if(linesize==0)
	    	       {
	    	    	    Toast.makeText(context,"该地域下边界线不存在",Toast.LENGTH_SHORT).show();
	    	       }
	    	       else{
	    	    	       tool.addAreaLine(m_BaiduMap,Values.listareanew);
	    	       }
	       }
	}
	public void progressbar(Context context)
	{
		if(Values.list.size()!=0&&Values.list.size()<=Values.bit_img.size()||Values.bit_img.size()==0
				||!String.valueOf(Values.bit_img.get(0).get("pcode")).equals(Values.pcode))
		{
		}
	}
	/*
	 * 隐藏百度地图上的缩放控件
	 * */
	public void deletezoomButton(MapView m_MapView)
	{
		 // Hides each direct child of the map that is an ImageView or ZoomControls; INVISIBLE
		 // keeps their space in the layout, and nested views are not searched.
		 int childCount = m_MapView.getChildCount();
         for (int i = 0; i < childCount; i++) {  
              View child = m_MapView.getChildAt(i);  
              if (child instanceof ImageView || child instanceof ZoomControls) {  
                   child.setVisibility(View.INVISIBLE);
              }  
         }
	}
	/*
	 * 检查网络是否连接
	 * */
	
	public boolean isNetworkAvailable(Context context) {  
		// Returns true only when Wi-Fi info exists, Wi-Fi or mobile is available, and Wi-Fi or
		// mobile is connected; for example, a device that reports no Wi-Fi info returns false even
		// when mobile is connected.
		boolean flag=false;
		   ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);         
		   NetworkInfo mWifi=mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);            
		   NetworkInfo mMobile=mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		   if(mWifi!=null&&(mWifi.isAvailable()||(mMobile!=null&&mMobile.isAvailable())))
		   {
			   if(mWifi.isConnected()||(mMobile!=null&&mMobile.isConnected()))
			   {
				   flag=true;
			   }
		   }
		     return flag;
	} 
	 public  BottomListAdapter getbackMenu(Context context,List<String> m_listbottom)
	 {
		  return new BottomListAdapter(context, m_listbottom);
	 }
	 
	 /**
	  * Bottom menu adapter with one text row per string. getCount reads the list size on each
	  * call, so later changes to the passed list show up after the adapter is notified.
	  */
	 class BottomListAdapter extends BaseAdapter
	 {
                  private Context context;
                  private List<String> m_listbottom;
                  public BottomListAdapter(Context context,List<String> m_listbottom)
                  {
                	     this.context=context;
                         this.m_listbottom=m_listbottom;
                  }
				@Override
				public int getCount() {
					return m_listbottom.size();
				}
				@Override
				public Object getItem(int position) {
					return null;
				}
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// A fresh row is inflated on every call; convertView is not reused and no
					// parent is attached.
					View view=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_item, null);
					TextView tv=(TextView) view.findViewById(R.id.bottom_pop);
					tv.setText(m_listbottom.get(position));
					return view;
				}   
	 }
	 
	 /**
	  * Recycles whichever of the simg, ssimg, mimg and mmimg bitmaps each entry has. The entries
	  * stay in the list still holding those recycled bitmaps, so they must not be drawn
	  * afterwards. The full pass over the list repeats imgsize times.
	  */
	 public void destoryimg(List<Map<String, Object>> list_img)
	 {
		         int imgsize=list_img.size();
		         if(imgsize>0)
		         {
		        	   for(int i=0;i<imgsize;i++)
		        	   {
			        	         Iterator<Map<String, Object>> destoryiteratorimg=list_img.iterator();
			        	         while(destoryiteratorimg.hasNext())
			        		     {
			        		           Map<String, Object> mapimg=destoryiteratorimg.next();
			        		           Bitmap bitmaps=(Bitmap) mapimg.get("simg");
			        		           Bitmap bitmapss=(Bitmap) mapimg.get("ssimg");
			        		           Bitmap bitmapm=(Bitmap) mapimg.get("mimg");
			        		           Bitmap bitmapmm=(Bitmap) mapimg.get("mmimg");
			        		           if(bitmaps!=null)
			        		           {
			        		        	   bitmaps.recycle();
			        		           }
			        		           if(bitmapss!=null)
			        		           {
			        		        	   bitmapss.recycle();
			        		           }
			        		           if(bitmapm!=null)
			        		           {
			        		        	   bitmapm.recycle();
			        		           }
			        		           if(bitmapmm!=null)
			        		           {
			        		        	   bitmapmm.recycle();
			        		           }
			        		    }
		        	   }
		         }
	 }
	 
	 public Dialog getDialog(Dialog dialog,View v,VallanorMain context)
	 {
		          	   // The dialog passed in is replaced by a new one with the myDialogTheme
		          	   // style; the caller must keep the returned instance.
		          	   dialog = new Dialog(context,R.style.myDialogTheme);
                       Window dialogWindow = dialog.getWindow();
                       dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                       WindowManager m=context.getWindowManager();
                       Display d=m.getDefaultDisplay();
                       WindowManager.LayoutParams p = dialogWindow.getAttributes();
                       // The window is 15% of the display height and 80% of its width, e.g. a
                       // 1080x1920 display gives 864x288, placed at the bottom center.
                       p.height = (int) (d.getHeight() * 0.15); // 高度设置为屏幕的
                       p.width = (int) (d.getWidth() * 0.8);
                       dialogWindow.setAttributes(p);
                       dialog.show();
                       // The content view is set after show and fills the window sized above.
                       dialog.setContentView(v);
                       return dialog;
	 }
	 public View getLayout()
	 {
		
		 return null;
	 }
	 public void check_dialogDismiss(final Dialog dialog) 
	 {
		 // Dismisses only a dialog that is non-null and showing, so it can be called in any state.
		 if(dialog!=null)
	 	{   	
	 		if(dialog.isShowing())
	 		{
	 			dialog.dismiss();
	 		}
	 	}
		 
	 }
	 /**
	  * Redraws the markers for one class id on the UI thread. doInBackground only captures the
	  * parameter map, and onPostExecute reads "baidumap", "context" and "clasid" from it and
	  * follows the same steps as addmapstuate.
	  */
	 public class MySingleTasktools extends AsyncTask<Map<String, Object>, Integer, String>
	 {
		private  Map<String, Object> map;
		private  BaiduMap m_BaiduMap;
		private  Context context;
		private int id;
		@Override
		protected String doInBackground(Map<String, Object>... params) {
			 // Only the first parameter is used; no work is done off the main thread.
			 map=params[0];
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			m_BaiduMap=(BaiduMap) map.get("baidumap");
			context=(Context) map.get("context");
			// clasid passes through String.valueOf, so an Integer or a numeric String both work; a
			// missing key becomes "null" and parseInt throws.
			id=Integer.parseInt(String.valueOf(map.get("clasid")));
			m_BaiduMap.clear();
			if(Values.list.size()==0)
			{
				Toast.makeText(context,"该地域下无类别标识", Toast.LENGTH_SHORT).show();
			}
			else
			{
				MapStatusUpdate u;
				u=null;
				// Same condition as addmapstuate: a non-empty list with mismatched sizes leaves
				// the map cleared, with no toast and no boundary.
				if((Values.bit_img.size()>0)&&(Values.bit_img.size()==Values.list.size()))
				{
				       ListIterator<Map<String, Object>> iterator=Values.bit_img.listIterator();
				       while(iterator.hasNext())
					   {
				    	   Map<String, Object> map=iterator.next();
				    	   int id_click=new GetVallaNorNumTools(String.valueOf(map.get("vallanor_num"))).getClassId();
						   if(id_click==id)
				    	   {
				    		   if(u==null)
				    		   {
				    			   u=MapStatusUpdateFactory.newLatLng((LatLng) map.get("lat"));
				    			   m_BaiduMap.animateMapStatus(u);
				    		   }
				    		   // Zoom is read from the map at each matching entry rather than
				    		   // passed in; the thresholds and bitmap keys are the same as in
				    		   // addmapstuate.
				    		   if(m_BaiduMap.getMapStatus().zoom>13.0f)
				    		   {
				    			   if(Values.bit_img.size()>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    			   {
				    				     if(map.get("mmimg")!=null)
					    				 {
				    					        tools.addMark((Bitmap) map.get("mmimg"), m_BaiduMap, (LatLng) map.get("lat"));
					    					 
					    				 }
				    			   }
				    		   }
				    		   else if((m_BaiduMap.getMapStatus().zoom>10.3022995f)&&(m_BaiduMap.getMapStatus().zoom<=13.0f))
				    		   {
				    			   if(Values.bit_img.size()>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    			   {
				    				     if(map.get("mimg")!=null)
					    				 {
					    					     tools.addMark((Bitmap) map.get("mimg"), m_BaiduMap, (LatLng) map.get("lat"));
					    				 }
				    			   }
				    		   }
				    		   else if((m_BaiduMap.getMapStatus().zoom<=10.3022995f)&&(m_BaiduMap.getMapStatus().zoom>8.956099f))
				    		   {
				    			   if(Values.bit_img.size()>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    			   {
				    				       if(map.get("simg")!=null)
					    				   {
					    				          tools.addMark((Bitmap) map.get("simg"), m_BaiduMap, (LatLng) map.get("lat"));
					    				   }
				    			   }
				    		   }
				    		   else{
				    			   if(Values.bit_img.size()>0&&Values.pcode.equals(String.valueOf(Values.bit_img.get(0).get("pcode"))))
				    			   {
				    				       if(map.get("ssimg")!=null)
					    				   {
				    					       tools.addMark((Bitmap) map.get("ssimg"), m_BaiduMap, (LatLng) map.get("lat"));
					    				   }
				    			   }
				    		   }
				    	   }
					   }
				       if(Values.listareanew.size()==0)
				       {
				    	    Toast.makeText(context,"该地域下边界线不存在",Toast.LENGTH_SHORT).show();
				       }
				       else{
				    	   // The boundary goes through the static instance, after all markers.
				    	   tools.addAreaLine(m_BaiduMap,Values.listareanew);
				       }
				}
			}
		}  
	}
}
