/*
 * Holds one search result row: two string fields and a location name, a pcode string and an int
 * polyid, all set by the constructor and changeable through setters.
 */
package vallanor.main.search;

public class MyCollection {

	private String num;
	private String  name;
	private String location_name;
	
	
	/**
	 * getClas and setClas read and write num, and getFlag and setFlag read and write name;
	 * toString labels them clas and flag.
	 */
	public String getClas() {
		return num;
	}


	public void setClas(String num) {
		this.num= num;
	}


	public String getFlag() {
		return name;
	}


	public void setFlag(String name) {
		this.name = name;
	}


	public String getLocation_name() {
		return location_name;
	}


	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}


	public String getPcode() {
		return pcode;
	}


	public void setPcode(String pcode) {
		this.pcode = pcode;
	}


	public int getPolyid() {
		return polyid;
	}


	public void setPolyid(int polyid) {
		this.polyid = polyid;
	}

	private String pcode;
	private int polyid;

	
	public MyCollection(String num,String name,String location_name,String pcode,int polyid){
		this.num=num;
		this.name=name;
		this.location_name=location_name;
		this.pcode=pcode;
		this.polyid=polyid;
	}

	@Override
	public String toString() {
		return "Shortage_x [clas=" + num + ", flag=" + name
				+ ", location_name=" + location_name + ", pcode=" + pcode
				+ ", polyid=" + polyid + "]";
	}

	
}
