package vallanor.tools;

public class HttpInterface {

	/**
	 * Same six zeros that Values.pcode starts with.
	 */
	public static final String SHOP_PCODE = "000000";

	/**
	 * 农图服务器地址
	 */
	public static final String Server_IP = vallanor.change.util.UrlUtil.Num_Server_IP;

	/**
	 * 携带json字符串的地址
	 */
	public static final String HTTP_IP = "http://"+Server_IP+":8013/NTServer?jsop=";

	/**
	 * 商城首页上半部界面
	 */
	public static final int SHOP_HOME_IMG_PROTO = 111;

	/**
	 * 商城首页大类别
	 */
	public static final int SHOP_HOME_CATEGRAY_PROTO = 112;

	/**
	 * 商城该类别详情
	 */
	public static final int SHOP_CATEGRAY_DETAIL_PROTO = 113;
	
	/**
	 * 商城地址管理界面
	 */
	public static final int SHOP_ADDRESS_MANAGE=122;
	
	/**
	 * 商城删除地址接口
	 */
	public static final int SHOP_DELETE_ADDRESS=120;
	
	/**
	 * 商城新建或更新地址接口
	 */
	public static final int SHOP_NEW_ADDRESS=121;

	// 商家列表页请求数据类别
	/**
	 * 收藏接口
	 */
	public static final int SHOP_COLLECT_PROTO = 138;
	/**
	 * 收藏商家接口
	 */
	public static final int SHOP_COLLECTION_STORE_PROTO = 145;
	/**
	 * 收藏商品接口
	 */
	public static final int SHOP_COLLECTION_PROTO = 139;
	/**
	 * 联系商家接口
	 */
	public static final int SHOP_COOPERATE_PROTO = 144;
	/**
	 * 搜索关键字接口
	 */
	public static final int SHOP_SEARCH_KEYWORDS_PROTO = 137;

	/**
	 * 商家推荐接口
	 */
	public static final int SHOP_HOME_RECOMMENT_PROTO = 136;

	/**
	 * 搜索商品
	 */
	public static final int SHOP_SEARCH_PROTO = 135;

	/**
	 * 获取购物车接口
	 */
	public static final int SHOP_GETBUS_PROTO = 134;

	/**
	 * 加入购物车接口
	 */
	public static final int SHOP_JOIN_BUS_PROTO = 133;
	
	
	/**
	 * 获网络图片的网址
	 */
	public static final String Search_Goods_IP = "http://"+Server_IP+":8013/NTServer?jsop=";


}
