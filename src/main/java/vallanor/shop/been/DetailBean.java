/*
 * Data holder for a goods detail page: service id, like count, name, store, description and unit.
 * It also holds up to three picture paths and the original and current prices. Up to five
 * attribute pairs are kept in numbered fields, where each keyN goes with the valueN of the same
 * number.
 */
package vallanor.shop.been;

/**
 * 类说明：详情实体类
 */
public class DetailBean {
	public int sid;// 服务号
	public int ilike;// 喜欢人数
	public String name;// 商品名称
	public String store;// 商铺名称
	public String detail;// 描述
	public String unit;// 单位
	public String pic1;// 图片1
	public String pic2;// 图片2
	public String pic3;// 图片3
	/**
	 * Both prices are doubles, while the unit stays a separate string for display.
	 */
	public double oldprice;// 原价
	public double newprice;// 现价
	/**
	 * Each key slot is matched by number with a value slot below; there are exactly five, and an
	 * unused slot simply stays null.
	 */
	public String key1;// 键1
	public String key2;
	public String key3;
	public String key4;
	public String key5;// 键5
	public String value1;// 值1
	public String value2;
	public String value3;
	public String value4;
	public String value5;// 值5
	public DetailBean() {
		super();
	}
	public DetailBean(int sid, int ilike, String name, String store,
			String detail, String unit, String pic1, String pic2, String pic3,
			double oldprice, double newprice, String key1, String key2,
			String key3, String key4, String key5, String value1,
			String value2, String value3, String value4, String value5) {
		super();
		this.sid = sid;
		this.ilike = ilike;
		this.name = name;
		this.store = store;
		this.detail = detail;
		this.unit = unit;
		this.pic1 = pic1;
		this.pic2 = pic2;
		this.pic3 = pic3;
		this.oldprice = oldprice;
		this.newprice = newprice;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
		this.key4 = key4;
		this.key5 = key5;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
	}	
}
