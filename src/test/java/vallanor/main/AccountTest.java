/*
 * Drives the login, registration and password-reset screens through their widgets, then checks the
 * toasts, the stored user and which screen opens next. Private helpers fill each form by view id
 * and submit it. verifyCode taps the code button and reads the code the activity keeps in its
 * viCode field. Some tests chain the helpers: the reset test registers a fresh number from
 * newMobile and then logs in with it.
 */
package vallanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.elrenix.common.Preferences;
import com.elrenix.entity.VerifyCode;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Logging in, registering and resetting the password against the stand-in server. */
public class AccountTest extends AppTestCase {

	@Test
	public void logsInAndKeepsTheUser() {
		LoginActivity login = login("13800000001", "nongtu123");
		// The toast and the stored user are checked only after the screen has finished, because
		// the login answer arrives some time after the click.
		waitFor(login::isFinishing);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals("u1", Preferences.getUser(login).getUserid());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		// An empty password is refused at once, so the toast is read straight after the click with
		// no wait.
		LoginActivity login = login("13800000001", "");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		login = login("13800000001", "wrong");
		// A wrong password needs the server's answer, so the test waits for the toast; afterwards
		// the screen stays open and no user is saved.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(Preferences.getUser(login));
	}

	@Test
	public void loginOpensRegisterAndPasswordReset() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.findpwd).performClick();
		// getNextStartedActivity takes intents off a queue, so each click's intent is read before
		// the next click; opening registration also finishes the login screen.
		assertEquals(FindPwdUserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.register).performClick();
		assertEquals(RegisterUserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registersANewMobileAsLoggedIn() {
		RegisterUserActivity register = register(newMobile(), null);
		waitFor(register::isFinishing);
		assertEquals("恭喜你注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Preferences.getUser(register).getUserid().length() > 0);
	}

	@Test
	public void registerRefusesAKnownMobileOrEmail() {
		RegisterUserActivity register = register("13800000001", null);
		waitFor(() -> "手机号已经被注册过".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh number is used here so that only the email can clash with an existing account.
		register = register(newMobile(), "wang@farm.test");
		waitFor(() -> "邮箱已经被注册过".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		assertNull(Preferences.getUser(register));
	}

	@Test
	public void resetsThePasswordForTheNextLogin() {
		String mobile = newMobile();
		// The method reference binds to the activity returned by this one register call, so the
		// wait polls that same screen.
		waitFor(register(mobile, null)::isFinishing);
		FindPwdUserActivity reset = Robolectric.setupActivity(FindPwdUserActivity.class);
		type(reset, R.id.mobile, mobile);
		type(reset, R.id.varcode, verifyCode(reset));
		type(reset, R.id.pwd1, "new-pass");
		type(reset, R.id.pwd2, "new-pass");
		reset.findViewById(R.id.submit).performClick();
		waitFor(reset::isFinishing);
		assertEquals("恭喜你密码重置成功", ShadowToast.getTextOfLatestToast());
		LoginActivity login = login(mobile, "new-pass");
		waitFor(login::isFinishing);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetRefusesAWrongCode() {
		FindPwdUserActivity reset = Robolectric.setupActivity(FindPwdUserActivity.class);
		type(reset, R.id.mobile, "13800000001");
		// Appending a digit makes the typed code differ from the one issued; the refusal toast is
		// read right after the click, with no wait.
		type(reset, R.id.varcode, verifyCode(reset) + "9");
		type(reset, R.id.pwd1, "new-pass");
		type(reset, R.id.pwd2, "new-pass");
		reset.findViewById(R.id.submit).performClick();
		assertEquals("你输入的验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
	}

	/**
	 * Opens a new login screen, types the credentials and taps the button; each caller decides
	 * whether to wait for the result.
	 */
	private static LoginActivity login(String mobile, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.username, mobile);
		type(login, R.id.password, password);
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	/** Fills the register form with a valid code (email: given, or one of the mobile's) and submits it. */
	private static RegisterUserActivity register(String mobile, String email) {
		RegisterUserActivity register = Robolectric.setupActivity(RegisterUserActivity.class);
		type(register, R.id.mobile, mobile);
		type(register, R.id.varcode, verifyCode(register));
		type(register, R.id.pwd1, "pass1");
		type(register, R.id.pwd2, "pass1");
		type(register, R.id.username, "新用户");
		type(register, R.id.email, email != null ? email : mobile + "@reg.test");
		register.findViewById(R.id.submit).performClick();
		return register;
	}

	/** Asks for a code, as the user reads it: the server sends it back and the button counts down. */
	private static String verifyCode(Activity activity) {
		activity.findViewById(R.id.varcodeButton).performClick();
		// The button is disabled straight after the tap, before the code has arrived.
		assertFalse(activity.findViewById(R.id.varcodeButton).isEnabled());
		waitFor(() -> ReflectionHelpers.getField(activity, "viCode") != null);
		// viCode stays null until the answer is stored, so the field is read only after the wait.
		return ((VerifyCode) ReflectionHelpers.getField(activity, "viCode")).getVerifyCode();
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView or a subclass
	 * such as EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Builds an 11-digit number from 139 and the last eight decimal digits of System.nanoTime,
	 * zero-padded; a nanoTime of 5000000001234 gives 1234, then "00001234", then 13900001234.
	 */
	private static String newMobile() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}
}
