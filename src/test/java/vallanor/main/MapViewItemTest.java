/*
 * Exercises the single-company map screen by filling the static lists in Values before the
 * activity starts, then reading markers, polygons, icons and the info window off the map. feed
 * builds one company entry and returns its four bitmaps, so the tests can check the marker icon by
 * identity with assertSame.
 */
package vallanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import statics.Values;
import vallanor.change.num.activity.CompanyDetailsActivity;

/** The single-marker map, fed as its lists would be (nothing in the app fills them). */
public class MapViewItemTest extends AppTestCase {

	/** The map's pictures of company 7, its four icons returned; the search's own pictures empty. */
	private static Bitmap[] feed(int searchArea) {
		// The keys are the ones the screen reads: four icon sizes, the polygon id and the
		// position; polyid 7 matches the Mark_polyid set below.
		Map<String, Object> company = new HashMap<String, Object>();
		Bitmap[] icons = new Bitmap[4];
		String[] names = { "ssimg", "simg", "mimg", "mmimg" };
		for (int i = 0; i < 4; i++) {
			icons[i] = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			company.put(names[i], icons[i]);
		}
		company.put("polyid", "7");
		company.put("lat", new LatLng(34.2365, 108.9480));
		// These lists are static and outlive each test, so they are cleared before the one company
		// is added.
		Values.bit_img.clear();
		Values.bit_img.add(company);
		Values.bit_img_search.clear();
		Values.Search_area = searchArea;
		Values.Mark_polyid = 7;
		return icons;
	}

	@Test
	public void aSearchWithoutItsOwnPicturesMarksTheCompanyFromTheMapsPictures() {
		Bitmap[] icons = feed(1);
		MapViewItem item = Robolectric.setupActivity(MapViewItem.class);
		BaiduMap map = ((MapView) item.findViewById(R.id.mapview_scan)).getMap();
		assertEquals(1, map.getMarkers().size());
		// With a search area set but no search pictures, the marker still takes the map's mmimg
		// bitmap.
		assertSame(icons[3], map.getMarkers().get(0).getIcon().getBitmap());
		// Resetting the static flag keeps the next test from starting in search mode.
		Values.Search_area = 0;
	}

	@Test
	public void showsTheMarkedCompanyWithItsDistanceAndInfoThatOpensIt() {
		Bitmap[] icons = feed(0);
		Values.lat = new LatLng(34.2230, 108.9480);
		Values.listareanew.clear();
		// These three points become the single boundary polygon counted below.
		Values.listareanew.addAll(Arrays.asList(new LatLng(34.2, 108.9), new LatLng(34.3, 108.9), new LatLng(34.3, 109.0)));
		Values.item_info = "苹果园";

		MapViewItem item = Robolectric.setupActivity(MapViewItem.class);
		BaiduMap map = ((MapView) item.findViewById(R.id.mapview_scan)).getMap();
		assertEquals("1.0公里", ((TextView) item.findViewById(R.id.km)).getText().toString());
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals(34.2365, marker.getPosition().latitude, 0);
		assertSame(icons[3], marker.getIcon().getBitmap());
		assertEquals(1, map.getPolygons().size());

		// Zooming out to level 8 swaps the marker to the smaller simg bitmap while the boundary
		// stays.
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(8));
		assertSame(icons[1], map.getMarkers().get(0).getIcon().getBitmap());
		assertEquals(1, map.getPolygons().size());

		map.performMarkerClick(map.getMarkers().get(0));
		assertEquals("苹果园", ((TextView) map.getInfoWindow().getView().findViewById(R.id.mark_infor)).getText().toString());
		map.getInfoWindow().getView().performClick();
		assertEquals(CompanyDetailsActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
		// Tapping the info window opens the company and also closes the window.
		assertNull(map.getInfoWindow());
	}
}
