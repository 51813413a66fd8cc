/*
 * Extracts a short place name from a full Chinese administrative address by splitting on markers
 * such as 省, 市, 盟, 自治区, 自治州 and 地区 and keeping a following segment. getShopLoacationName tries a
 * chain of marker patterns in order, and then a final 省 rule can override the result.
 */
package vallanor.change.util;

import java.util.Arrays;

public class SpiltString {

	/**
	 * For example, "甲市乙市丙" becomes "乙市丙", while "甲市乙" and any text containing "市市辖区" come back
	 * unchanged. A null argument throws NullPointerException.
	 */
	public static String getLocationName(String  strlocname){
		String resString = strlocname;
		if(strlocname.contains("市市辖区")){
			resString=strlocname;
		}else if(strlocname.contains("市")){
			int start=strlocname.indexOf("市");
			String subStr=  strlocname.substring(start+1,strlocname.length());		
			for (int i = 0; i < subStr.length(); i++) {
				if(subStr.charAt(i)=='市'){
					resString=subStr;
					return resString;
				}
					resString=strlocname;
			}
		}
		return resString;
	}
	
	
	public static String getShopLoacationName(String  strlocname){
		String ret_strlocname = "";
		if(strlocname.contains("省")&&strlocname.contains("市")&&
				!strlocname.contains("自治州")&&!strlocname.contains("自治县")){
			// Takes the segment after the first 市 and drops its last character when it is longer
			// than two characters, so "甲省乙市丙丁区" gives "丙丁".
			String[] lacname = strlocname.split("市");
			if(lacname.length>1){
				if(lacname[1].length()>2 ){
					ret_strlocname = lacname[1].substring(0,lacname[1].length()-1);
				}else{
					ret_strlocname = lacname[1];
				}
			}
			
		}else if(strlocname.contains("市市辖区")&&!strlocname.contains("省")){
			String[] lacaname = strlocname.split("市市辖区");
			if(lacaname.length>1){
				if(lacaname[1].length()>2){
					ret_strlocname = lacaname[1].substring(0,lacaname[1].length()-1);
					System.out.println(ret_strlocname);
				}
			}
		}
		else if(!strlocname.contains("省")&&strlocname.contains("市")&&
				!strlocname.contains("自治州")&&!strlocname.contains("地区")
				&&!strlocname.contains("自治区")&&!strlocname.contains("自治县")){
			String[] lacname = strlocname.split("市");
			// Needs a repeated city name, as in "乙市乙市丙区", which splits into "乙", "乙" and "丙区". A
			// two-character third part is kept whole, and a longer one loses its last character.
			if(lacname.length>2){
				if(lacname[0].equals(lacname[1])){
					if(lacname[2].length()>2){
						ret_strlocname = lacname[2].substring(0,lacname[2].length()-1);
					}
				}				
			}
			if(lacname.length>2 && lacname[0].equals(lacname[1])){
				if(lacname[2].length()==2){
					ret_strlocname = lacname[2];
				}
			}
			
			
		}else if(strlocname.contains("省")&&strlocname.contains("市")&&
				strlocname.contains("族")&&strlocname.contains("自治县")){
			String[] lacname = strlocname.split("市");
			if(lacname.length>1){				
					ret_strlocname = lacname[1];							
			}
			
		}else if(strlocname.contains("自治区")&&strlocname.contains("盟")){
			String[] lacaname = strlocname.split("盟");
			if(lacaname.length>1){
				if(lacaname[1].length()>2 ){
					ret_strlocname = lacaname[1].substring(0,lacaname[1].length()-1);
				}else{
					ret_strlocname = lacaname[1];
				}
			}
			
		}else if(strlocname.contains("市县")){
			String[] 	lacaname = strlocname.split("市县");
			if(lacaname.length>1){
				if(lacaname[1].length()>2){
					ret_strlocname = lacaname[1].substring(0,lacaname[1].length()-1);					
				}
			}
		}else if(strlocname.contains("自治州")){
			String[] title = strlocname.split("自治州");
			if(title.length>1){
				if(title[1].length()>2 ){
				ret_strlocname = title[1].substring(0,title[1].length()-1);}			
			}
		}else if(strlocname.contains("地区")){
			String[] title = strlocname.split("地区");
			if(title.length>1){
				if(title[1].length()>2 ){
				ret_strlocname = title[1].substring(0,title[1].length()-1);}			
			}
		}else if(strlocname.contains("自治区")&&strlocname.contains("市")){
			String[] title = strlocname.split("市");
			System.out.println(Arrays.toString(title));
			// Three parts keep the middle one and add back its 市. Two parts follow the same
			// trimming rule as the earlier branches.
			if(title.length==3){
				ret_strlocname = title[1]+"市";
				System.out.println("名称"+ret_strlocname);
			}else if(title.length==2){
				if(title[1].length()>2 ){
					ret_strlocname = title[1].substring(0,title[1].length()-1);
				}else{
					ret_strlocname = title[1];
				}
			}
		}
		
			// This runs after whichever branch matched. When the text after the first 省 contains
			// 市市, the part before it replaces the result, so "甲省乙市市辖区" yields "乙" even though the
			// first branch gave an empty string.
			if(strlocname.contains("省")){
			String[] lacaname = strlocname.split("省");
			if(lacaname.length>1){
				if(lacaname[1].contains("市市")){
					String[] item_lacname =lacaname[1].split("市市");
					ret_strlocname = item_lacname[0];
				}
			}
			
		}
		// Returns an empty string when no branch applies or when the matched branch finds too
		// short a segment.
		return ret_strlocname;
	}
}
