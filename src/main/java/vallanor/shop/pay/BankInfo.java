/*
 * Finds a bank name from a card number by scanning BINS for the longest entry that is a prefix of
 * the digits from offset on.
 */
package vallanor.shop.pay;

/**
 * 由银行卡号开头几位(发卡行识别码 BIN)查发卡银行。
 */
public class BankInfo {
	/** BIN 与银行名；长短不一，取卡号能匹配的最长一个 */
	private static final String[][] BINS = {
		{ "622202", "工商银行" }, { "622208", "工商银行" }, { "955880", "工商银行" },
		{ "622848", "农业银行" }, { "95599", "农业银行" },
		{ "621700", "建设银行" }, { "622700", "建设银行" }, { "436742", "建设银行" },
		{ "621660", "中国银行" }, { "456351", "中国银行" }, { "601382", "中国银行" },
		{ "622260", "交通银行" }, { "622262", "交通银行" },
		{ "622588", "招商银行" }, { "410062", "招商银行" }, { "95555", "招商银行" },
		{ "621799", "邮储银行" }, { "622188", "邮储银行" },
	};

	/**
	 * @param cardNumber 卡号的字符
	 * @param offset 卡号在数组中开始的位置
	 * @return 银行名，查不到时为"未知银行"
	 */
	public static String getNameOfBank(char[] cardNumber, int offset) {
		// An offset equal to the array length gives an empty string, which matches nothing; a
		// negative or larger offset makes this constructor throw.
		String card = new String(cardNumber, offset, cardNumber.length - offset);
		String name = "未知银行";
		int matched = 0;
		for (String[] bin : BINS) {
			// A match replaces the current one only when it is longer. So if a 5-digit and a
			// 6-digit entry both match, the 6-digit one wins whatever the table order; on equal
			// length, the first entry wins.
			if (bin[0].length() > matched && card.startsWith(bin[0])) {
				matched = bin[0].length();
				name = bin[1];
			}
		}
		return name;
	}
}
