package net.sourceforge.zbar;

/**
 * Stand-in for zbar's Symbol: one code found in a frame, its kind and its text.
 */
public class Symbol {
	public static final int QRCODE = 64;

	private final int type;
	private final String data;

	Symbol(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
