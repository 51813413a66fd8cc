package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for zbar's ImageScanner: scanImage decodes the QR code in a grey frame by handing it on
 * to zxing.
 */
public class ImageScanner {
	private List<Symbol> results = new ArrayList<Symbol>();

	/** zxing looks at every pixel, so the scan densities need no setting. */
	public void setConfig(int symbology, int config, int value) {
	}

	/** Returns the number of codes found. */
	public int scanImage(Image image) {
		results = new ArrayList<Symbol>();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0,
				image.width, image.height, false);
		try {
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			results.add(new Symbol(Symbol.QRCODE, text));
		} catch (ReaderException e) {
			// no code in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return new SymbolSet(results);
	}
}
