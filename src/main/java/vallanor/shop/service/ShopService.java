/*
 * Static helpers that each build a JSON request holding a numeric proto code and, depending on the
 * call, Values.pcode, a user id or item ids. Each appends the JSON text to HttpInterface.HTTP_IP,
 * sends a GET, and on HTTP 200 reads the whole body through getIs and parses it with org.json. The
 * parsed data comes back as bean lists, a DetailBean or an int ret code. Several parsers also
 * write counts, titles and paths into static fields of Values, StoreHomeFragment, ShopList and
 * HomeSearchActivity, so callers should read those fields only after the call returns. A non-200
 * status gives null, 0 or, for getKeyWords, nothing, while network and JSON errors propagate as
 * exceptions; getWebImage instead copies a remote image into a cache directory.
 */
package vallanor.shop.service;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vallanor.shop.activity.HomeSearchActivity;
import vallanor.shop.activity.ShopList;
import vallanor.shop.been.Addresses;
import vallanor.shop.been.Campany;
import vallanor.shop.been.CategrayBean;
import vallanor.shop.been.CollectionList;
import vallanor.shop.been.DetailBean;
import vallanor.shop.been.ListBean;
import vallanor.shop.fragment.StoreHomeFragment;
import vallanor.tools.HttpInterface;
import vallanor.tools.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

import statics.Values;

/**
 * Holds no instance state: every method is static, and each network method opens a new
 * HttpURLConnection per call, so calls share only the static fields they write.
 */
public class ShopService {
		
	/**
	 * Returns the four ad strings in the order ads_01 to ads_04, or null when the status is not
	 * 200; only a connect timeout is set here.
	 */
	public static List<String> getImage() throws Exception
	{
		JSONObject json=new JSONObject();
		 json.put("proto", 111);
		 json.put("pcode", Values.pcode);
		 URL uri=new URL(HttpInterface.HTTP_IP+json);
		HttpURLConnection conn=(HttpURLConnection) uri.openConnection();
		conn.setConnectTimeout(5000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			return json_image(conn.getInputStream());
		}
		 return null;
	}

	/**
	 * Besides the returned list, this fills Values.title[0..3] and three StoreHomeFragment fields
	 * from the same response, so Values.title must already hold at least four slots. A missing key
	 * throws JSONException partway through, so fields written before it keep their new values.
	 */
	private static List<String> json_image(InputStream is) throws Exception {
		List<String> json_image=new ArrayList<String>();
		String result=getIs(is);
		System.out.println("===得到解析数据result===="+result);
		JSONObject myJson=new JSONObject(result);
		json_image.add(myJson.getString("ads_01"));
		json_image.add(myJson.getString("ads_02"));
		json_image.add(myJson.getString("ads_03"));
		json_image.add(myJson.getString("ads_04"));
		Values.title[0]=myJson.getString("ads_title_01");
		Values.title[1]=myJson.getString("ads_title_02");
		Values.title[2]=myJson.getString("ads_title_03");
		Values.title[3]=myJson.getString("ads_title_04");
		StoreHomeFragment.promise=myJson.getString("promise");
		StoreHomeFragment.icon_path=myJson.getString("areahead_pic");
		StoreHomeFragment.write=myJson.getString("write_pic");
		return json_image;
	}

	public static Uri getWebImage(String path,File cacheDir) throws Exception 
	{
		Uri uri=null;
		File localFile=new File(cacheDir,MD5.getMD5(path)+path.substring(path.lastIndexOf(".")));
		// The suffix is taken from the URL, so it can contain separators. '.png/../../f' resolves
		// outside cacheDir and '.a/b' lands in a subdirectory, and because only the direct
		// canonical parent is compared, both cases return null and nothing is written.
		if (!cacheDir.getCanonicalFile().equals(localFile.getCanonicalFile().getParentFile())) {
			return null;
		}
		// Any existing file is taken as a complete cached copy; its size and age are not checked.
		if (localFile.exists()) {
			System.out.println("-----------缓存存在--------");
			uri=Uri.fromFile(localFile);
		}else {
			System.out.println("-----------缓存不存在----------");
			HttpURLConnection conn=(HttpURLConnection) new URL(path).openConnection();
			  conn.setConnectTimeout(6000);
			  conn.setRequestMethod("GET");
			  if (conn.getResponseCode()==200) {
				  System.out.println("========拿到路径，开始解析图片========");
				  // Creates the cache directory on first use. A false result when the directory
				  // already exists is ignored, and a real failure shows up as
				  // FileNotFoundException from the stream below.
				  cacheDir.mkdirs();
				  // The output stream is opened before the try, so it always exists when the
				  // finally block closes it.
				  FileOutputStream fos=new FileOutputStream(localFile);
				  InputStream is=null;
				  // Set only after the copy loop reaches end of stream; the finally block reads it
				  // to tell a finished copy from an interrupted one.
				  boolean done=false;
				  try {
				  System.out.println("=======分割线======================");
				  is=conn.getInputStream();
				  System.out.println(is+"======获取流了。。。。。。=====");
				  // Copies in 1024-byte chunks and writes only len bytes each pass, so a short
				  // last read adds no stale buffer bytes.
				  byte buffer[]=new byte[1024];
				  int len;
				  while ((len=is.read(buffer))!=-1) {
					fos.write(buffer,0,len);
				}
				  done=true;
				  } finally {
				 if (is!=null) {
					is.close();
				 }
				fos.close();
				// a broken download leaves no partial file that a later call would take as cached
				if (!done) {
					localFile.delete();
				}
				  }
				System.out.println(Uri.fromFile(localFile)+"======uri路径，，，，，=====");
				 // Returns at once, so the uri variable only serves the cached branch and the
				 // non-200 branch.
				 return Uri.fromFile(localFile);
			 }else {
				  // A non-200 response creates no file, so the next call for the same path tries
				  // the download again.
				  uri=null;
			 }
		}
		 
		return uri;
	}

	/**
	 * Returns ListBean entries sorted by clasid, or null on a non-200 status. Unlike the other
	 * requests, this one sets a read timeout rather than a connect timeout.
	 */
	public static List<ListBean> getData() throws Exception
	{
		 JSONObject json=new JSONObject();
		 json.put("proto", 136);
		 json.put("pcode", Values.pcode);
		URL url=new URL(HttpInterface.HTTP_IP+json);
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setReadTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 return json_data(conn.getInputStream());
		 }
		return null;
	}

	/**
	 * Side effects are that StoreHomeFragment.count gets the response count and Values.shopName is
	 * copied into Values.shopname_test. oldprice and newprice are read with getInt, so a
	 * fractional value such as 12.5 is coerced to 12.
	 */
	private static List<ListBean> json_data(InputStream is) throws Exception {
		List<ListBean> json_data=new ArrayList<ListBean>();
		String result=getIs(is);
		System.out.println("=============json_datarusult==========\n"+result);
		JSONObject myjson=new JSONObject(result);
		StoreHomeFragment.count=myjson.getInt("count");//商品总数
		JSONArray myJsonArr=myjson.getJSONArray("AInfo");
		for (int i = 0; i < myJsonArr.length(); i++) {
			ListBean bean=new ListBean();
			JSONObject myJsonItem=myJsonArr.getJSONObject(i);
			bean.setClasid(myJsonItem.getInt("clasid"));
			bean.setGid(myJsonItem.getInt("gid"));
			bean.setSid(myJsonItem.getInt("sid"));
			bean.setOldprice(myJsonItem.getInt("oldprice"));
			bean.setNewprice(myJsonItem.getInt("newprice"));
			bean.setStore(myJsonItem.getString("store"));
			bean.setName(myJsonItem.getString("name"));
			bean.setUnit(myJsonItem.getString("unit"));
			json_data.add(bean);
			System.out.println(Values.list_shop_recommend.size()+"=======list.size()--list.size()===========");
		}
		// Orders items by ascending clasid. Collections.sort is stable, so items sharing a clasid
		// keep the order the server sent them.
		Collections.sort(json_data, new Comparator<ListBean>() {
			@Override
			public int compare(ListBean bean1,ListBean bean2) {
				return bean1.getClasid().compareTo(bean2.getClasid());
			}
		});
		for (ListBean u: json_data) {
			System.out.println(u.getName()+"===="+u.getClasid()+"-------"+u.getStore()+"====u.getName()===jiegou=");
		}
		Values.shopname_test=Values.shopName;
		return json_data;
	}

	/**
	 * Requests page ipage of category clasid and returns CategrayBean entries, or null on a
	 * non-200 status.
	 */
	public static List<CategrayBean> getCategryData(int clasid,int offset, int max,int ipage) throws Exception
	{
		 JSONObject json=new JSONObject();
		 json.put("proto", 112);
		 json.put("pcode", Values.pcode);
		 json.put("clasid", clasid);
		 json.put("ipage",ipage );
		 URL uri=new URL(HttpInterface.HTTP_IP+json);
		HttpURLConnection conn=(HttpURLConnection) uri.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 System.out.println("=======解析开始======");
			 return json_categrayData(conn.getInputStream());
		 }
		return null;
	}

	private static List<CategrayBean> json_categrayData( InputStream is) throws Exception {
		List<CategrayBean> json_categrayData=new ArrayList<CategrayBean>();
		String result=getIs(is);
		System.out.println(result+"=========结果信息========");
		JSONObject myJson=new JSONObject(result);
		 // The item total goes to ShopList.number and the page count from itotal goes to
		 // ShopList.maxpage, where paging code can read them after this call.
		 ShopList.number=myJson.getInt("count");//商品总数
		 ShopList.maxpage=myJson.getInt("itotal");/////总页数
		JSONArray myJsonArr=myJson.getJSONArray("AInfo");
		for (int i = 0; i < myJsonArr.length(); i++) {
			CategrayBean bean=new CategrayBean();
			JSONObject myJsonItem=myJsonArr.getJSONObject(i);
			bean.gid=myJsonItem.getInt("gid");
			bean.sid=myJsonItem.getInt("sid");
			bean.name=myJsonItem.getString("name");
			bean.store = myJsonItem.getString("store");
			bean.detail=myJsonItem.getString("detail");
			bean.pic=myJsonItem.getString("pic");
			bean.unit=myJsonItem.getString("unit");
			// Price is read as a double here, while json_data reads its prices as int.
			bean.price=myJsonItem.getDouble("price");
			json_categrayData.add(bean);
		}
		System.out.println(json_categrayData.size()+"========分类中的对象====");
		return json_categrayData;
	}
	/**
	 * Fetches one item's detail by gid for the current Values.uid; this request carries no pcode.
	 * Returns null on a non-200 status.
	 */
	public static DetailBean getDetailData(int gid) throws Exception
	{
		JSONObject json=new JSONObject();
		 json.put("proto", 113);
		 json.put("gid", gid);
		 json.put("uid", Values.uid);
		 URL url=new URL(HttpInterface.HTTP_IP+json);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			return json_detail(conn.getInputStream());
		}
		return null;
	}

	/**
	 * Fills every DetailBean field from one flat object, so the server must send all five
	 * key/value pairs even when they are empty, or getString throws JSONException. Only key1 is
	 * trimmed.
	 */
	private static DetailBean json_detail(InputStream inputStream) throws Exception {
		DetailBean bean=new DetailBean();
		String result=getIs(inputStream);
		JSONObject json=new JSONObject(result);
		bean.sid=json.getInt("sid");
		bean.ilike=json.getInt("ilike");
		bean.pic1=json.getString("pic1");
		bean.pic2=json.getString("pic2");
	    bean.pic3=json.getString("pic3");
		bean.store=json.getString("store");
		bean.name=json.getString("name");
		bean.newprice=json.getDouble("newprice");
		bean.oldprice=json.getDouble("oldprice");
		bean.detail=json.getString("detail");
		bean.unit=json.getString("unit");
		bean.key1=json.getString("key1").trim();
		bean.key2=json.getString("key2");
		bean.key3=json.getString("key3");
		bean.key4=json.getString("key4");
		bean.key5=json.getString("key5");
		bean.value1=json.getString("value1");
		bean.value2=json.getString("value2");
		bean.value3=json.getString("value3");
		bean.value4=json.getString("value4");
		bean.value5=json.getString("value5");
		return bean;	
	}

	/**
	 * Sends sid, gid, Values.uid and Values.pcode and returns the server's ret. A non-200 status
	 * leaves i at 0, which cannot be told apart from a server ret of 0.
	 */
	public static int getShopBusReturn(int sid, int gid) throws Exception {
		JSONObject json=new JSONObject();
		 json.put("proto", 133);
		 json.put("sid", sid);
		 json.put("gid", gid);
		 json.put("uid", Values.uid);
		 json.put("pcode", Values.pcode);
		 URL url=new URL(HttpInterface.HTTP_IP+json);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 conn.setDoInput(true);
		 conn.getResponseCode();
		 int i = 0;
		 // HttpURLConnection caches the status after the first getResponseCode, so this second
		 // call sends no new request.
		 if(conn.getResponseCode()==200){
			  System.out.println("=======可以开始解析了=======");
			  String result=getIs(conn.getInputStream());
			  JSONObject myJson=new JSONObject(result);
			  System.out.println(myJson.getInt("ret")+"=========myJson.getInt(ret)======");
			 i = myJson.getInt("ret");
		 }
		return i;
	}

	/**
	 * Sets HomeSearchActivity.COUNT from icount and appends each AInfo key to the static
	 * HomeSearchActivity.keyword list. Nothing here clears that list first, so each call adds to
	 * whatever it already holds.
	 */
	public static void getKeyWords() throws Exception {
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 137);
		jsonObject.put("pcode", Values.pcode);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 Log.i("ShopService", result);
			 System.out.println("----------------------------\n"+result);
			 JSONObject object=new JSONObject(result);
			 HomeSearchActivity.COUNT=object.getInt("icount");
			 JSONArray array=object.getJSONArray("AInfo");
			 for (int i = 0; i < array.length(); i++) {
				 JSONObject json=array.getJSONObject(i);
				 HomeSearchActivity.keyword.add(json.getString("key"));
				 System.out.println(HomeSearchActivity.keyword.size()+"???????????????????");
			}
		}
	}
	//收藏或移除一个商品
	public static int getCollectRet(int uid, int gid, SharedPreferences.Editor editor, SharedPreferences sp) throws Exception 
	{
		// On a 200 response, the response's ngoods value is stored as a string under sp_ngoods and
		// committed synchronously before ret is returned. On any other status the method returns 0
		// and sp_ngoods stays unchanged.
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 138);
		jsonObject.put("pcode", Values.pcode);
		jsonObject.put("uid", uid);
		jsonObject.put("gid", gid);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 JSONObject jsonobject=new JSONObject(result);
			 editor.putString("sp_ngoods", String.valueOf(jsonobject.getInt("ngoods")));
			 editor.commit();
			 return jsonobject.getInt("ret");
		}
		return 0;
	}
	//获取商品的收藏列表
	public static List<CollectionList> getCollectinList(int uid) throws Exception 
	{
		// Values.gid is overwritten for each entry, so after the loop it holds the last entry's
		// gid; it keeps its earlier value when AInfo is empty.
		List<CollectionList> list=new ArrayList<CollectionList>();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 139);
        jsonObject.put("pcode", Values.pcode);
		jsonObject.put("uid",uid);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 JSONObject jsonobject=new JSONObject(result);
			 JSONArray array=jsonobject.getJSONArray("AInfo");
			for (int i = 0; i < array.length(); i++) {
				CollectionList been=new CollectionList();
				JSONObject json=array.getJSONObject(i);
				been.gid=json.getInt("gid");
				Values.gid=been.gid;
				been.sid=json.getInt("sid");
				been.store=json.getString("store");
				been.name=json.getString("name");
				been.detail=json.getString("detail");
				been.pic=json.getString("pic");
				been.price=json.getString("price");
				been.unit=json.getString("unit");
				list.add(been);
			}
			return list;
		}
		 return null;
	}
	//收藏的店铺列表
	public static List<Campany> getCollectStoreList(int uid, int offset, int number, int ipage) throws Exception 
	{
		// Sends uid and page ipage and maps each AInfo entry to a Campany with cid, company, pic
		// and vallanor_num, or returns null on a non-200 status.
		List<Campany> list=new ArrayList<Campany>();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 145);
        jsonObject.put("pcode", Values.pcode);
		jsonObject.put("uid",uid);
		jsonObject.put("ipage",ipage);
		System.out.println(jsonObject+"我要看这个json包");
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			System.out.println(result+"这里是收藏店铺的返回json包");
			JSONObject jsonobject=new JSONObject(result);
			 JSONArray array=jsonobject.getJSONArray("AInfo");
			for (int i = 0; i < array.length(); i++) {
				Campany been=new Campany();
				JSONObject json=array.getJSONObject(i);
				been.cid=json.getInt("cid");
				been.company=json.getString("company");
				been.pic=json.getString("pic");
				been.vallanor_num=json.getString("vallanor_num");
				list.add(been);
			}
			return list;
		}
		 return null;
	}
	public static List<Addresses> getAddressData() throws Exception 
	{
		// Lists the addresses of Values.uid. Each entry carries its own pcode string from the
		// response, separate from Values.pcode, and the aid that the address update and delete
		// calls take. This request sends no pcode.
		List<Addresses> list=new ArrayList<Addresses>();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 122);
		jsonObject.put("uid",Values.uid);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 JSONObject jsonobject=new JSONObject(result);
			 JSONArray array=jsonobject.getJSONArray("AInfo");
			for (int i = 0; i < array.length(); i++) {
				Addresses been=new Addresses();
				JSONObject json=array.getJSONObject(i);
				been.uname=json.getString("uname");
				been.address=json.getString("address");
				been.tel=json.getString("tel");
				been.pcode=json.getString("pcode");
				been.aid=json.getInt("aid");
				list.add(been);
			}
			return list;
		}
		 return null;
	}

	/**
	 * uname and address are URL-encoded as UTF-8 before going into the JSON, e.g. a space becomes
	 * '+', while tel is sent as given. Returns ret, or 0 on a non-200 status.
	 */
	public static int getNewOrModifyAddress(int aid, String uname,String address, String phone) throws Exception 
	{
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 121);
		jsonObject.put("pcode",Values.pcode);
		jsonObject.put("uid", Values.uid);
		jsonObject.put("aid", aid);
		jsonObject.put("uname", URLEncoder.encode(uname,"UTF-8"));
		jsonObject.put("address", URLEncoder.encode(address,"UTF-8"));
		jsonObject.put("tel", phone);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 JSONObject jsonobject=new JSONObject(result);
			 return jsonobject.getInt("ret");
		}
		 return 0;
	}

	/**
	 * Sends only uid and aid; returns ret, or 0 on a non-200 status.
	 */
	public static int getDeleteAddress(int aid) throws Exception
	{
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 120);
		jsonObject.put("uid",Values.uid);
		jsonObject.put("aid", aid);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 JSONObject jsonobject=new JSONObject(result);
			 return jsonobject.getInt("ret");
		}
		 return 0;
	}

	//购物车列表
	public static List<CollectionList> getShopBusList()  throws Exception
	{
		// Fills CollectionList rows with the same fields that getCollectinList reads, but leaves
		// Values.gid untouched.
		List<CollectionList> list=new ArrayList<CollectionList>();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 134);
		jsonObject.put("uid",Values.uid);
		jsonObject.put("pcode", Values.pcode);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 JSONObject jsonobject=new JSONObject(result);
			 JSONArray array=jsonobject.getJSONArray("AInfo");
			for (int i = 0; i < array.length(); i++) {
				CollectionList been=new CollectionList();
				JSONObject json=array.getJSONObject(i);
				been.gid=json.getInt("gid");
				been.sid=json.getInt("sid");
				been.store=json.getString("store");
				been.name=json.getString("name");
				been.detail=json.getString("detail");
				been.pic=json.getString("pic");
				System.out.println(been.pic+"这是购物车的图片路径");
				been.price=json.getString("price");
				been.unit=json.getString("unit");
				list.add(been);
			}
			return list;
		}
		 return null;
	}

	/**
	 * Always requests page 1. The raw response text is stored in HomeSearchActivity.result and
	 * icount in HomeSearchActivity.count before the items are parsed, so both are set even if a
	 * later item lacks a key and parsing throws.
	 */
	public static List<CategrayBean> getSearchData(String str_search,ProgressBar pb_recommend_progress,ImageView iv_recommend_bacground) throws Exception 
	{
		List<CategrayBean> list=new ArrayList<CategrayBean>();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("proto", 135);//搜索商品
		// The search text is URL-encoded before it goes into the JSON, e.g. 'a b' is sent as
		// 'a+b'.
		jsonObject.put("pkey",URLEncoder.encode(str_search,"UTF-8"));
		jsonObject.put("pcode",Values.pcode);
		jsonObject.put("ipage", 1);
		URL url=new URL(HttpInterface.HTTP_IP+jsonObject);
		 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		 conn.setConnectTimeout(6000);
		 conn.setRequestMethod("GET");
		 if (conn.getResponseCode()==200) {
			 String result=getIs(conn.getInputStream());
			 System.out.println("------------------------\n"+result);
			 HomeSearchActivity.result=result;
			 JSONObject jsonobject=new JSONObject(result);
			 HomeSearchActivity.count=jsonobject.getInt("icount");
			 JSONArray array=jsonobject.getJSONArray("AInfo");
			for (int i = 0; i < array.length(); i++) {
				CategrayBean been=new CategrayBean();
				JSONObject json=array.getJSONObject(i);
				been.gid=json.getInt("gid");
				been.sid=json.getInt("sid");
				been.store=json.getString("store");
				been.name=json.getString("name");
				been.detail=json.getString("detail");
				been.pic=json.getString("pic");
				been.price=json.getDouble("price");
				been.unit=json.getString("unit");
				list.add(been);
			}
			return list;
		}
		 return null;
	}
	/**
	 * Decodes the whole stream with the platform default charset and joins lines without their
	 * terminators, so 'a\nb' becomes 'ab'. Returns null for a null stream and does not close the
	 * stream.
	 */
	public static String getIs(InputStream is) throws Exception 
	{
		InputStreamReader isr;
		String result = "";
		if (is != null) {
			isr = new InputStreamReader(is);
			BufferedReader bReader = new BufferedReader(isr);
			String line = "";
			while ((line = bReader.readLine()) != null) {
				result = result + line;
			}
        }else {
			return null;
		}
		return result;
	}
}
