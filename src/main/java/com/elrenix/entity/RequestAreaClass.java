/*
 * Request body holding a category id and an area id. The no-argument constructor leaves both null
 * until the setters fill them in.
 */
package com.elrenix.entity;

public class RequestAreaClass {

	private String classid;

	private String areaid;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public RequestAreaClass(String classid, String areaid) {
		super();
		this.classid = classid;
		this.areaid = areaid;
	}

	public RequestAreaClass() {
		super();
	}
	
	
}
