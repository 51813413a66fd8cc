/*
 * Helps the console driver read and tap the Baidu map. Markers carry no name of their own, so each
 * one is matched to an entry of Values.listVallanorAreaInfos by latitude and longitude, and that
 * entry's title names it. describe prints a map's status, markers, polygons and info window, and
 * tapMarker finds the first shown map with a marker of the given title and clicks it.
 */
package com.main.start;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolygonOptions;
import com.elrenix.entity.VallanorAreaInfo;

import java.util.List;

import statics.Values;

/** What the start shows and taps of the map stand-in: markers are named by the title of the company at their place. */
final class MapViews {

	private MapViews() {
	}

	static String title(Marker marker) {
		for (VallanorAreaInfo info : Values.listVallanorAreaInfos) {
			// The comparison uses ==, so a marker matches only when its coordinates equal the
			// parsed strings exactly; otherwise its name is "?".
			if (Double.parseDouble(info.getLat()) == marker.getPosition().latitude
					&& Double.parseDouble(info.getLon()) == marker.getPosition().longitude) {
				return info.getTitle();
			}
		}
		return "?";
	}

	/**
	 * Returns null for any view that is not a MapView, and Start.screen then prints no map lines
	 * for it.
	 */
	static String describe(View view) {
		if (!(view instanceof MapView)) {
			return null;
		}
		BaiduMap map = ((MapView) view).getMap();
		StringBuilder out = new StringBuilder("    status " + map.getMapStatus() + "\n");
		for (Marker marker : map.getMarkers()) {
			out.append("    marker \"").append(title(marker)).append("\" at ").append(marker.getPosition()).append('\n');
		}
		for (PolygonOptions polygon : map.getPolygons()) {
			out.append("    polygon of ").append(polygon.getPoints().size()).append(" points\n");
		}
		if (map.getInfoWindow() != null) {
			out.append("    info window at ").append(map.getInfoWindow().getPosition()).append('\n');
		}
		return out.toString();
	}

	/**
	 * Searches the windows in the order given (Start passes them topmost first) and clicks the
	 * first marker with that title. Returns false when no shown map has such a marker.
	 */
	static boolean tapMarker(List<View> roots, String title) {
		for (View root : roots) {
			MapView mapView = find(root);
			if (mapView == null) {
				continue;
			}
			for (Marker marker : mapView.getMap().getMarkers()) {
				if (title.equals(title(marker))) {
					return mapView.getMap().performMarkerClick(marker);
				}
			}
		}
		return false;
	}

	private static MapView find(View view) {
		if (view instanceof MapView) {
			return (MapView) view;
		}
		// Only visible groups are searched. The MapView check comes first, so a root that is
		// itself a map is found whatever its visibility.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MapView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
