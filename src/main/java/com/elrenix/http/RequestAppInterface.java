/*
 * Holds the backend URLs as string constants, each built by appending a route to HTTP_DOMAIN.
 */
package com.elrenix.http;

public class RequestAppInterface {
	/**
	 * Every URL below starts with this value, so changing it moves all endpoints at once.
	 */
	public final static String HTTP_DOMAIN = "http://api.example";
	/**
	 * These index.php URLs pick a route through the m, c and a query parameters, while the later
	 * entries use plain paths under ntserver, location or vallanor.
	 */
	public final static String PATH_CLASSAREA = HTTP_DOMAIN + "/index.php?m=mall&c=vallanor&a=init";
	public final static String PATH_NONGTUNUMBER = HTTP_DOMAIN + "/index.php?m=mall&c=company&a=init";
	public final static String PATH_USER = HTTP_DOMAIN + "/index.php?m=mall&c=user&a=init";
	/**
	 * Ends with "userid=", so a caller must append the user id to get a complete URL.
	 */
	public final static String PATH_SHOPCAR = HTTP_DOMAIN + "/index.php?m=mall&c=cart&a=cart_list&userid=";
	public final static String PATH_AREASHOPING = HTTP_DOMAIN + "/index.php?m=mall&c=areashop&a=init";
	
	public final static String PATH_USERLOGIN = HTTP_DOMAIN + "/ntserver/login";
	public final static String PATH_REGISTER = HTTP_DOMAIN + "/ntserver/register";
	public final static String PATH_GETVERCODE = HTTP_DOMAIN + "/ntserver/getVerifyCode";
	public final static String PATH_modifyPassword = HTTP_DOMAIN + "/ntserver/resetPassword";
	/**
	 * HttpCommon posts to this constant and to each one from here through PATH_getNtAloneInfo,
	 * plus NONGTI_SRERCH.
	 */
	public static final String PATH_getMapByZipCode = HTTP_DOMAIN + "/location/getMapByZipCode";
	public static final String PATH_getCompanyList = HTTP_DOMAIN + "/vallanor/getCompanyList";

	public static final String PATH_getAreaProduceList = HTTP_DOMAIN + "/vallanor/getAreaProduceList";
	public static final String PATH_getVallanorAllClass = HTTP_DOMAIN + "/vallanor/getVallanorAllClass";
	public static final String PATH_getPolygonRegionByZipcode = HTTP_DOMAIN + "/location/getPolygonRegionByZipcode";
	public static final String PATH_getAreaBoundary = HTTP_DOMAIN + "/location/getAreaBoundary";
	public static final String PATH_getNtListByClass = HTTP_DOMAIN + "/vallanor/getNtListByClass";
	public static final String PATH_getNtAloneInfo = HTTP_DOMAIN + "/vallanor/getNtAloneInfo";
	
	//农图搜索
	public static final String NONGTI_SRERCH = HTTP_DOMAIN + "/vallanor/getVallanorNumlist";
}
