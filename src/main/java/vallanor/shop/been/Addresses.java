/*
 * Plain data holder for one address entry: the real name, the detailed address, the postal code,
 * the phone number and the address id. The fields are set one by one or through the all-field
 * constructor.
 */
package vallanor.shop.been;

/**
 * 类说明：地址信息
 */
public class Addresses {
	public String uname;// 真实姓名
	public String address;// 详细地址
	public String pcode;// 邮政编码
	public String tel;// 电话号码
	public int aid;// 地址id
	public Addresses() {
		super();
	}

	public Addresses(String uname, String address, String pcode, String tel,
			int aid) {
		super();
		this.uname = uname;
		this.address = address;
		this.pcode = pcode;
		this.tel = tel;
		this.aid = aid;
	}

}
