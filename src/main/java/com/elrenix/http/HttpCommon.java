/*
 * Wraps each backend call in a static method that posts a request object as JSON through
 * HttpUtil.GsonPostRequest and hands the parsed answer to an IResult callback. Every method builds
 * its own anonymous RequestCallBack. On success it logs the raw body, parses it with Gson into the
 * response class tied to that endpoint and calls httpResult. On failure it shows a long Toast and
 * calls httpFalid. The class keeps no state, and every method returns at once, so the caller
 * learns the outcome only through the IResult it passed in.
 */
package com.elrenix.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elrenix.entity.Area;
import com.elrenix.entity.AreaId;
import com.elrenix.entity.VallaNorNumber;
import com.elrenix.entity.RequestAreaClass;
import com.elrenix.entity.RequestByWords;
import com.elrenix.entity.RequestZipCode;
import com.elrenix.entity.ResAreaId;
import com.elrenix.entity.ResAreaProduct;
import com.elrenix.entity.ResLocaltion;
import com.elrenix.entity.ResVallaNorClass;
import com.elrenix.entity.ResVallaNorCompanyList;
import com.elrenix.entity.ResponseVallanorAloneInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Http请求的公共类
 * 
 */
public class HttpCommon {

	/**
	 * 查看本地信息的接口
	 */
	public static void getMapByZipCode(Area request_area, final Context context,
			final IResult<ResAreaId> iresult) {
		// Posts the Area to the zip-code map endpoint and expects a ResAreaId back.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getMapByZipCode, request_area,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Exceptions from parsing or from the caller's httpResult stop here after
						// being printed; httpFalid is called only from onFailure, when xUtils
						// reports a transport error.
						try {
							Gson gson = new Gson();
							// The raw body is logged under the "HTTP" tag before parsing, so a
							// reply that fails to parse can still be read in the log.
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResAreaId responseBase = gson.fromJson(responseInfo.result,
									ResAreaId.class);
							// httpResult runs inside the try, so an exception thrown by the
							// caller's handler lands in the same catch as a parse error.
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						// The Toast is shown before httpFalid, so the user sees the network-error
						// message whatever the caller's failure handler does; the Context is used
						// only here.
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	/**
	 * 根据农图编号查询农图包的接口
	 */
	public static void getProductByNutuNumber(VallaNorNumber vallaNorNumber, final Context context,
			final IResult<ResAreaProduct> iresult) {
		// Searches by VallaNor number through NONGTI_SRERCH, whose route is getVallanorNumlist;
		// the reply is parsed as ResAreaProduct.
		HttpUtil.GsonPostRequest(RequestAppInterface.NONGTI_SRERCH, vallaNorNumber,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResAreaProduct responseBase = gson.fromJson(responseInfo.result,
									ResAreaProduct.class);
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	/**
	 * 根据产品分类提交农图包请求接口
	 */
	public static void getProductByClassAreaId(AreaId request_area, final Context context,
			final IResult<ResAreaProduct> iresult) {
		// Posts the AreaId to getAreaProduceList. ResAreaProduct is also the result type of the
		// number, zip-code and class searches, so one IResult<ResAreaProduct> can serve all four.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getAreaProduceList, request_area,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResAreaProduct responseBase = gson.fromJson(responseInfo.result,
									ResAreaProduct.class);
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	
	/**
	 * 公司列表请接口
	 */
	public static void getCompanyList(RequestByWords mrByWords, final Context context,
			final IResult<ResVallaNorCompanyList> iresult) {
		// Sends the RequestByWords object as the body and parses the reply as
		// ResVallaNorCompanyList.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getCompanyList, mrByWords,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResVallaNorCompanyList responseBase = gson.fromJson(responseInfo.result,
									ResVallaNorCompanyList.class);
							// As elsewhere, a reply whose JSON names do not match
							// ResVallaNorCompanyList still parses, but the unmatched fields keep
							// their Java defaults.
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	/**
	 * 获取农图分类的接口
	 */
	public static void getVallanorAllClass(final Context context,
			final IResult<ResVallaNorClass> iresult) {
		// Uses the bodyless overload of GsonPostRequest, so only the URL goes to the server and
		// the method takes no request object.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getVallanorAllClass,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResVallaNorClass responseBase = gson.fromJson(responseInfo.result,
									ResVallaNorClass.class);
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	
	/**
	 * 根据邮编提交农图包请求接口
	 */
	public static void getPolygonRegionByZipcode(RequestZipCode requestZipCode, final Context context,
			final IResult<ResAreaProduct> iresult) {
		// The zip-code polygon query is parsed as ResAreaProduct, not as a location type, so the
		// reply must use that class's field names for Gson to fill it.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getPolygonRegionByZipcode, requestZipCode,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResAreaProduct responseBase = gson.fromJson(responseInfo.result,
									ResAreaProduct.class);
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						// This failure path behaves like every other in the class: a fixed
						// message, with no detail from error or msg.
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	
	/**
	 * 获取经纬度信息的接口
	 */
	public static void getAreaBoundary(AreaId request_area, final Context context,
			final IResult<ResLocaltion> iresult) {
		// Takes the same AreaId type as getProductByClassAreaId, so one AreaId instance can drive
		// both the product list and the boundary lookup; the reply is parsed as ResLocaltion.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getAreaBoundary, request_area,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResLocaltion responseBase = gson.fromJson(responseInfo.result,
									ResLocaltion.class);
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	/**
	 * 根据分类提交农图包请求接口
	 */
	public static void getNtListByClass(RequestAreaClass mRequestAreaClass, final Context context,
			final IResult<ResAreaProduct> iresult) {
		// Posts the RequestAreaClass to getNtListByClass and again parses into the shared
		// ResAreaProduct.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getNtListByClass, mRequestAreaClass,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResAreaProduct responseBase = gson.fromJson(responseInfo.result,
									ResAreaProduct.class);
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						iresult.httpFalid();
						
					}
				});
	}
	
	/**
	 * 根据特定农图包编号获取特定的农图包的信息
	 */
	public static void getNtAloneInfo(VallaNorNumber mVallaNorNumber, final Context context,
			final IResult<ResponseVallanorAloneInfo> iresult) {
		// Takes the same VallaNorNumber type as getProductByNutuNumber but calls a different
		// endpoint and parses into ResponseVallanorAloneInfo.
		HttpUtil.GsonPostRequest(RequestAppInterface.PATH_getNtAloneInfo, mVallaNorNumber,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							Log.i("HTTP", "respone data is [ " +responseInfo.result+ " ]");
							
							ResponseVallanorAloneInfo responseBase = gson.fromJson(responseInfo.result,
									ResponseVallanorAloneInfo.class);
							iresult.httpResult(responseBase);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						// httpFalid takes no arguments, so the xUtils error and msg never reach
						// the caller.
						iresult.httpFalid();
						
					}
				});
	}
	
}
