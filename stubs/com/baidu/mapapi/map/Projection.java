package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Projection: maps points to screen pixels and back, linearly
 * around the centre of the map view (256 * 2^zoom pixels for 360 degrees).
 */
public class Projection {
	private final MapStatus status;
	private final int centreX;
	private final int centreY;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		centreX = width / 2;
		centreY = height / 2;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = pixelsPerDegree();
		return new Point((int) Math.round(centreX + (point.longitude - status.target.longitude) * scale),
				(int) Math.round(centreY - (point.latitude - status.target.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = pixelsPerDegree();
		return new LatLng(status.target.latitude - (point.y - centreY) / scale,
				status.target.longitude + (point.x - centreX) / scale);
	}
}
