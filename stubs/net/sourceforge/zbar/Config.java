package net.sourceforge.zbar;

/**
 * Stand-in for zbar's Config: the names of the scanner's settings.
 */
public class Config {
	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
