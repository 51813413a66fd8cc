/*
 * Bean for one search entry with area fields (id, zip code, name, description), a boolean isClass
 * and a VallaNorClass reference. The setters are independent, so the flag and the class object
 * must be set by separate calls. isClass defaults to false and vallaNorClass to null.
 */
package com.elrenix.entity;

public class VallaNorSearch {
	
	private String areaid;
	private String area_zipcode;
	private String area_name;
	private String area_description;
	
	private boolean isClass;
	
	private VallaNorClass vallaNorClass;

	public String getArea_description() {
		return area_description;
	}

	public void setArea_description(String area_description) {
		this.area_description = area_description;
	}




	public String getArea_zipcode() {
		return area_zipcode;
	}

	public void setArea_zipcode(String area_zipcode) {
		this.area_zipcode = area_zipcode;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public boolean isClass() {
		return isClass;
	}

	/**
	 * Named setClass because the boolean field is isClass, whose getter is isClass().
	 */
	public void setClass(boolean isClass) {
		this.isClass = isClass;
	}

	public VallaNorClass getVallaNorClass() {
		return vallaNorClass;
	}

	public void setVallaNorClass(VallaNorClass vallaNorClass) {
		this.vallaNorClass = vallaNorClass;
	}
	
	
	
}
