/*
 * Prepares a Baidu map for location display and builds a location client that reports gcj02
 * coordinates with address information every five seconds in high-accuracy mode. getConfigMap sets
 * the normal map type, enables the my-location layer and sets the zoom. It then returns the client
 * under the key "location". It does not start the client, so the caller must. Each call creates a
 * new client and replaces the earlier entry in the same returned map.
 */
package vallanor.main.tool;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

import java.util.HashMap;
import java.util.Map;

public class MapConfig {
	//声明自己定位客户端
	private LocationClient mLocationClient;
	//返回信息
	private Map<String, Object> map;
	//目标坐标
	private String tempcoor = "gcj02";
	//精度模式
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private Context m_context;
	private BaiduMap m_map;
	private BDLocationListener m_BDLocationListener1;

	/**
	 * @param _map--->当前地图
	 * @param mBDLocationListener1--->定位监听
	 * 
	 * */
	public MapConfig(BaiduMap _map,BDLocationListener mBDLocationListener1,Context context) {
		m_BDLocationListener1=mBDLocationListener1;
		m_context =context;
		m_map=_map;
		map=new HashMap<String, Object>();
	}
	
	
	public Map<String, Object> getConfigMap () {
		//设置地图为普通类型地图
		m_map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//允许显示定位图层
		m_map.setMyLocationEnabled(true);
		//设置当前地图显示级别
		m_map.setMapStatus(MapStatusUpdateFactory.zoomTo(11.795599f));
		// 定位初始化
		mLocationClient = new LocationClient(m_context.getApplicationContext());
		//注册定位监听
		mLocationClient.registerLocationListener(m_BDLocationListener1);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置返回的定位结果坐标类型
		option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
		option.setProdName("定位我当前的位置");//设置产品线名称
		option.setOpenGps(false);
		mLocationClient.setLocOption(option);
		map.put("location", mLocationClient);
		return map;
	}
}
