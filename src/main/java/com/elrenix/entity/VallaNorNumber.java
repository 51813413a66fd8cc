/*
 * Serializable holder for a single count string, vallanor_num.
 */
package com.elrenix.entity;

import java.io.Serializable;

public class VallaNorNumber implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -4599211703887368130L;

	private String vallanor_num;

	public String getVallanor_num() {
		return vallanor_num;
	}

	public void setVallanor_num(String vallanor_num) {
		this.vallanor_num = vallanor_num;
	}
	
	

}
