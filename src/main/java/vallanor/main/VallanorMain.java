/*
 * Runs the main map screen: it locates the device, finds the area for the located city and
 * district, and draws that area's product markers and boundary line on a Baidu map. Control moves
 * through chained callbacks: a location fix goes to hand_location, which asks for the area id;
 * ireult saves the area and asks for its products; iResAreaProductResult fills the static
 * Values.listVallanorAreaInfos, draws markers and asks for the boundary; addAreaBoundary then
 * moves the camera and draws the line. Category buttons and search results feed the same chain,
 * starting from a class id or a newly chosen area. tempAreaId, cacheAreaId and the Proportion
 * object hold state shared by these callbacks. Many static fields of Values and LocationValues
 * carry flags and addresses to and from other screens.
 */
package vallanor.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elrenix.common.Preferences;
import com.elrenix.entity.Area;
import com.elrenix.entity.AreaId;
import com.elrenix.entity.IntentClass;
import com.elrenix.entity.Location;
import com.elrenix.entity.Locations;
import com.elrenix.entity.VallaNorNumber;
import com.elrenix.entity.VallanorAreaInfo;
import com.elrenix.entity.VallanorInfo;
import com.elrenix.entity.RequestAreaClass;
import com.elrenix.entity.RequestZipCode;
import com.elrenix.entity.ResAreaId;
import com.elrenix.entity.ResAreaProduct;
import com.elrenix.entity.ResLocaltion;
import com.elrenix.http.HttpCommon;
import com.elrenix.http.IResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vallanor.add.view.FloatView;
import vallanor.change.map.activity.CountyInfoActivity;
import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.change.values.LocationValues;
import vallanor.main.menu_tools.Menu_tools1;
import vallanor.main.search.SearchPolygon;
import vallanor.main.tool.GetLocationName;
import vallanor.main.tool.MapConfig;
import vallanor.main.tool.Tools;
import vallanor.num.activity.CommunityActivity;
import vallanor.num.activity.MainMapFeedbackActivity;
import vallanor.num.activity.VallanorNumTableActivity;
import vallanor.shop.fragmentaty.StoreHomeActivity;
import vallanor.shop.utils.ImageUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

/**
 * 功能描述：进入果果农图的主界面，根据首页定位，初始化地图、地图切换等功能
 *
 */
@SuppressLint("NewApi")
public class VallanorMain extends Activity {
	/**
	 * 成员变量
	 */
	private MapView m_MapView;
	public Tools tools;// 工具集合类
	private AlertDialog dialogmenu;
	private String clasid = "";
	private String title;
	private InfoWindow mInfoWindow;// 地图位置窗口对象
	private TextView mButton;// 按钮对象
	private int ployid;
	private int infoid;
	private String province = "";
	private String citiy = "";
	private String distinct = "";
	/**
	 * Anchor for the marker info window. Each marker click sets it to the point 18 screen pixels
	 * above the clicked marker.
	 */
	private LatLng llInfo;
	private boolean checkNet = false;
	private GeoCoder m_Search;// 初始化检索对象
	private boolean geocodeis = false;
	/**
	 * Holds the last zoom and center reported by the map status listener. When its issave flag is
	 * set, addAreaBoundary restores that view instead of fitting the camera to the boundary.
	 */
	private Proportion proportion = new Proportion();
	private LocationClient mLocationClient;// 定位对象
	private MyBDLocationListener mBDLocationListener1;// 第一个定位对象
	private ProgressBar map_progressbar;
	private ImageView map_progressbar_bg;
	/**
	 * The area shown before the last search result replaced it. exit_exe's previous-area button
	 * reloads it. It stays null until onActivityResult replaces a non-null tempAreaId.
	 */
	private AreaId cacheAreaId = null;
	/**
	 * The current area. It is set by the zipcode lookup or by a search result. The category
	 * buttons, Re_girester and every boundary request read it.
	 */
	private AreaId tempAreaId = null;
	private FloatView floatBtn;
	private List<Map<String, Object>> list_imgdestory;
	
	/**
	 * Second step of the location chain. It receives the area for the located city and district,
	 * saves it through Preferences, hides the progress views and requests that area's product
	 * entries. A null area ends the chain at this point.
	 */
	private IResult<ResAreaId> ireult = new IResult<ResAreaId>() {
		
		/*
		 * 请求区域ID结果回调方法
		 */
		@Override
		public void httpResult(ResAreaId response) {
			tempAreaId = response.getData();
			if (tempAreaId != null) {
				Preferences.saveAreaId(VallanorMain.this, tempAreaId);
				map_progressbar.setVisibility(View.GONE);
				map_progressbar_bg.setVisibility(View.GONE);
				// 调用请求区域内农图信息
				HttpCommon.getProductByClassAreaId(tempAreaId, VallanorMain.this,
						iResAreaProductResult);
			}
		}

		@Override
		public void httpFalid() {
			map_progressbar.setVisibility(View.GONE);
			map_progressbar_bg.setVisibility(View.GONE);
		}
	};

	private CustomBitmapLoadCallBack animateFirstListener = new CustomBitmapLoadCallBack();

	/**
	 * 接口回调方法
	 */
	private IResult<ResAreaProduct> iResAreaProductResult = new IResult<ResAreaProduct>() {
		/**
		 * 接口回调
		 */
		@Override
		public void httpResult(ResAreaProduct response) {
			// The shared list is emptied before it is refilled, so marker drawing, marker clicks
			// and the image callback only see the latest response.
			Values.listVallanorAreaInfos.clear();
			map_progressbar.setVisibility(View.GONE);
			map_progressbar_bg.setVisibility(View.GONE);
			VallanorInfo mVallanorInfo = response.getData();
			for (VallanorAreaInfo mVallanorAreaInfo : mVallanorInfo.getNt()) {
				Values.listVallanorAreaInfos.add(mVallanorAreaInfo);
			}
			// loadingImageByBaiduZoom removes every overlay first. It therefore runs before the
			// boundary request, whose asynchronous result adds the line on top of the markers.
			loadingImageByBaiduZoom();

			// 调用查询区域边界
			searchBoundary(tempAreaId.getAreaid());
		}

		@Override
		public void httpFalid() {
			map_progressbar.setVisibility(View.GONE);
			map_progressbar_bg.setVisibility(View.GONE);
		}

	};
	private ImageView tempImageView;// 临时使用的ImageView
	private PopupWindow window1;// 弹出窗口对象
	private PopupWindow myWindow;// 底部分类弹出窗口
	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;
	private EditText et_location;
	@SuppressLint("HandlerLeak")
	private Handler hand_location = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 关闭定位
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
			}

			if (msg.what == 1) {
				Area area = new Area();
				area.setCity(citiy);
				area.setArea(distinct);
				HttpCommon.getMapByZipCode(area, VallanorMain.this, ireult);
			}
		}

	};
	private SharedPreferences mySharedPreferences;
	/*
	 * GEO检索结果监听
	 */

	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		// A valid result removes all overlays and animates the camera to the found point. A null
		// or failed result only shows a toast and leaves the map unchanged.
		public void onGetGeoCodeResult(GeoCodeResult result) {

			System.out.println(result + "地理编码结果");
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(VallanorMain.this, "无效的地名", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				m_MapView.getMap().clear();
				LatLng lat = result.getLocation();
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lat);
				// 设置地图中心点
				m_MapView.getMap().animateMapStatus(u);
			}

		}

		// A failed reverse lookup only shows a toast, and a successful one is ignored.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(VallanorMain.this, "无效的编码", Toast.LENGTH_SHORT)
						.show();
			} else {
				return;
			}
		}
	};
	// 获取个人信息的网址
	String urlpath = "http://mall.example/index.php?m=mall&c=user&a=init";
	/**
	 * Boundary points of the current area from the last searchBoundary response. addAreaBoundary
	 * reads them.
	 */
	private List<Location> locations = null;

	/**
	 * 地图初始化OnCreate函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mainmap);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		m_MapView = (MapView) findViewById(R.id.BDmap);
		tools = Tools.getInstance();
		tools.deletezoomButton(m_MapView);

		tempImageView = (ImageView) findViewById(R.id.tempImageView);
		// 加载小圈
		map_progressbar = (ProgressBar) findViewById(R.id.map_progressbar);
		map_progressbar_bg = (ImageView) findViewById(R.id.map_progressbar_bg);
		map_progressbar.setVisibility(View.GONE);
		map_progressbar_bg.setVisibility(View.GONE);
		
		/**
		 * 初始化图片加载器
		 */
		ImageUtils.initImageLoader(this);
		list_imgdestory = new ArrayList<Map<String, Object>>();
		// 初始化检索对象
		m_Search = GeoCoder.newInstance();
		m_Search.setOnGetGeoCodeResultListener(listener);
		Values.action = 0;// 转换页面的标识为0是空； 1是有效数据
		Values.location = 1;// 1是定位，0是不定位

		/*
		 * 设置已登陆用户的UID，用UID作为提交的依据，而不用提交个人信息
		 */
		mySharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
		// An int uid other than -1 marks a login. The id itself is then parsed from the sp_uid
		// string, so a non-numeric value there throws NumberFormatException.
		if (mySharedPreferences.getInt("uid", -1) != -1) {
			Values.uid = Integer.parseInt(mySharedPreferences.getString(
					"sp_uid", "-1"));
		}

		// 添加修改后的地址
		et_location = (EditText) findViewById(R.id.et_location_01);
		// 添加城市地址定位按钮，添加按钮监听事件
		mButton = (TextView) findViewById(R.id.btn_city);
		// LocationValues.address is static and may still hold an address from an earlier fix or
		// search, so the button shows it at once.
		if(!LocationValues.address.isEmpty())
		mButton.setText(LocationValues.address);
		// 1.地图定位
		mBDLocationListener1 = new MyBDLocationListener();
		// MapConfig receives the map and the listener and exposes its LocationClient under the key
		// location. It must be built before InitMapView, which starts that client.
		MapConfig mc = new MapConfig(m_MapView.getMap(),mBDLocationListener1,this);
		mLocationClient = (LocationClient) mc.getConfigMap().get("location");

		// InitMapView starts the location chain, while AddMapListener and addFloatView only wire
		// up listeners.
		InitMapView();
		AddMapListener();
		addFloatView();
	}

	/**
	 * 地图定位
	 */
	private void location() {
		// Rebuilds the client after onDestroy or a failed fix has set it to null.
		if (mLocationClient == null)
		mLocationClient = (LocationClient) new MapConfig(m_MapView.getMap(),mBDLocationListener1,this).getConfigMap().get("location");
		// start() runs on a new thread, and the fix arrives later through MyBDLocationListener.
		// Unlike InitMapView, this path checks neither the network nor Values.location.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 启动定位
				mLocationClient.start();
			}
		}).start();
		if(!LocationValues.address.isEmpty())
		mButton.setText(LocationValues.address);
		AddMapListener();
		LocationValues.nativeLoc=true;
	}

	/**
	 * 准备点击事件
	 */
	private void addFloatView() {
		// 加载浮动刷新
		findViewById(R.id.loction_aging).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						location();
						Toast.makeText(VallanorMain.this, "定位到我的位置", Toast.LENGTH_SHORT).show();
					}
				});
		findViewById(R.id.county_info).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// FLAG_ACTIVITY_CLEAR_TOP brings back an existing CountyInfoActivity in
						// the task and closes the activities above it.
						Intent intent = new Intent(VallanorMain.this,CountyInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

	}

	/**
	 * 重写手机按键方法
	 */
	@SuppressLint("ServiceCast")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the menu key reports the event as handled. The back key runs exitBy2Click and still
		// returns false, and no key is passed to super.
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			handled = true;
			EvaluateDialog();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return handled;
	}

	/**
	 * 退出果果
	 */
	public void exit_exe() {
		// 初始化退出对话框
		AlertDialog.Builder al = new AlertDialog.Builder(this);
		// The positive button only dismisses the dialog. The negative one clears the data stored
		// through Preferences.cleanUser and then finishes the activity.
		al.setMessage("确认要退出果果？");
		// 设置对话框取消按钮
		al.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();// 关闭该对话框
			}
		});
		// 设置对话框中的返回按钮
		al.setNeutralButton("上一地区", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 返回上一地区
				if (cacheAreaId != null) {
					// The previous area becomes the current one, and its products are reloaded
					// through the same callback used for a normal load, which draws its boundary.
					tempAreaId = cacheAreaId;
					HttpCommon.getProductByClassAreaId(cacheAreaId,
							VallanorMain.this, iResAreaProductResult);
				} else {
					Toast.makeText(VallanorMain.this, "没有上一区域",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 设置对话框确定按钮
		al.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//退出程序，清除保存的AreaId对象信息
				Preferences.cleanUser(VallanorMain.this);
				finish();// 关闭果果农图

			}
		});
		// 显示对话框
		al.show();
	}

	/**
	 * 初始化地图加载
	 */

	public void InitMapView() {
		// When Values.bChangePage is set, the map is only cleared and no location starts.
		// Otherwise location starts only with a network and Values.location == 1; onCreate sets
		// that value and onPause resets it to 0.
		if (Values.bChangePage == false) {
			if (Values.vesion == 0) {
			}
			checkNet = tools.isNetworkAvailable(VallanorMain.this);

			if (checkNet && Values.location == 1) {
				if (mLocationClient != null) {
					// 启动定位
					new Thread(new Runnable() {

						@Override
						public void run() {
							mLocationClient.start();
						}
					}).start();
				}
			} else {
				// With a network but Values.location == 0, nothing happens and the map stays where
				// it was.
				if (checkNet == false) {
					map_progressbar.setVisibility(View.GONE);
					map_progressbar_bg.setVisibility(View.GONE);
					Toast.makeText(this, "当前网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			m_MapView.getMap().clear();
		}
	}

	/**
	 * @param flag
	 * @param mVallanorAreaInfo
	 * @return 获得弹窗
	 */
	private View getInfoWindoView(int flag, final VallanorAreaInfo mVallanorAreaInfo) {

		// Flags 1 and 3 inflate bubbles whose mark_GO text opens CompanyDetailsActivity with the
		// entry serialized under mVallaNorEntity. Flag 2 shows only the info text. Any other flag
		// returns null.
		View view = null;
		if (view == null) {
			// 根据气泡类型初始化气泡
			switch (flag) {

			// 商城气泡1
			case 1:
				view = LayoutInflater.from(this).inflate(R.layout.mark_pop, null);
				TextView textView = (TextView) view.findViewById(R.id.mark_GO);
				textView.setClickable(true);
				TextView mark_info = (TextView) view.findViewById(R.id.mark_infor);
				// The entry travels as the view's tag, and the click handler reads it back from
				// the tag.
				textView.setTag(mVallanorAreaInfo);
				// 点击气泡跳转页面
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 包含了产品信息的果园农图，点击直接进入果园农图
						VallanorAreaInfo ntm = (VallanorAreaInfo) v.getTag();
						Intent intent = new Intent(VallanorMain.this, CompanyDetailsActivity.class);
						Bundle bundle = new Bundle();

						bundle.putSerializable("mVallaNorEntity", ntm);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

				// 设置气泡信息
				mark_info.setText(mVallanorAreaInfo.getInfo());
				break;

			// 商城气泡2
			case 2:

				view = LayoutInflater.from(this).inflate(R.layout.mark_pop_1, null);
				TextView mark_info1 = (TextView) view.findViewById(R.id.mark_infor);

				// 设置气泡信息
				mark_info1.setText(mVallanorAreaInfo.getInfo());
				break;
			// 商城气泡3
			case 3:
				view = LayoutInflater.from(this).inflate(R.layout.mark_pop_2, null);
				TextView cartView = (TextView) view.findViewById(R.id.mark_GO);
				cartView.setClickable(true);
				TextView info = (TextView) view.findViewById(R.id.mark_infor);

				cartView.setTag(mVallanorAreaInfo);
				// 设置气泡点击跳转信息
				cartView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 包含了产品信息的果园农图，点击直接进入果园农图
						VallanorAreaInfo ntm = (VallanorAreaInfo) v.getTag();
						Intent intent = new Intent(VallanorMain.this, CompanyDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mVallaNorEntity", ntm);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				// 设置气泡文本信息
				info.setText(mVallanorAreaInfo.getInfo());
				break;
			}

		}
		return view;
	}

	/**
	 * 监听地图状态变化与标注点击事件
	 */
	public void AddMapListener() {
		// 事件监听
		m_MapView.getMap().setOnMapStatusChangeListener(
				new BaiduMap.OnMapStatusChangeListener() {
					// 手势操作地图，设置地图状态等操作导致地图状态开始改变。
					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {

					}

					// 地图状态改变结束，记录缩放级别与中心点
					@Override
					public void onMapStatusChangeFinish(MapStatus status) {
						// These values are saved after every finished gesture or animation, so
						// Proportion holds the last resting view when a category button sets
						// issave.
						proportion.setZoom_level(status.zoom);
						proportion.setCenter(status.target);
					}

					@Override
					public void onMapStatusChange(MapStatus arg0) {

					}
				});

		// 标注点击事件处理,弹出气泡
		m_MapView.getMap().setOnMarkerClickListener(
				new BaiduMap.OnMarkerClickListener() {
					// ,获取对应点的经纬度
					public boolean onMarkerClick(Marker marker) {

						LatLng ll = marker.getPosition();
						// The anchor is raised 18 pixels in screen space and then converted back
						// to map coordinates, so it sits the same distance above the marker at any
						// zoom. The InfoWindow also gets a y offset of -18.
						Point p = m_MapView.getMap().getProjection()
								.toScreenLocation(ll);
						p.y -= 18;
						llInfo = m_MapView.getMap().getProjection()
								.fromScreenLocation(p);
						double latitude = ll.latitude;
						double longitude = ll.longitude;
						// Reset so that a click on an unmatched marker, or on an entry with an
						// unknown status, shows no window.
						mInfoWindow = null;
						// 循环，获取点击的标注点的经纬度
						for (VallanorAreaInfo mVallanorAreaInfo : Values.listVallanorAreaInfos) {
							// A marker is found by exact equality between its position and the
							// parsed lat and lon of an entry. The first matching entry in
							// Values.listVallanorAreaInfos wins, and the loop stops there even when
							// its status gives no window.
							if (Double.parseDouble(mVallanorAreaInfo.getLat()) == latitude
									&& Double.parseDouble(mVallanorAreaInfo.getLon()) == longitude) {
								// 根据标注点的status设置对应的气泡显示
								if (mVallanorAreaInfo.getStatus().equals("1")) {
									// Status 1 maps to bubble type 3, status 2 to type 1 and
									// status 3 to type 2. Any other status leaves mInfoWindow
									// null.
									mInfoWindow = new InfoWindow(
											getInfoWindoView(3, mVallanorAreaInfo),
											llInfo, -18);
									Log.i("POP_WINDOWS CLICK ","POP 窗口点击类型为 ：商城");
								} else if (mVallanorAreaInfo.getStatus().equals(
										"2")) {
									mInfoWindow = new InfoWindow(
											getInfoWindoView(1, mVallanorAreaInfo),
											llInfo, -18);
									Log.i("POP_WINDOWS CLICK ","POP 窗口点击类型为 ：商城窗口");
								} else if (mVallanorAreaInfo.getStatus().equals(
										"3")) {
									mInfoWindow = new InfoWindow(
											getInfoWindoView(2, mVallanorAreaInfo),
											llInfo, -18);
									Log.i("POP_WINDOWS CLICK ","POP 窗口点击类型为 ：未证用户窗口");
								}
								// 显示气泡,@param infoWindow 要显示的InfoWindow
								if (mInfoWindow != null)
									m_MapView.getMap().showInfoWindow(
											mInfoWindow);
								break;
							}
						}
						return true;
					}
				});
	}

	/*
	 * 加载图片到地图上
	 */
	private void loadingImageByBaiduZoom() {
		
		m_MapView.getMap().clear();// 每次进入之前先清除所有的覆盖物
		BitmapUtils util = new BitmapUtils(this);
		// 获取地图当前的缩放级别
		Log.i("地图缩放级别", String.valueOf(m_MapView.getMap().getMapStatus().zoom));
		
		//通过判断图片标识选择图片的条件来显示要加载的图片
		
		for (VallanorAreaInfo mVallanorAreaInfo : Values.listVallanorAreaInfos) {
			// Each entry's lat and lon strings are parsed, so a non-numeric value throws
			// NumberFormatException and stops drawing the remaining entries.
			LatLng latLng = new LatLng(Double.parseDouble(mVallanorAreaInfo
					.getLat()), Double.parseDouble(mVallanorAreaInfo.getLon()));
			if (mVallanorAreaInfo.getTitle() != null && mVallanorAreaInfo.getTitle() != null) {
				// The icon is looked up by the entry's title and classid. An entry with no bitmap
				// gets no marker; a found icon is scaled by 0.3 before it is placed at the entry's
				// position.
				Bitmap bitmap = com.elrenix.common.BitmapUtils.getBitmap(VallanorMain.this,mVallanorAreaInfo.getTitle(), mVallanorAreaInfo.getClassid());
				if(bitmap!=null){
				Bitmap bitmap1 = com.elrenix.common.BitmapUtils.small(bitmap, 0.3f);
				tools.addMark(bitmap1, m_MapView.getMap(), latLng);
				}
			}

		}

	}
	/**
	 * Builds a request object from fixed proto and SOFTID values plus the static Values.VSoft.
	 */
	public JSONObject JSonPack() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("proto", 105);
		json.put("SOFTID", 1);
		json.put("SOFTNUM", Values.VSoft);
		return json;
	}

	/**
	 * 跳转到详情页面
	 */
	public void GoDetail(View v) {
		Intent intent = new Intent(this, CompanyDetailsActivity.class);
		// The detail page receives the static Values.vallanor_num entity through
		// CompanyDetailsActivity.entityOf, plus this activity's ployid, title, clasid and infoid
		// fields.
		intent.putExtras(CompanyDetailsActivity.entityOf(Values.vallanor_num));
		intent.putExtra("ployid", ployid);
		intent.putExtra("title", title);
		intent.putExtra("clasid", clasid);
		intent.putExtra("infoid", infoid);
		startActivity(intent);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 搜索地图
	 * 
	 * @param v
	 */
	public void goLookFor(View v) {
		// Removes all overlays and passes the button text to the search page through the static
		// Values.main_searchaddress. onActivityResult acts on the reply only when resultCode is 2.
		Intent intent = new Intent(this, SearchPolygon.class);
		m_MapView.getMap().clear();
		Values.main_searchaddress = mButton.getText().toString().trim();
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void Btn_idone(View v) {
		// Each category button asks for the current area's entries under one class id. Setting
		// issave makes the next boundary draw keep the user's current center and zoom. Nothing
		// happens until an area is known.
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6409");
		}

	}

	public void Btn_idtwo(View v) {
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6408");
		}
	}

	public void Btn_idthree(View v) {
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6407");
		}
	}

	public void Btn_idfour(View v) {
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6406");
		}
	}

	public void Btn_idfive(View v) {
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6405");
		}
	}

	public void Btn_idsix(View v) {
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6404");
		}
	}

	public void Btn_idseven(View v) {
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6403");
		}
	}

	public void Re_else(View v) {
		// Works like the numbered category buttons, using its own class id.
		if (tempAreaId != null) {
			proportion.setIssave(true);
			getAreaMessageByAreaIdClassId(tempAreaId.getAreaid(), "6410");
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// Resets the static page flag so the next InitMapView starts location again. It then
		// releases the map view, the location client and the GeoCoder; the client is unregistered,
		// stopped and nulled only if it is still running.
		super.onDestroy();

		// 关闭页面时清除所有缓存
		Values.bChangePage = false;
		m_MapView.getMap().clear();
		finish();// 结束Activity
		m_MapView.onDestroy();
		if(mLocationClient != null && mLocationClient.isStarted()){
			if(mBDLocationListener1 != null){
				mLocationClient.unRegisterLocationListener(mBDLocationListener1);
			}
			mLocationClient.stop();
			mLocationClient = null;
		}

		if (m_Search != null) {
			m_Search.destroy();
			m_Search = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// search_action == 1 clears Values.action, so the reload block below is skipped for this
		// resume.
		if (Values.search_action == 1) {
			Values.action = 0;
			Values.search_action = 0;
		}
		// mainMapFlag forces a uid of -1 for one resume. Otherwise the uid is read again from
		// sp_uid on every resume.
		if (Values.mainMapFlag) {
			Values.uid = -1;
			Values.mainMapFlag = false;
		} else {
			Values.uid = Integer.parseInt(mySharedPreferences.getString(
					"sp_uid", "-1"));
		}
		// The map view is hidden in onPause and shown again here before the map resumes.
		m_MapView.setVisibility(View.VISIBLE);
		m_MapView.onResume();
		tools.deletezoomButton(m_MapView);

		// When another page has set Values.action to 1, the map is zoomed in, a new listener and
		// MapConfig are built, and InitMapView and AddMapListener run again.
		if (Values.action == 1) {
			m_MapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(11.795599f));
			if (Values.search_address_actionflag == 1) {
				mButton.setText("正在跳转....");
				Values.search_address_actionflag = 0;
			}
			mBDLocationListener1 = new MyBDLocationListener();
			new MapConfig(m_MapView.getMap(),mBDLocationListener1,this);
			InitMapView();
			AddMapListener();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_MapView.setVisibility(View.GONE);
		m_MapView.onPause();
		// Keeps InitMapView from starting location again until Values.location is set back to 1.
		// The locate button's location() ignores this flag.
		Values.location = 0;
	}

	public void PopupDismiss(View v) {
		window1.dismiss();
	}

	/**
	 * 进入农图号列表页面
	 * 
	 * @param v
	 */
	public void Re_girester(View v) {

		// The number table page receives the current area serialized under tempAreaId. Before an
		// area is loaded, only a wait message appears.
		if (tempAreaId != null) {
			Intent intent = new Intent(this, VallanorNumTableActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("tempAreaId", tempAreaId);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			Toast.makeText(VallanorMain.this, "区域信息载入中，请耐心等待...",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void quxiao(View v) {
		et_location.setText("");
	}

	public void GoToStore(View v) {
		Intent intent = new Intent(this, StoreHomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Clears Values.action so that coming back from the store does not rerun the reload block
		// in onResume.
		Values.action = 0;
	}

	private String vallanor_number = "";

	public void GoOnEvaluateBad(View v) {
		Intent intent = new Intent(this, MainMapFeedbackActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	/**
	 * Opened by the menu key. The exit button frees Values.bit_img through tools.destoryimg. It
	 * sends com.num.end when Values.numfinsh is 1, and sends com.weiguo.kill when
	 * SearchPolygon.finishcode is 1, resetting that code to 0.
	 */
	public void EvaluateDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.main_map_feedback_dialog_item,
				(ViewGroup) findViewById(R.id.expression));
		// 创建对话框
		AlertDialog.Builder al = new AlertDialog.Builder(this).setView(layout);
		al.setTitle("确认要退出果果农图吗?");
		// 设置对话框取消按钮
		al.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();// 关闭该对话框
			}
		});
		// 设置对话框确定按钮
		al.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				tools.destoryimg(Values.bit_img);
				if (Values.numfinsh == 1) {
					sendBroadcast(new Intent("com.num.end"));
				}
				if (SearchPolygon.finishcode == 1) {
					sendBroadcast(new Intent("com.weiguo.kill"));
					SearchPolygon.finishcode = 0;
				}
			}
		});
		al.show();
	}

	public void GotoClass(View v) {

		// A new focusable, full-width popup is built on every call and shown at the bottom of the
		// window; myWindow holds the latest one.
		View contentView = this.getLayoutInflater().inflate(R.layout.main_map_bottom_popup, null);
		myWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		myWindow.setBackgroundDrawable(new BitmapDrawable());
		myWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	public void GotoMenu(View v) {
		Menu_tools1 meuntools = new Menu_tools1();
		View v1 = this.getLayoutInflater().inflate(R.layout.mainmenu, null);

		// The menu handlers below dismiss dialogmenu first, so they depend on this method having
		// run and set it.
		dialogmenu = meuntools.getMenu(this, v1);
	}

	public void toIntent(String tourl, String title) {
		// Wraps the url and title in an IntentClass and opens it in WebViewActivity under the
		// intentclass key.
		Intent intent = new Intent();
		IntentClass intentclass = new IntentClass();
		intentclass.setTitle(title);
		intentclass.setUrl(tourl);
		Bundle bundle = new Bundle();
		intent.setClass(this, WebViewActivity.class);
		bundle.putSerializable("intentclass", intentclass);
		// 将Bundle对象赋给Intent
		intent.putExtras(bundle);
		startActivity(intent);// 新窗口显示网页
	}

	public void myPerson_method(View v) {
		// myPerson_method and mShortage_method both open the store page with user set to true.
		dialogmenu.dismiss();
		Intent intent = new Intent(this, StoreHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("user", true);
		intent.putExtras(bundle);
		startActivity(intent);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void mShortage_method(View v) {
		dialogmenu.dismiss();
		Intent intent = new Intent(this, StoreHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("user", true);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void MyDialog3() {
		// Login prompt; its only button opens LoginActivity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请先登录");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(VallanorMain.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		builder.create().show();

	}

	public void exit_vallanor(View v) {
		dialogmenu.dismiss();
		exit_exe();

	}

	/**
	 * Static, so every instance of this activity shares the double-press window. exitBy2Click's
	 * timer resets it.
	 */
	private static Boolean isExit = false;

	public void messaging_method(View v) {
		dialogmenu.dismiss();

		Intent intent_message = new Intent(this, CommunityActivity.class);

		startActivity(intent_message);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void GoOnEvaluateGreat(View v) throws JSONException {

		// The rating is sent off the main thread; the value 1 or 2 tells apart the two rating
		// buttons.
		SubmitTask submitTask = new SubmitTask();
		submitTask.execute(jsonPack_submit("1"));
	}

	public void GoOnEvaluateCommon(View v) throws JSONException {

		SubmitTask submitTask = new SubmitTask();
		submitTask.execute(jsonPack_submit("2"));
	}

	/**
	 * doInBackground posts the JSON through tools.GetResult. onPostExecute shows the thank-you
	 * toast whatever string comes back.
	 */
	public class SubmitTask extends AsyncTask<JSONObject, Integer, String> {
		@Override
		protected String doInBackground(JSONObject... params) {
			return tools.GetResult(params[0], VallanorMain.this);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(VallanorMain.this, "感谢你的反馈", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交反馈
	 * 
	 * @param sel_num
	 * @return
	 * @throws JSONException
	 */
	public JSONObject jsonPack_submit(String sel_num) throws JSONException {
		// The object carries the protocol value, empty info and tel fields and the chosen rating.
		// Exceptions from put are only printed, so the object is returned with whatever keys were
		// added before the failure.
		JSONObject json = new JSONObject();
		try {
			json.put("proto", 107);
			json.put("info", "");
			json.put("tel", "");
			json.put("sel_num", sel_num);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 使用邮编查询区域
	 * 
	 * @param zipcode
	 */
	private void searchByZipCode(String zipcode) {
		// Sends the zipcode request with callbacks that do nothing, so the response never changes
		// the map.
		RequestZipCode mRequestZipCode = new RequestZipCode();
		mRequestZipCode.setZipcode(zipcode);
		HttpCommon.getPolygonRegionByZipcode(mRequestZipCode, this,
				new IResult<ResAreaProduct>() {

					@Override
					public void httpResult(ResAreaProduct response) {

					}

					@Override
					public void httpFalid() {

					}
				});
	}

	/**
	 * 百度地图定位
	 */
	class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only hides the progress views and logs; the client keeps running.
			if (location == null) {
				map_progressbar.setVisibility(View.GONE);
				map_progressbar_bg.setVisibility(View.GONE);
				Log.e("当前地理位置空", "---------onReceiveLocation------location is NULL----");
				return;
			} else {
				if (location.equals("")) {
					map_progressbar.setVisibility(View.GONE);
					map_progressbar_bg.setVisibility(View.GONE);
					Toast.makeText(VallanorMain.this, "当前网络不可用",
							Toast.LENGTH_SHORT).show();
				} else {
					// 1.定位数据构建定位数据对象
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(100)
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					// 2.设置定位数据
					m_MapView.getMap().setMyLocationData(locData);

					// The fix is also stored in the static Values.lat, and the camera animates to
					// it.
					LatLng lat = new LatLng(location.getLatitude(),
							location.getLongitude());
					Values.lat = lat;
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(Values.lat);
					m_MapView.getMap().animateMapStatus(u); // 移动到定位点
					if (location.hasRadius()) {// 判断是否有定位精度半径
						float radius = location.getRadius();
					}
					if (location.hasAddr()) {// 如果有定位地址数据数据，获取定位地址数据
						String addr = location.getAddrStr();
						// The address parts feed several statics. For example, province A, city B
						// and district C give Values.address "BC" and LocationValues.address
						// "ABC". The shop name GetLocationName derives from "ABC" goes to both
						// Values.shopName and LocationValues.shopName, and Values.mainMap receives
						// the address and the shop name.
						String city = location.getCity();
						String Lo_district = location.getDistrict();
						String Lo_province = location.getProvince();
						// 城市大厅
						Values.address = city + Lo_district;
						// 果果端地址
						String address = Lo_province + city + Lo_district;
						// 设置定位后的值
						String shopLoacationName = new GetLocationName(
								Lo_province + city + Lo_district).getShopLoacationName();
						Values.shopName = shopLoacationName;
						LocationValues.address = address;
						// 动态采集者地址
						LocationValues.shopName = shopLoacationName;
						Values.shopName = shopLoacationName;
						Values.Saving = 1;
						Values.mainMap.put("address", Values.address);
						Values.mainMap.put("shopname", Values.shopName);
						// 获得定位地址信息
						if(!LocationValues.address.isEmpty())
						mButton.setText(address);
					} // 定位地址信息

					if (location.equals("")) {
						map_progressbar.setVisibility(View.GONE);
						map_progressbar_bg.setVisibility(View.GONE);
						Toast.makeText(VallanorMain.this, "当前网络不可用",
								Toast.LENGTH_SHORT).show();
					} else if (location.getProvince() == null
							|| location.getCity() == null
							|| location.getDistrict() == null) {
						// If province, city or district is missing, the client is unregistered,
						// stopped and set to null, so the next location() call rebuilds it through
						// MapConfig.
						map_progressbar.setVisibility(View.GONE);
						map_progressbar_bg.setVisibility(View.GONE);
						// 关闭定位
						if (mLocationClient != null
								&& mLocationClient.isStarted()) {
							if (mBDLocationListener1 != null) {
								mLocationClient
										.unRegisterLocationListener(mBDLocationListener1);
							}
							mLocationClient.stop();
							mLocationClient = null;
						}
						Toast.makeText(VallanorMain.this, "当前网络状况不好,定位失败!",
								Toast.LENGTH_SHORT).show();
					} else {
						// The trimmed names are kept in fields and handed to hand_location, which
						// stops locating and starts the area lookup. This way one complete fix
						// leads to one area request.
						province = location.getProvince().trim();
						citiy = location.getCity().trim();
						distinct = location.getDistrict().trim();
						Message msg = hand_location.obtainMessage();
						msg.what = 1;
						hand_location.sendMessage(msg);

					}
				}// end else
			}// end else
		}// end recive

	}// end ,定位

	/**
	 * Holds the last camera state and a one-shot flag. Category buttons set issave, and
	 * addAreaBoundary reads the saved view and then clears the flag.
	 */
	private class Proportion {
		private LatLng center;
		private double zoom_level;
		private boolean issave;

		public LatLng getCenter() {
			return center;
		}

		public void setCenter(LatLng center) {
			this.center = center;
		}

		public double getZoom_level() {
			return zoom_level;
		}

		public void setZoom_level(double zoom_level) {
			this.zoom_level = zoom_level;
		}

		public boolean isIssave() {
			return issave;
		}

		public void setIssave(boolean issave) {
			this.issave = issave;
		}

	}

	/**
	 * 响应点击物理退出键事件，实现两次退出功能。
	 */
	private void exitBy2Click() {
		// The first press sets the static flag and schedules a Timer task that clears it after
		// 2000 ms. A second press while the flag is still set finishes the activity and ends the
		// process with System.exit(0).
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出果果", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消刚才执行的任务
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * 添加区域边界线
	 */
	private void addAreaBoundary() {
		// 取得绘制边界点的集合
		List<LatLng> pts = new ArrayList<LatLng>();
		// 遍历区域边界点集合
		if (locations != null && locations.size() > 0) {
			// Needs a non-empty boundary. Without a saved view, the camera zooms to the level from
			// getCenterPoint and animates to the center of the boundary's bounding box. The zoom
			// is applied at once, and the move is animated.
			CenterLatLng loLatLng = getCenterPoint(locations);
			if (proportion.issave == true) {

				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(proportion.getCenter());
				m_MapView
						.getMap()
						.setMapStatus(
								MapStatusUpdateFactory.zoomTo((float) proportion
										.getZoom_level()));
				m_MapView.getMap().animateMapStatus(u);
			} else {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loLatLng
						.getLatlog());
				m_MapView.getMap().setMapStatus(
						MapStatusUpdateFactory.zoomTo((float) loLatLng
								.getMapLevel()));
				m_MapView.getMap().animateMapStatus(u);

			}
			// The flag is consumed here, so later boundary loads fit the camera to the boundary
			// again unless a category button sets it.
			proportion.setIssave(false);

			for (Location lstitem : locations) {
				// 构建一个点对象（百度地图 API 中的点）
				LatLng latLng = new LatLng(
						Double.parseDouble(lstitem.getLat()),
						Double.parseDouble(lstitem.getLon()));
				pts.add(latLng);// 将一个点对象添加到集合中（组成一条线的点集合）
			}
			// 调用绘制方法
			Tools.getInstance().addAreaLine(m_MapView.getMap(), pts);
		}

	}

	/**
	 * Earth radius in meters; GetDistance multiplies the central angle by it.
	 */
	private double EARTH_RADIUS = 6378137;
	
	/**
	 * 根据距离大小设置地图放缩大小
	 * @param distance
	 * @return
	 */
	public double getMapLevelByDistance(double distance){
		// For example, with a distance of 30000 m, the first entry below it is 25000 at index 6. A
		// 1080x1920 screen at density 3 has a diagonal of about 2202.9 px, or 4.59 inches, and
		// 4.59 × 1.1 ≈ 5.05. The result is therefore about 11.05. A distance of 0 or less matches
		// no entry, which gives a main level of 17.
		double secondlevel = 0.0;
		int zoomLevel[] = {2000000,1000000,500000,200000,100000,50000,
				  25000,20000,10000,5000,2000,1000,500,100,50,20,0
				};
		// 第一层取第一个小于距离的级别下标，都不小于时取数组长度
		int mainlevel = zoomLevel.length;
		for(int i = 0; i < zoomLevel.length; i++){
			if(zoomLevel[i]<distance){
				mainlevel = i;
				break;
			}
		}
        // Pixel diagonal divided by 160 times density gives the diagonal in inches, because
        // density is the scale relative to 160 dpi.
        DisplayMetrics metrics = getResources().getDisplayMetrics();  
        float density = metrics.density; 
        int width = metrics.widthPixels;  
        int height = metrics.heightPixels;  
				
		//计算公式：屏幕对角线英寸数乘以1.1
		double secondHeight = Math.sqrt(Math.pow(width,2)+Math.pow(height,2))/(160*density);
		
		secondlevel = secondHeight * 1.1;
		
		return mainlevel+secondlevel;
	}
	
	// 计算两点间的距离
	public double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// is the central angle, then scaled to meters. For example, two points one degree of
		// latitude apart on one meridian give 0.017453 rad, about 111319 m.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000;
		// 获取的距离时米
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * The list must not be empty, because Collections.max and min throw NoSuchElementException on
	 * an empty one; addAreaBoundary checks the size first. The zoom comes from the distance
	 * between the first easternmost and the first westernmost point. The center is the middle of
	 * the bounding box: lats 30 to 32 and lons 110 to 114 give (31, 112).
	 */
	private CenterLatLng getCenterPoint(List<Location> points) {

		// 获得行政区域的经纬度;
		CenterLatLng result = new CenterLatLng();
		List<Double> latdDoubles = new ArrayList<Double>();
		List<Double> lonDoubles = new ArrayList<Double>();
		for (Location point : points) {
			latdDoubles.add(Double.parseDouble(point.getLat()));
			lonDoubles.add(Double.parseDouble(point.getLon()));
		}
		// 获取经纬度的最大值与最小值
		double maxtop = Collections.max(latdDoubles);
		double maxbottom = Collections.min(latdDoubles);
		double maxright = Collections.max(lonDoubles);
		double maxleft = Collections.min(lonDoubles);
		Location rightPoint = null;
		Location leftPoint = null;
		for (Location point : points) {
			if (Double.parseDouble(point.getLon()) == maxright) {
				rightPoint = point;
				break;
			}
		}

		for (Location point : points) {
			if (Double.parseDouble(point.getLon()) == maxleft) {
				leftPoint = point;
				break;
			}
		}

		// 获取两个点的距离;
		double juli = GetDistance(Double.parseDouble(rightPoint.getLat()),
				Double.parseDouble(rightPoint.getLon()),
				Double.parseDouble(leftPoint.getLat()),
				Double.parseDouble(leftPoint.getLon()));
		// 获取地图的放缩值
		result.setMapLevel(getMapLevelByDistance(juli));

		double topbottom = (maxtop - maxbottom) / 2;
		double leftright = (maxright - maxleft) / 2;
		LatLng latLng = new LatLng(maxbottom + topbottom, maxleft + leftright);
		result.setLatlog(latLng);
		return result;
	}

	/**
	 * Result of getCenterPoint: the camera target and the zoom level for it.
	 */
	class CenterLatLng {
		LatLng latlog;
		double mapLevel;

		public double getMapLevel() {
			return mapLevel;
		}

		public void setMapLevel(double mapLevel) {
			this.mapLevel = mapLevel;
		}

		public LatLng getLatlog() {
			return latlog;
		}

		public void setLatlog(LatLng latlog) {
			this.latlog = latlog;
		}

	}

	/**
	 * 获取当前区域边界
	 */
	private void searchBoundary(String areaid) {
		// Progress stays visible until the boundary response arrives. A success replaces locations
		// and draws the line through addAreaBoundary; a failure only hides progress.
		AreaId areaId = new AreaId();
		areaId.setAreaid(areaid);
		map_progressbar.setVisibility(View.VISIBLE);
		map_progressbar_bg.setVisibility(View.VISIBLE);
		HttpCommon.getAreaBoundary(areaId, this, new IResult<ResLocaltion>() {

			@Override
			public void httpResult(ResLocaltion response) {
				map_progressbar.setVisibility(View.GONE);
				map_progressbar_bg.setVisibility(View.GONE);
				Locations lts = response.getData();
				locations = lts.getLocation();
				// 添加区域边界线
				addAreaBoundary();
			}

			@Override
			public void httpFalid() {
				map_progressbar.setVisibility(View.GONE);
				map_progressbar_bg.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 根据区域ID加载农图信息列表
	 * 
	 * @param areaid
	 */
	private void getAreaMessageByAreaIdClassId(String areaid, String classid) {
		// Progress stays visible until the response arrives. An empty or null result clears the
		// overlays and redraws only the boundary, and leaves the previous list in
		// Values.listVallanorAreaInfos.
		RequestAreaClass mRequestAreaClass = new RequestAreaClass(classid,
				areaid);
		map_progressbar.setVisibility(View.VISIBLE);
		map_progressbar_bg.setVisibility(View.VISIBLE);
		HttpCommon.getNtListByClass(mRequestAreaClass, this,
				new IResult<ResAreaProduct>() {

					@Override
					public void httpResult(ResAreaProduct response) {
						map_progressbar.setVisibility(View.GONE);
						map_progressbar_bg.setVisibility(View.GONE);
						VallanorInfo mVallanorInfo = response.getData();
						if (mVallanorInfo.getNt() == null
								|| mVallanorInfo.getNt().size() <= 0) {
							m_MapView.getMap().clear();
							// 调用查询区域边界
							searchBoundary(tempAreaId.getAreaid());
							Toast.makeText(VallanorMain.this, "该类别下无信息",Toast.LENGTH_LONG).show();
						} else {
							Values.listVallanorAreaInfos.clear();
							m_MapView.getMap().clear();
							for (VallanorAreaInfo mVallanorAreaInfo : mVallanorInfo.getNt()) {
								Values.listVallanorAreaInfos.add(mVallanorAreaInfo);
							}
							loadingImageByBaiduZoom();

							// 调用查询区域边界
							searchBoundary(tempAreaId.getAreaid());
						}
					}

					@Override
					public void httpFalid() {
						map_progressbar.setVisibility(View.GONE);
						map_progressbar_bg.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * On load, adds a marker with the loaded bitmap at every entry whose flag_ss, flag_s, flag_m
	 * or flag_mm equals the loaded uri, so an image shared by several entries marks each of them.
	 * Progress and failures are ignored.
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {

		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			for (VallanorAreaInfo mAreaInfo : Values.listVallanorAreaInfos) {
				if (uri.equals(mAreaInfo.getFlag_ss())
						|| uri.equals(mAreaInfo.getFlag_s())
						|| uri.equals(mAreaInfo.getFlag_m())
						|| uri.equals(mAreaInfo.getFlag_mm())) {
					LatLng latLng = new LatLng(Double.parseDouble(mAreaInfo
							.getLat()), Double.parseDouble(mAreaInfo.getLon()));
					tools.addMark(bitmap, m_MapView.getMap(), latLng);
				}
			}
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 2 with extras is handled. Any other result leaves the map as goLookFor
		// left it, with its overlays removed.
		if (resultCode == 2 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				vallanor_number = "";
				// 保存上一区域ID
				if (tempAreaId != null) {
					// Keeps the current area as the previous one before replacing it; a first
					// search leaves cacheAreaId null.
					cacheAreaId = tempAreaId;
				}
				tempAreaId = (AreaId) bundle.getSerializable("areaid");
				Preferences.saveAreaId(VallanorMain.this, tempAreaId);
				// 设置定位内容
				LocationValues.address = bundle.getString("address");
				vallanor_number = bundle.getString("vallanor_num");
				if(!LocationValues.address.isEmpty())
				mButton.setText(LocationValues.address);
				map_progressbar.setVisibility(View.GONE);
				map_progressbar_bg.setVisibility(View.GONE);
				// A non-empty vallanor_num means products are looked up by that number. Otherwise
				// they are looked up for the newly chosen area.
				if (!StringUtils.isEmpty(vallanor_number)) {
					VallaNorNumber vallaNorNumber = new VallaNorNumber();
					vallaNorNumber.setVallanor_num(vallanor_number);
					HttpCommon.getProductByNutuNumber(vallaNorNumber,
							VallanorMain.this, iResAreaProductResult);
				} else {
					// 调用请求区域内农图信息
					HttpCommon.getProductByClassAreaId(tempAreaId,
							VallanorMain.this, iResAreaProductResult);
				}
			}
		}

	}

}// 类结束
