/*
 * Per-class counts for a county. The class number picks both an icon from icos and a name from
 * Values.sclasid, and the three count strings are stored as given.
 */
package vallanor.change.entity;

import com.main.GuoGuoVallaNor.R;

import statics.Values;

/**
 * 县域信息中一个分类的统计：分类iclass为1..8，依次对应Values.sclasid
 */
public class CompanyInfo {

	private static final int[] icos = { R.drawable.ic_sort1, R.drawable.ic_sort2,
			R.drawable.ic_sort3, R.drawable.ic_sort4, R.drawable.ic_sort5,
			R.drawable.ic_sort6, R.drawable.ic_sort7, R.drawable.ic_sort8 };

	private int iclass;
	private String countVallanor;
	private String countshop;
	private String countGoods;

	/**
	 * num1, num2 and num3 become the vallanor, shop and goods counts, in that order.
	 */
	public CompanyInfo(int iclass, String num1, String num2, String num3) {
		this.iclass = iclass;
		this.countVallanor = num1;
		this.countshop = num2;
		this.countGoods = num3;
	}

	public int getIco() {
		// The index is iclass - 1, so iclass 3 gives ic_sort3; a value outside 1..8 throws
		// ArrayIndexOutOfBoundsException.
		return icos[iclass - 1];
	}

	public String getSortName() {
		return Values.sclasid[iclass - 1];
	}

	public String getCountVallanor() {
		return countVallanor;
	}

	public String getCountshop() {
		return countshop;
	}

	public String getCountGoods() {
		return countGoods;
	}

}
