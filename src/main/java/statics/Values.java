/*
 * Holds process-wide application state as public static fields: server addresses, the current user
 * id and location, flag values passed between screens, and lists of maps, bitmaps and JSON objects
 * that screens fill and read. Every field is static and most are non-final, so values last as long
 * as the class stays loaded and any code can overwrite them. Initializers run once when the class
 * is first loaded; fields without one start as null, zero or false.
 */
package statics;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.baidu.mapapi.model.LatLng;
import com.elrenix.entity.VallanorAreaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import vallanor.shop.been.ListBean;

import org.json.JSONObject;

public class Values {

	public static final int DEFALT_VALUE = 0;
	public static float VSoft = 1.2f;
	public static int ngoods;
	public static int nstore;
	/**
	 * All three server addresses copy UrlUtil.Num_Server_IP once at class load, so they start
	 * equal and assigning a new value to one leaves the other two unchanged.
	 */
	public static String Map_Server_IP = vallanor.change.util.UrlUtil.Num_Server_IP;
	public static String Num_Server_IP = vallanor.change.util.UrlUtil.Num_Server_IP;
	public static String Shop_Server_IP = vallanor.change.util.UrlUtil.Num_Server_IP;
	public static String vallanor_num;
	/**
	 * Starts at -1 rather than the int default of 0; iplocation below starts the same way.
	 */
	public static int uid = -1;
	public static int vesion = 0;
	public static int readid = 0;
	/**
	 * Six zeros, the same text used as the start value of search_num_pcode and as
	 * HttpInterface.SHOP_PCODE.
	 */
	public static String pcode = "000000";
	public static int iplocation = -1;
	/**
	 * Eight fixed category names, reached by index 0 to 7.
	 */
	public static String[] sclasid = { "农林产品", "土特产", "畜牧养殖", "涉农企业", "地方特色",
			"田园观光", "特色采摘", "地方工业" };
	public static Map<String, Object> mapfragmentvalues = new HashMap<String, Object>();
	public static String address = "正在定位";
	public static int location = 0;
	/**
	 * Boxed Boolean rather than boolean; both start false, and a condition on either one unboxes
	 * it, which works only while the field is non-null.
	 */
	public static Boolean bChangePage = false;
	public static Boolean bChangePageByPcode = false;
	/**
	 * Null until a position is stored, so readers need a null check.
	 */
	public static LatLng lat = null;
	public static List<Bitmap> mybitmapList = new ArrayList<Bitmap>();
	public static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public static List<Map<String, Object>> bit_img = new ArrayList<Map<String, Object>>();
	public static ArrayList<Map<String, Object>> listmapservice = new ArrayList<Map<String, Object>>();
	public static List<org.json.JSONObject> list_uribitmap = new ArrayList<org.json.JSONObject>();
	public static List<LatLng> listareanew = new ArrayList<LatLng>();
	/**
	 * Raw ListIterator with no initializer; it stays null until some code assigns it.
	 */
	public static ListIterator it;
	public static String infor = "暂未添加数据";
	/**
	 * Unlike the lists around it, listmap has no initializer and stays null until assigned.
	 */
	public static List<Map<String, Object>> listmap;
	public static List<VallanorAreaInfo> listVallanorAreaInfos = new ArrayList<VallanorAreaInfo>();
	public static int sid;
	public static String name;
	public static int vallanor_info;
	public static int vallanor_clasid;
	// 搜索商品的集合信息
	public static List<Map<String, Object>> list_search = new ArrayList<Map<String, Object>>();
	/**
	 * These search lists are separate objects from list, bit_img, listmapservice, list_uribitmap
	 * and listareanew above, so filling one set leaves the other unchanged.
	 */
	public static List<Map<String, Object>> bit_img_search = new ArrayList<Map<String, Object>>();
	public static ArrayList<Map<String, Object>> listmapservice_search = new ArrayList<Map<String, Object>>();
	public static List<org.json.JSONObject> list_uribitmap_seaach = new ArrayList<org.json.JSONObject>();
	public static List<LatLng> listareanew_search = new ArrayList<LatLng>();
	/**
	 * A LinkedList rather than an ArrayList, so adding or removing at either end takes constant
	 * time.
	 */
	public static List<Map<String, Object>> listgoods = new LinkedList<Map<String, Object>>();
	/**
	 * myOrderUtil.selectOrder appends its rows here and returns this same list object.
	 */
	public static List<Map<String, Object>> listorder = new ArrayList<Map<String, Object>>();
	// traffic车流量print标志
	public static boolean isDflag = false;
	// 搜索数据结束标志
	public static int Service_seach = 0;
	public static int Search_area = 0;
	public static String clasid;
	public static String classtitle;
	public static String getGoodsName;
	public static boolean navigator = false;// 表示是否是导航模式
	public static boolean mylocationflag = false;
	public static int Mark_polyid;
	// 购物车接入json
	public static String names;
	// 判断有无图片uri
	public static String gfk = "0";
	// 版本判断版本号标准
	public static int VersionFlag = 0;
	// 社区界面中的标识
	public static final String FLAG = "flag";
	public static final String FLAGS = "flags";
	public static final String flag_adress = "flag_adress";
	/**
	 * Codes overlap across groups: FLAG_DETAIL and FLAG_ADDRESS are both 1, FLAG_INFO and
	 * FLAG_SHOPLIST both 2, FLAG_COMPANY and FLAG_COLLECTION both 5, FLAG_SHOPPINGBUS and
	 * FLAG_SEARCH both 6, so a receiver can tell them apart only by the key or screen that carries
	 * them.
	 */
	public static final int FLAG_DETAIL = 1;
	public static final int FLAG_INFO = 2;
	public static final int FLAG_JOIN = 3;
	public static final int FLAG_ADDRESS = 1;
	public static final int FLAG_SHOPLIST = 2;
	public static final int FLAG_COMPANY = 5;
	public static final int FLAG_COLLECTION = 5;
	public static final int FLAG_SHOPPINGBUS = 6;
	public static final int FLAG_CDETAIL = 4;
	public static final int FLAG_COLLECT = 8;
	public static final int FLAG_STORE_COLLECT = 9;
	public static final int FLAG_SEARCH = 6;

	// 是否启动定位
	public static boolean mainMapFlag = false;
	// 是否显示3维页面
	public static boolean twoMensionFlag = false;
	// 表示点击默认页面
	public static int ilook = 0;
	// 表示调用默认页面中的标识
	public static boolean ilookFlag = true;

	/**
	 * url1 to url3 and uri have no initializer and start null.
	 */
	public static String url1;
	public static String url2;
	public static String url3;
	public static String uri;
	// 抓取手机拍摄的图片
	public static Uri pictrpath;
	public static File pho;
	/**
	 * Null until some code assigns it, so it cannot be read safely before then.
	 */
	public static SharedPreferences preferences;
	public static int m_back = 0;
	/**
	 * Also a LinkedList, unlike the ArrayList-based lists that hold the same kind of map.
	 */
	public static LinkedList<Map<String, Object>> list_main = new LinkedList<Map<String, Object>>();

	public static Map<String, Object> mainMap = new HashMap<String, Object>();
	// 土特产分区，一区为：China、二区为Province、三区为city
	public static String menu1;
	public static String menu2;
	public static String menu3;
	// 保存图片
	public static int Saving = 0;

	// 从物流到搜索结果返回
	public static int search_action = 0;

	// 搜索按钮传过来的pcode
	public static int search_itemcode = 0;

	// attraction与 detailActivity传递的数据
	public static int mark_detailintent = 0;

	public static String item_info = "暂无信息";

	// pay界面返回标识，返回物流界面
	public static int back_flag = 0;

	// 标记是否点击了下一步
	public static int numfinsh = 0;

	// 主页面传来的标记
	public static int num_item = 0;

	// 当点击搜索进入物品详情页面的时候，判断是哪一个大类
	public static String seach_pcodeflag = "000";

	// 搜索中 list detailActivity
	public static int search_listpressedflag = 0;

	// order根据从搜索界面还是主界面进入而改变
	public static int search_address_actionflag = 0;

	// 主页面的location
	public static String main_address = "";
	// 搜索页面的location
	public static String main_searchaddress = "";

	// 搜索动作标记
	public static int num_searchcode = 0;
	// 当点击listView中的文字时
	public static int action_searchbutton = 0;

	// 主页地图中区域中id号
	public static int ployid = 0;

	// 搜索物流详情页面的数据
	public static int search_numdetail = 0;
	// 搜索所传来的uri
	public static String search_num_pcode = "000000";

	/**
	 * A second bitmap list, separate from mybitmapList, so each one is filled and cleared on its
	 * own.
	 */
	public static List<Bitmap> listbitmap = new ArrayList<Bitmap>();
	// backbutton的返回标识
	public static int action = 0;

	// 商城相关

	/**
	 * 商城名称（一级标题名）
	 */

	public static String shopName = "商城";

	public static List<Map<String, Object>> BusList = new ArrayList<Map<String, Object>>();

	public static List<ListBean> list_shop_recommend = new ArrayList<ListBean>();

	/**
	 * Four slots, each null until filled.
	 */
	public static String[] title = new String[4];

	public static boolean isClicked = false;

	public static boolean isNull = false;

	/**
	 * Built at class load from the external storage root plus a folder named cache; creating the
	 * File object does not create the directory on disk.
	 */
	public static File cache = new File(Environment.getExternalStorageDirectory(), "cache");

	/**
	 * 商城名称
	 */
	public static String shopname_test = "商城測試";

	/**
	 * 拍照获取图片路径
	 */
	public static List<String> pictrPath = new ArrayList<String>();

	/**
	 * 存放收货地址，一开始应该为空
	 */
	public static List<Map<String, Object>> AddressList = new ArrayList<Map<String, Object>>();
	/**
	 * 支付时是否有收货地址
	 */
	public static boolean flag = false;
	/**
	 * 支付时是否有收货地址
	 */
	public static boolean MyAdressToOrder = false;
	/**
	 * 起始和跳转值
	 */
	public static int gid = 0;
}
