/*
 * Holds the VallaNorSearch entries in nt, plus a vallanor_num string alongside them.
 * ResVallaNorCompanyList returns an instance of this as its data.
 */
package com.elrenix.entity;

import java.util.List;

public class VallaNorSearchList {

	private List<VallaNorSearch> nt;
	private String vallanor_num;

	public List<VallaNorSearch> getNt() {
		return nt;
	}

	public void setNt(List<VallaNorSearch> nt) {
		this.nt = nt;
	}

	public String getVallanor_num() {
		return vallanor_num;
	}

	public void setVallanor_num(String vallanor_num) {
		this.vallanor_num = vallanor_num;
	}
	
	
}
