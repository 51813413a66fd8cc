/*
 * Plain data holder for one goods entry. HomeSearchAdp reads its name, store, detail, pic, unit
 * and price to fill a search row, and detail must be non-null there. Unlike CollectionList, price
 * is kept here as a double.
 */
package vallanor.shop.been;

/**
 * 商品种类表实体类
 */
public class CategrayBean {
	public int gid;// 商品id
	public int sid;// 服务站点id
	public String name;// 名称
	public String store;// 所属商店
	public String detail; // 描述
	public String pic;// 商品图片
	public String unit;// 价格单位
	public double price;// 价格
	public CategrayBean() {
		super();
	}
	public CategrayBean(int gid, int sid, String name, String store,
			String detail, String pic, String unit, double price) {
		super();
		this.gid = gid;
		this.sid = sid;
		this.name = name;
		this.store = store;
		this.detail = detail;
		this.pic = pic;
		this.unit = unit;
		this.price = price;
	}
}
