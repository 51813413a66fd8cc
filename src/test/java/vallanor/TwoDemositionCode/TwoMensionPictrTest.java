/*
 * Exercises the card screen through its views. Committing the form logs in against the server and
 * shows a QR image; iv_two_fanhui logs out; refresh refills the form; save_update writes a file
 * named after the stored name; back finishes the screen. The tests share static state (Values.uid
 * and Values.Map_Server_IP), so each test sets it first, and the tests that talk to the server
 * wait on the looper with waitFor.
 */
package vallanor.TwoDemositionCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import statics.Values;
import vallanor.main.VallanorMain;

/** My card: the form, the QR view and logging out. */
public class TwoMensionPictrTest extends AppTestCase {

	private static String text(TwoMensionPictr card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	private static void type(TwoMensionPictr card, int id, String text) {
		((EditText) card.findViewById(id)).setText(text);
	}

	/**
	 * Reads the bitmap shown in imghhh pixel by pixel and decodes it with ZXing, so the test
	 * checks the QR content rather than the image.
	 */
	private static String qr(TwoMensionPictr card) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imghhh)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	@Test
	public void commitShowsTheQrAndLogoutAndRefreshBringTheFormBack() throws Exception {
		// -1 is the logged-out uid; the commit has to replace it with a real one.
		Values.uid = -1;
		TwoMensionPictr card = Robolectric.setupActivity(TwoMensionPictr.class);
		type(card, R.id.et_name, "Li Lei");
		type(card, R.id.et_phone, "13900001111");
		// An empty address still appears in the code, as an empty ADR field.
		type(card, R.id.et_address, "");
		type(card, R.id.et_email, "li@example.org");
		type(card, R.id.company_name, "Orchard");
		type(card, R.id.et_job, "Farmer");
		card.findViewById(R.id.btn_Two_commit).performClick();
		// The wait ends once imghhh can be found, which the test takes as the card being shown.
		waitFor(() -> card.findViewById(R.id.imghhh) != null);
		SharedPreferences login = card.getSharedPreferences("login", Context.MODE_PRIVATE);
		// The uid is kept as a string under sp_uid in the login preferences and must equal
		// Values.uid.
		assertEquals(String.valueOf(Values.uid), login.getString("sp_uid", null));
		assertTrue(Values.uid > -1);
		assertEquals("Li Lei", text(card, R.id.tv_nicheng));
		// The fields appear in the order N, TEL, ADR, EMAIL, COR, TIL, each ended by a semicolon.
		assertEquals("MECARD:N:Li Lei;TEL:13900001111;ADR:;EMAIL:li@example.org;COR:Orchard;TIL:Farmer;", qr(card));

		// Logging out clears both the static uid and the stored sp_uid, and the form returns.
		card.findViewById(R.id.iv_two_fanhui).performClick();
		waitFor(() -> card.findViewById(R.id.et_name) != null);
		assertEquals("您已退出登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, Values.uid);
		assertNull(login.getString("sp_uid", null));

		// Clearing the name first shows that refresh really refills the form with the committed
		// values.
		type(card, R.id.et_name, "");
		card.findViewById(R.id.btn_Two_shuaxin).performClick();
		waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Li Lei", text(card, R.id.et_name));
		assertEquals("Orchard", text(card, R.id.company_name));
	}

	@Test
	public void aCommitNoServerAnswersSaysSo() {
		Values.uid = -1;
		// The server address is static, so it is restored in finally and later tests reach the
		// server again.
		String server = Values.Map_Server_IP;
		Values.Map_Server_IP = "127.0.0.2"; // nothing listens there
		try {
			TwoMensionPictr card = Robolectric.setupActivity(TwoMensionPictr.class);
			type(card, R.id.et_name, "Li Lei");
			type(card, R.id.et_phone, "13900001111");
			card.findViewById(R.id.btn_Two_commit).performClick();
			// Failure is reported by toast, and the uid stays -1.
			waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(-1, Values.uid);
		} finally {
			Values.Map_Server_IP = server;
		}
	}

	@Test
	public void savingSaysSoOnlyWhenSaved() throws Exception {
		// A logged-in uid and a stored sp_name are set before the activity is created.
		Values.uid = 5;
		SharedPreferences.Editor login = RuntimeEnvironment.getApplication()
				.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
		login.putString("sp_name", "Han").commit();
		TwoMensionPictr card = Robolectric.setupActivity(TwoMensionPictr.class);
		card.findViewById(R.id.save_update).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Exactly one file whose name starts with the stored name is written to external storage,
		// after which VallanorMain is started.
		assertTrue(Environment.getExternalStorageDirectory().list((dir, name) -> name.startsWith("Han")).length == 1);
		assertEquals(VallanorMain.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

		// Reset so that the count below includes only toasts from the second attempt.
		ShadowToast.reset();
		// A name with slashes points into folders that do not exist. Saving must then show no
		// toast, create no folder, start nothing and keep the screen open.
		login.putString("sp_name", "no/such/folder/").commit();
		card = Robolectric.setupActivity(TwoMensionPictr.class);
		card.findViewById(R.id.save_update).performClick();
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "no").exists());
		assertNull(shadowOf(card).getNextStartedActivity());
		assertFalse(card.isFinishing());
	}

	@Test
	public void backLeavesTheCardScreen() {
		// A logged-in uid, so the card opens without the login form.
		Values.uid = 5;
		TwoMensionPictr card = Robolectric.setupActivity(TwoMensionPictr.class);
		card.onBackPressed();
		assertTrue(card.isFinishing());
	}
}
