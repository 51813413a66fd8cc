/*
 * Validates a resident ID number in a fixed order: length, digits, birth date, province code, then
 * for 18-digit numbers the check character. It returns the first failure message, or an empty
 * string when all checks pass. 15-digit numbers are widened to 17 digits so that one path handles
 * both lengths.
 */
package vallanor.shop.pay;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 居民身份证号码校验(15位或18位)。
 */
public class CardCodeVerify {
	/** 省级行政区划代码(号码前两位)，已排序 */
	private static final String[] AREAS = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
			"34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
			"63", "64", "65", "71", "81", "82", "91" };
	/** 前17位的加权因子 */
	private static final int[] WI = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 有效时为""，否则为无效的原因
	 */
	public static String IDCardValidate(String IDStr) {
		if (IDStr.length() != 15 && IDStr.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15位号码的出生年份只有两位，补成19xx后与18位号码的前17位同样处理
		String ai = IDStr.length() == 18 ? IDStr.substring(0, 17)
				: IDStr.substring(0, 6) + "19" + IDStr.substring(6);
		// Digits are checked before any parseInt, so the date parsing below cannot throw
		// NumberFormatException. The 18th character is left to the checksum.
		if (!ai.matches("\\d{17}")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}
		int year = Integer.parseInt(ai.substring(6, 10));
		Calendar birthday = Calendar.getInstance();
		birthday.clear();
		// A non-lenient Calendar rejects dates such as month 13 or February 30 when getTime
		// computes fields, instead of rolling them over.
		birthday.setLenient(false);
		birthday.set(year, Integer.parseInt(ai.substring(10, 12)) - 1, Integer.parseInt(ai.substring(12, 14)));
		try {
			birthday.getTime();
		} catch (IllegalArgumentException e) {
			return "身份证生日无效。";
		}
		// 15-digit numbers always get a 19xx year here, so for them only the future-date test can
		// fail.
		if (year < 1900 || birthday.after(Calendar.getInstance())) {
			return "身份证生日不在有效范围。";
		}
		// binarySearch needs AREAS in ascending order; a code added out of order would break
		// lookups.
		if (Arrays.binarySearch(AREAS, ai.substring(0, 2)) < 0) {
			return "身份证地区编码错误。";
		}
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (ai.charAt(i) - '0') * WI[i];
			}
			// Example: a weighted sum of 200 gives 200 % 11 = 2, so the expected check character
			// is 'X'. toUpperCase lets a lowercase x pass too.
			if (Character.toUpperCase(IDStr.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
