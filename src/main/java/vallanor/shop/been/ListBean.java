/*
 * Plain record for one recommended product: class id, goods and shop ids, old and new prices as
 * whole numbers, store, name and unit. gid and sid can only be set here, not read.
 */
package vallanor.shop.been;

/**
 * 商城推荐的一件商品
 */
public class ListBean {

	private Integer clasid;
	private int gid;
	private int sid;
	private int oldprice;
	private int newprice;
	private String store;
	private String name;
	private String unit;

	/**
	 * The field is boxed, so this returns null until setClasid has run; unboxing that null into an
	 * int throws.
	 */
	public Integer getClasid() {
		return clasid;
	}

	public void setClasid(int clasid) {
		this.clasid = clasid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getOldprice() {
		return oldprice;
	}

	public void setOldprice(int oldprice) {
		this.oldprice = oldprice;
	}

	public int getNewprice() {
		return newprice;
	}

	public void setNewprice(int newprice) {
		this.newprice = newprice;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
