package net.sourceforge.zbar;

/**
 * Stand-in for zbar's Image: a camera frame of the given size and format ("Y800": one grey byte
 * a pixel, row by row; a larger NV21 preview frame starts with such a plane).
 */
public class Image {
	final int width;
	final int height;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
