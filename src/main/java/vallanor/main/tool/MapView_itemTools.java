/*
 * Shows the selected item on a Baidu map. getMark finds, among stored marker records, the one
 * whose polyid equals Values.Mark_polyid, centres the map on it and adds its icon sized for the
 * current zoom. It then shows the distance from Values.lat, installs the movement and marker-click
 * listeners, and draws the area outlines. The class is a lazily created singleton whose fields
 * keep the context, the map and the last marker record from the latest getMark call. The listeners
 * read these fields later, so getMark must run before MapState or Marking.
 */
package vallanor.main.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.main.GuoGuoVallaNor.R;

import java.util.Iterator;
import java.util.Map;

import vallanor.change.num.activity.CompanyDetailsActivity;

import statics.Values;

public class MapView_itemTools {
	private Tools tools;//引用工具类
	private Map<String, Object> map;
	private Context context;//传过来的Context对象
	private BaiduMap m_baidumap;
	private static MapView_itemTools mapitem_tools=null;
	private MapView_itemTools(){}
	
	public static MapView_itemTools getmapitem_tools(){
		if(mapitem_tools==null)
		{
			mapitem_tools= new MapView_itemTools();
		}
		return mapitem_tools;
	}
	
	/**
	 * 打开Marker的方法,并动态加载对应等级的图标
	 * @param tv--->悬浮于地图上方的显示距离
	 * */
	public void getMark (final BaiduMap m_baidumap,Context context,TextView tv){
		//接受初始化的Context对象
		this.context=context;
		//初始化图层绘制对象
		this.m_baidumap=m_baidumap;
		//工具的单例使用
		tools=Tools.getInstance();
		
		LatLng lat_now = null;
		Iterator<Map<String, Object>> iterator=null;
		//按不同级别动态添加Marker所用图标
	    float zooming =m_baidumap.getMapStatus().zoom;
	  //查询范围是1类别图片
	    if (Values.Search_area==1 && Values.bit_img_search.size() != 0) {
	    	iterator=Values.bit_img_search.iterator();//取搜索图片
	    	System.out.println("搜索迭代-----------");
		}
	    // With both lists empty the method returns before any listener or outline is set up.
	    if (Values.bit_img.size() != 0 || Values.bit_img_search.size() != 0 ) {
	       if (iterator == null) {
	    	   iterator=Values.bit_img.iterator();
		}
	       
		while (iterator.hasNext()) {//遍历图片列表，找出对应polyid的Marker
			    // The field is overwritten on each step, so after the loop it holds the matching
			    // record, or the last record read when none matched.
			    map = iterator.next();
				if (Values.Mark_polyid == Integer.parseInt(String.valueOf(map.get("polyid")))) {
					System.out.println("有mark-------");
					//中点居中
					m_baidumap.animateMapStatus(MapStatusUpdateFactory.newLatLng((LatLng) map.get("lat")));
					lat_now=(LatLng)map.get("lat");//Marker坐标
						// Icon size follows the zoom: above 12 uses mmimg, above 10 mimg, above 6
						// simg and otherwise ssimg; e.g. zoom 11.8 picks mimg.
						if(zooming>12){
							tools.addMark((Bitmap)map.get("mmimg"),m_baidumap,(LatLng)map.get("lat"));
						}else if(zooming<=12&&zooming>10){
							tools.addMark((Bitmap)map.get("mimg"),m_baidumap,(LatLng)map.get("lat"));
						}else if(zooming<=10&&zooming>6){
							tools.addMark((Bitmap)map.get("simg"),m_baidumap,(LatLng)map.get("lat"));
						}else{	
							tools.addMark((Bitmap)map.get("ssimg"),m_baidumap,(LatLng)map.get("lat"));
						}
				break;
				
				}
		}
		
		
		
			//距离
			if(Values.lat!=null&&lat_now!=null){
				int km=(int)DistanceUtil.getDistance(lat_now,Values.lat);//获取距离
				// km/1000 is integer division done before widening, so 2500 metres shows as
				// "2.0公里".
				double kmt=km/1000;
				tv.setTextColor(Color.RED);
				tv.setText(kmt+"公里");
			}	
			
			//设置地图移动的监听事件
			MapState();
			//设置Marker的点击事件
			Marking();
			
			//画出'面'的图层
			if(Values.Search_area==1&&Values.listareanew_search.size()!=0){
				tools.addAreaLine(m_baidumap, Values.listareanew_search);
			}
			if(Values.Search_area!=1&&Values.listareanew.size()!=0){
				tools.addAreaLine(m_baidumap, Values.listareanew);
			}
		}else {
			return;
		}
	}
	
	//地图移动监听事件
	public void MapState () {
		m_baidumap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				float zoom=status.zoom;
				
				if(map!=null){
				// Clearing removes every overlay, so the marker and the area outlines are redrawn
				// after each move ends, with the icon again chosen by zoom band.
				m_baidumap.clear();
					if (map != null) {
						if (zoom > 12.0f) {
							tools.addMark((Bitmap) map.get("mmimg"), m_baidumap,
									(LatLng) map.get("lat"));
						} else if (zoom <= 12.0f && zoom > 10.0f) {
							tools.addMark((Bitmap) map.get("mimg"), m_baidumap,
									(LatLng) map.get("lat"));
						} else if (zoom > 6.0f && zoom < 10.0f) {
							tools.addMark((Bitmap) map.get("simg"), m_baidumap,
									(LatLng) map.get("lat"));
						} else {
							tools.addMark((Bitmap) map.get("ssimg"), m_baidumap,
									(LatLng) map.get("lat"));
						}
					}
				}
				
				if (Values.Search_area == 1
						&& Values.listareanew_search.size() != 0) {
					tools.addAreaLine(m_baidumap, Values.listareanew_search);
				} else if (Values.listareanew.size() != 0){
					
					tools.addAreaLine(m_baidumap, Values.listareanew);
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}

			
		});
	}
	
	//Marker的点击事件
	public void Marking(){
		m_baidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker mark) {		
				LatLng ll = mark.getPosition();// 当前marker的位置
				// The info window is anchored 18 pixels above the marker by converting to screen
				// coordinates, shifting y and converting back.
				Point p = m_baidumap.getProjection().toScreenLocation(ll);
				p.y -= 18;
				LatLng llInfo = m_baidumap.getProjection().fromScreenLocation(p);
				@SuppressWarnings("static-access")
				View mark_View = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mark_pop, null);
				//实例化控件
				TextView mark_infor=(TextView)mark_View.findViewById(R.id.mark_infor);
				
				// The text comes from Values.item_info rather than from the clicked marker, and is
				// cut to 50 characters plus "..." before Tools.ToDBC converts it.
				if (Values.item_info.length() > 50) {
					String textinfor=Values.item_info.substring(0, 50);
					mark_infor.setText(Tools.ToDBC(textinfor+"..."));
				} else if (Values.item_info.length() <= 50) {
					mark_infor.setText(Tools.ToDBC(Values.item_info));
				}
				
				InfoWindow.OnInfoWindowClickListener listener=new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						// Tapping the window opens the details screen for Values.vallanor_num and
						// then hides the window.
						Intent intent = new Intent(context, CompanyDetailsActivity.class);
						intent.putExtras(CompanyDetailsActivity.entityOf(Values.vallanor_num));
						context.startActivity(intent);
						m_baidumap.hideInfoWindow();
					}
				};
				InfoWindow mInfoWindow = new InfoWindow(mark_View,llInfo,-77);
				mark_View.setOnClickListener(v -> listener.onInfoWindowClick());
				m_baidumap.showInfoWindow(mInfoWindow);
				return false;
			}
		});
		
	}
}
