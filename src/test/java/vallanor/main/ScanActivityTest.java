/*
 * Feeds ScanActivity synthetic camera frames that carry QR codes, and checks what each kind of
 * decoded text triggers. The outcomes are storing an area, opening a company page, showing a
 * contact card with a beep and vibration, or carrying on scanning. open builds the activity and
 * starts its camera. scan encodes the text with ZXing, paints it into a greyscale frame of the
 * camera's preview size and hands that frame to the activity's preview callback, so decoding runs
 * through the app's own path.
 */
package vallanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import com.elrenix.common.Preferences;
import com.elrenix.entity.VallanorAreaInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.shop.fragmentaty.StoreHomeActivity;

/** Scanning codes: the camera (Robolectric's) hands ScanActivity a grey frame holding a QR code. */
@Config(instrumentedPackages = "vallanor.main.ScanActivity")
public class ScanActivityTest extends AppTestCase {

	/** Opens the scanner as the system does: its surface is created, which opens the camera. */
	private static ScanActivity open() {
		// Every media source gets a default MediaInfo, so the shadow player accepts the beep sound
		// the activity prepares.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
		// Called by hand with a null holder; scan later reads the camera this call opens.
		scan.surfaceCreated(null);
		return scan;
	}

	/** The camera delivers one preview frame (Y800: a grey byte a pixel) showing a QR code of the text. */
	public static void scan(ScanActivity scan, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is drawn as a square whose side is the shorter preview side, e.g. 480 pixels
		// for a 640×480 preview.
		int side = Math.min(size.width, size.height);
		// UTF-8 is requested so that texts with Chinese characters, as in the user card test,
		// survive encoding.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// One byte per pixel in row order, so a 640×480 preview gives 307200 bytes.
		byte[] frame = new byte[size.width * size.height];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become 0 and everything else becomes 255, including the area to the
				// right of or below the square.
				frame[y * size.width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
			}
		}
		// previewCallback is reached directly from the same package; decoding and everything it
		// triggers happen inside this call.
		scan.previewCallback.onPreviewFrame(frame, camera);
	}

	@Test
	public void areaCodeSavesTheAreaAndReopensTheMall() throws Exception {
		StoreHomeActivity mall = Robolectric.setupActivity(StoreHomeActivity.class);
		ScanActivity scan = open();
		// The part before the bar is the area id that gets saved; the mall opened earlier is
		// finished and a fresh one is started.
		scan(scan, "610113|area");
		assertEquals("610113", Preferences.getAreaId(scan).getAreaid());
		assertTrue(mall.isFinishing());
		assertEquals(StoreHomeActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void companyCodeOpensItsPageWithItsStatus() throws Exception {
		ScanActivity scan = open();
		scan(scan, "NT0001|vallanor|1");
		Intent intent = shadowOf(scan).getNextStartedActivity();
		assertEquals(CompanyDetailsActivity.class.getName(), intent.getComponent().getClassName());
		VallanorAreaInfo info = (VallanorAreaInfo) intent.getSerializableExtra("mVallaNorEntity");
		assertEquals("NT0001", info.getVallanor_num());
		assertEquals("1", info.getStatus());
	}

	@Test
	public void userCodeBeepsVibratesAndShowsTheCard() throws Exception {
		ScanActivity scan = open();
		// Afterwards the vibrator has run for 200 ms, the beep player is playing, and the card
		// shows the text before the bar.
		scan(scan, "张三 13800000000|user");
		Intent intent = shadowOf(scan).getNextStartedActivity();
		assertEquals(MingPIanActivy.class.getName(), intent.getComponent().getClassName());
		assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(ReflectionHelpers.<MediaPlayer>getField(scan, "mediaPlayer").isPlaying());
		MingPIanActivy card = Robolectric.buildActivity(MingPIanActivy.class, intent).setup().get();
		assertEquals("张三 13800000000", ((TextView) card.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void unknownCodeKeepsScanning() throws Exception {
		ScanActivity scan = open();
		// An unrecognised suffix starts nothing and leaves the camera preview running for the next
		// frame.
		scan(scan, "http://example.org/|shop");
		assertNull(shadowOf(scan).getNextStartedActivity());
		assertFalse(scan.isFinishing());
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
	}
}
