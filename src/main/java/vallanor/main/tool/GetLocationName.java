/*
 * Reduces a full Chinese administrative place name, held from construction, to shorter display
 * names by splitting on province, city, autonomous-region, league, prefecture and county markers.
 * getTitleLoacationName yields a title-style name and getShopLoacationName a shorter district
 * name. Each method tries its conditions in a fixed order, so the first matching branch wins. Both
 * return an empty string when no branch applies or when a split leaves no text after the marker;
 * because String.split drops trailing empty pieces, a name that ends in its marker, such as one
 * ending in 省, gives "".
 */
package vallanor.main.tool;

import java.util.Arrays;

/** 通过原始坐标名称得到目标坐标名称 */
public class GetLocationName {
	private String strlocname;

	public GetLocationName(String loc_name) {
		strlocname = loc_name;
	}

	// 获取title位置
	public String getTitleLoacationName() {
		String ret_strlocname = "";
		// Keeps only the text after the province, e.g. "湖北省宜昌市" splits to ["湖北","宜昌市"] and yields
		// "宜昌市"; this test runs first, so later branches only see names without 省.
		if (strlocname.contains("省")) {
			String[] lacaname = strlocname.split("省");
			if (lacaname.length > 1) {
				ret_strlocname = lacaname[1];
			}
		} else if (strlocname.contains("市市辖区")) {
			String[] lacaname = strlocname.split("市辖区");
			if (lacaname.length > 1) {
				ret_strlocname = lacaname[0] + lacaname[1];
			}
		} else if (!strlocname.contains("省") && strlocname.contains("市")
				&& !strlocname.contains("自治区")) {
			// Only names that repeat the city before the district pass, e.g. "上海市上海市浦东新区" gives
			// ["上海","上海","浦东新区"] and "上海市浦东新区"; other 市 names give "".
			String[] lacname = strlocname.split("市");
			if (lacname.length > 2) {
				if (lacname[0].equals(lacname[1])) {
					ret_strlocname = lacname[1] + "市" + lacname[2];
				}
			}
		} else if (strlocname.contains("自治区")) {
			String[] lacaname = strlocname.split("自治区");
			if (lacaname.length > 1) {
				ret_strlocname = lacaname[1];
			}
		} else if (strlocname.contains("市县")) {
			String[] lacaname = strlocname.split("市县");
			if (lacaname.length > 1) {
				ret_strlocname = lacaname[0] + "市" + lacaname[1];
			}

		}

		return ret_strlocname;

	}

	// 获取Content位置
	public String getShopLoacationName() {
		String ret_strlocname = "";
		if ((strlocname.contains("省") && strlocname.contains("市"))
				&& (!strlocname.contains("自治州") && !strlocname
						.contains("自治县"))) {
			// Takes the part after the first 市 and drops its last character when it is longer than
			// two, e.g. "湖北省宜昌市西陵区" gives "西陵"; a two-character remainder is kept whole.
			String[] lacname = strlocname.split("市");
			if (lacname.length > 1) {
				if (lacname[1].length() > 2) {
					ret_strlocname = lacname[1].substring(0,
							lacname[1].length() - 1);
				} else {
					ret_strlocname = lacname[1];
				}
			}
		} else if (strlocname.contains("市市辖区") && !strlocname.contains("省")) {
			String[] lacaname = strlocname.split("市市辖区");
			if (lacaname.length > 1 && lacaname[1].length() > 2) {
				ret_strlocname = lacaname[1].substring(0,
						lacaname[1].length() - 1);
				System.out.println(ret_strlocname);
			}
		} else if (!strlocname.contains("省") && strlocname.contains("市")
				&& (!strlocname.contains("自治州"))
				&& !strlocname.contains("地区")
				&& !strlocname.contains("自治区")
				&& !strlocname.contains("自治县")) {
			String[] lacname = strlocname.split("市");
			if (lacname.length > 2 && lacname[0].equals(lacname[1])
					&& lacname[2].length() > 2) {
				ret_strlocname = lacname[2].substring(0, lacname[2].length() - 1);
			}
			if (lacname.length > 2 && lacname[0].equals(lacname[1]) && lacname[2].length() == 2) {
				ret_strlocname = lacname[2];
			}
		} else if (strlocname.contains("省") && strlocname.contains("市")
				&& strlocname.contains("族") && strlocname.contains("自治县")) {
			// The first branch excludes 自治县, so autonomous counties inside a province end up here
			// and keep their full name, e.g. "湖北省宜昌市长阳土家族自治县" gives "长阳土家族自治县".
			String[] lacname = strlocname.split("市");// 长阳土家族自治县
			if (lacname.length > 1) {
				ret_strlocname = lacname[1];
			}
		} else if (strlocname.contains("自治区") && strlocname.contains("盟")) {// 内蒙古地区
			// Leagues are trimmed like the city case, e.g. "内蒙古自治区锡林郭勒盟锡林浩特市" splits to a
			// remainder "锡林浩特市" and gives "锡林浩特".
			String[] lacaname = strlocname.split("盟");
			if (lacaname.length > 1) {
				if (lacaname[1].length() > 2) {
					ret_strlocname = lacaname[1].substring(0,
							lacaname[1].length() - 1);
				} else {
					ret_strlocname = lacaname[1];
				}
			}
		} else if (strlocname.contains("市县")) {
			String[] lacaname = strlocname.split("市县");
			if (lacaname.length > 1 && lacaname[1].length() > 2) {
				ret_strlocname = lacaname[1].substring(0,
						lacaname[1].length() - 1);
			}
		} else if (strlocname.contains("自治州")) {
			String[] title = strlocname.split("自治州");
			if (title.length > 1 && title[1].length() > 2) {
				ret_strlocname = title[1].substring(0, title[1].length() - 1);
			}

		} else if (strlocname.contains("地区")) {
			String[] title = strlocname.split("地区");
			if (title.length > 1 && title[1].length() > 2) {
				ret_strlocname = title[1].substring(0, title[1].length() - 1);
			}
		} else if (strlocname.contains("自治区") && strlocname.contains("市")) {// 通辽地区

			String[] title = strlocname.split("市");
			System.out.println(Arrays.toString(title));
			// Three pieces mean text follows a second 市, and the middle piece is returned with 市
			// restored; two pieces fall back to the trimmed remainder.
			if (title.length == 3) {
				ret_strlocname = title[1] + "市";
				System.out.println("名称" + ret_strlocname);
			} else if (title.length == 2) {
				if (title[1].length() > 2) {
					ret_strlocname = title[1].substring(0, title[1].length() - 1);
				} else {
					ret_strlocname = title[1];
				}
			}
		}
		// Runs after every branch and overrides its result for province names whose remainder
		// holds 市市, e.g. "湖北省宜昌市市辖区" first yields "" and then "宜昌".
		if (strlocname.contains("省")) {
			String[] lacaname = strlocname.split("省");
			if (lacaname.length > 1 && lacaname[1].contains("市市")) {
				String[] item_lacname = lacaname[1].split("市市");
				ret_strlocname = item_lacname[0];
			}
		}
		return ret_strlocname;

	}

}
