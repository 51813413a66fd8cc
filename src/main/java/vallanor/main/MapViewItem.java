/*
 * A screen that shows a Baidu map. The title and the distance label each get a tenth of the
 * display height, and the map fills the rest. Zoom buttons are removed and the zoom is set to 13.
 * MapView_itemTools.getMark then receives the map, this activity and the distance label. The
 * activity finishes in onPause, so leaving it closes the screen.
 */
package vallanor.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.main.GuoGuoVallaNor.R;

import vallanor.main.tool.MapView_itemTools;
import vallanor.main.tool.Tools;

public class MapViewItem extends Activity {
	private MapView m_mapview;
	private BaiduMap m_baidumap;
	private MapView_itemTools maptools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview_item);
		
		m_mapview = (MapView) findViewById(R.id.mapview_scan);
		m_baidumap = m_mapview.getMap();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		TextView tv_km = (TextView) findViewById(R.id.km);
		TextView tv_title = (TextView) findViewById(R.id.tv_mapitem);
		RelativeLayout.LayoutParams titleparms = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
		// Integer division comes first; for example, a height of 1925 gives 1925/10*1 = 192
		// pixels.
		titleparms.height = (display.getHeight() / 10 * 1);
		RelativeLayout.LayoutParams km_params = (RelativeLayout.LayoutParams) tv_km.getLayoutParams();
		km_params.height = (display.getHeight() / 10 * 1);
		RelativeLayout.LayoutParams mapparams = (RelativeLayout.LayoutParams) m_mapview.getLayoutParams();
		// Continuing the example, 1925 - 192 - 192 leaves 1541 pixels for the map.
		mapparams.height = display.getHeight() - titleparms.height - km_params.height;
		tv_title.setText("地理位置");
		Tools tools = Tools.getInstance();
		tools.deletezoomButton(m_mapview);
		m_baidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(13.0f));
		maptools = MapView_itemTools.getmapitem_tools();
		maptools.getMark(m_baidumap, this, tv_km);
	}

	public void map_back(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means the screen cannot be resumed after it is sent to the
		// background.
		finish();
	}

}
