/*
 * Maps the eight category ids, the strings 6403 to 6410, to a drawable and a color resource in the
 * app's R class. Both methods test the same constants in the same order and return -1 when nothing
 * matches.
 */
package com.elrenix.common;

import com.main.GuoGuoVallaNor.R;

public class VallaNorType {
	
	public static final String NT_NONG_LIN_CHAN_PIN="6403";
	public static final String NT_TU_TE_CHAN="6404";
	public static final String NT_XU_MU_YANG_ZHI="6405";
	public static final String NT_SE_NONG_QI_YE="6406";
	public static final String NT_DI_FANG_TE_SE="6407";
	public static final String NT_TIAN_YUAN_GUAN_GUANG="6408";
	public static final String NT_TE_SE_CAI_ZHAI="6409";
	public static final String NT_DI_FANG_GONG_YE="6410";
	
	/**
	 * Calls equals on classid, so a null id throws NullPointerException. For example, "6404"
	 * yields R.drawable.iteml2 and "6410" yields R.drawable.iteml81.
	 */
	public static int getDrawableIdByClassImage(String classid){
		// Stays -1 when no category constant matched, which tells callers there is no image.
		int id=-1;
		if(classid.equals(NT_NONG_LIN_CHAN_PIN)){
			id=R.drawable.iteml1;
		}
		else if(classid.equals(NT_TU_TE_CHAN)){
			id=R.drawable.iteml2;
		}
		else if(classid.equals(NT_XU_MU_YANG_ZHI)){
			id=R.drawable.iteml3;
		}
		else if(classid.equals(NT_SE_NONG_QI_YE)){
			id=R.drawable.iteml4;
		}
		else if(classid.equals(NT_DI_FANG_TE_SE)){
			id=R.drawable.iteml5;
		}
		else if(classid.equals(NT_TIAN_YUAN_GUAN_GUANG)){
			id=R.drawable.iteml6;
		}
		else if(classid.equals(NT_TE_SE_CAI_ZHAI)){
			id=R.drawable.iteml7;
		}
		else if(classid.equals(NT_DI_FANG_GONG_YE)){
			id=R.drawable.iteml81;
		}
		return id;
	}

	
	/**
	 * Same lookup as getDrawableIdByClassImage, but it returns a color resource id, not a resolved
	 * color value, so callers still resolve it through the app resources.
	 */
	public static int geColorByClassImage(String classid){
		int id=-1;
		if(classid.equals(NT_NONG_LIN_CHAN_PIN)){
			id=R.color.item1;
		}
		else if(classid.equals(NT_TU_TE_CHAN)){
			id=R.color.item2;
		}
		else if(classid.equals(NT_XU_MU_YANG_ZHI)){
			id=R.color.item3;
		}
		else if(classid.equals(NT_SE_NONG_QI_YE)){
			id=R.color.item4;
		}
		else if(classid.equals(NT_DI_FANG_TE_SE)){
			id=R.color.item5;
		}
		else if(classid.equals(NT_TIAN_YUAN_GUAN_GUANG)){
			id=R.color.item6;
		}
		else if(classid.equals(NT_TE_SE_CAI_ZHAI)){
			id=R.color.item7;
		}
		else if(classid.equals(NT_DI_FANG_GONG_YE)){
			id=R.color.item8;
		}
		return id;
	}

}
