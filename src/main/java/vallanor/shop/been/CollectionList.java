/*
 * Data holder for one favourited goods entry, with the same goods and store ids, texts, picture
 * path and unit as CategrayBean. The price is held as a String. The class implements Serializable,
 * so instances can be put into a Bundle or Intent extras.
 */
package vallanor.shop.been;

import java.io.Serializable;

/**
 * 类说明：商品收藏列表实体
 */
public class CollectionList implements Serializable{
	public int sid;// 服务站点id
	public int gid;// 商品id
	public String store;// 所属商铺
	public String name;// 名称
	public String detail; // 描述
	public String pic;// 图片路径
	public String price;// 价格
	public String unit;// 价格单位
    
	public CollectionList() {
		super();
	}

	public CollectionList(int sid, int gid, String store, String name,
			String detail, String pic, String price, String unit) {
		super();
		this.sid = sid;
		this.gid = gid;
		this.store = store;
		this.name = name;
		this.detail = detail;
		this.pic = pic;
		this.price = price;
		this.unit = unit;
	}
}
