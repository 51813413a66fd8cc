/*
 * Plain data holder for a partner company record: its numeric id, name, picture path and
 * vallanor_num string. The fields are set directly or through the all-field constructor.
 */
package vallanor.shop.been;

/**
 * 类说明：合作公司实体类
 */
public class Campany {
	public int cid;
	public String company;
	public String pic;
	public String vallanor_num;
	public Campany() {
		super();
	}
	public Campany(int cid, String company, String pic, String vallanor_num) {
		super();
		this.cid = cid;
		this.company = company;
		this.pic = pic;
		this.vallanor_num = vallanor_num;
	}
	
}
