/*
 * Walks the card payment wizard: the first screen picks UnionPay and checks the card number, the
 * pay screen commits an order and hands a numeric tn to the UnionPay plugin, and the second and
 * third screens take the holder's ID and a texted code before showing the summary. The plugin's
 * answer comes from building PayActivity with the intent it was started with and feeding its
 * result back through receiveResult. Two more tests call the static ID card and bank lookups
 * directly with fixed inputs.
 */
package vallanor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.main.GuoGuoVallaNor.R;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vallanor.shop.activity.PayMoneyFirst;
import vallanor.shop.activity.PayMoneySecond;
import vallanor.shop.activity.PayMoneyThird;
import vallanor.shop.pay.APKActivity;
import vallanor.shop.pay.BankInfo;
import vallanor.shop.pay.CardCodeVerify;

/** The card payment wizard, the ID card check and the bank of a card number. */
public class CardPaymentTest extends ShopTestCase {

	/**
	 * Fills one EditText of the second screen, found by its id.
	 */
	private static void type(PayMoneySecond second, int id, String text) {
		((EditText) second.findViewById(id)).setText(text);
	}

	@Test
	public void theWizardTakesAMethodACardAnIdAndTheTextedCode() {
		// the phone's SMS service, which the host lacks: SmsManager.divideMessage asks it for the subscription
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", new ISms.Default());
		PayMoneyFirst first = Robolectric.setupActivity(PayMoneyFirst.class);
		// Clicking the method row opens a popup, and choosing its UnionPay entry writes that
		// method's label into the first line.
		first.findViewById(R.id.rl_pay_item1).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay_yinlian).performClick();
		assertEquals("银联支付", text(first, R.id.pay_first_line));
		((EditText) first.findViewById(R.id.view_pay_02)).setText("622202123456789");
		first.GoToSecond(null);
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.view_pay_02)).setText("6222021234567890123");
		first.GoToSecond(null);
		Intent pay = next(first);
		assertEquals(APKActivity.class.getName(), pay.getComponent().getClassName());
		// no number handed: the pay screen commits the order and starts the plugin with the number answered
		APKActivity union = Robolectric.buildActivity(APKActivity.class, pay).setup().get();
		IntentForResult[] plugin = new IntentForResult[1];
		// The plugin is started asynchronously; the lambda stores it in a one-element array
		// because it cannot assign a local variable directly.
		waitFor(() -> (plugin[0] = shadowOf(union).getNextStartedActivityForResult()) != null);
		assertTrue(plugin[0].intent.getStringExtra("tn").matches("\\d+"));
		PayActivity answer = Robolectric.buildActivity(PayActivity.class, plugin[0].intent).setup().get();
		// Delivers the plugin's result code and intent to APKActivity as if the plugin had
		// returned, after which its text reports a failed payment.
		shadowOf(union).receiveResult(plugin[0].intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		assertTrue(((TextView) ((ViewGroup) union.findViewById(android.R.id.content)).getChildAt(0)).getText().toString()
				.endsWith("支付结果：支付失败！"));

		// The second screen is opened directly with a bank name, card number, price and goods name
		// rather than through the first screen.
		Intent card = new Intent(app(), PayMoneySecond.class).putExtra("card_name", "工商银行").putExtra("card_code", "6222021234567890123")
				.putExtra("total_price", 90.0).putExtra("goods_name", "徐香猕猴桃");
		PayMoneySecond second = Robolectric.buildActivity(PayMoneySecond.class, card).setup().get();
		assertEquals("工商银行", text(second, R.id.tv_pay_true01));
		type(second, R.id.et_pay_name, "李雷");
		type(second, R.id.et_pay_myphone, "13900001111");
		type(second, R.id.et_pay_card, "11010519491231002X");
		// The code button texts a code to the typed phone number; the test reads that message's
		// body and types it back as the code.
		second.findViewById(R.id.vc_shuaixi).performClick();
		SmsManager sms = SmsManager.getDefault();
		assertEquals("13900001111", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		type(second, R.id.et_pay_trueCode, shadowOf(sms).getLastSentTextMessageParams().getText());
		second.GoToThird(null);
		Intent summary = next(second);
		PayMoneyThird third = Robolectric.buildActivity(PayMoneyThird.class, summary).setup().get();
		assertEquals("应付金额：90.0元", text(third, R.id.tv_pay_price));
		assertEquals("徐香猕猴桃", text(third, R.id.tv_goods_name));
	}

	@Test
	public void idCardCheck() {
		// IDCardValidate returns an empty string for a valid number, as for the 18-digit number
		// ending in X, the 15-digit number and the plain 18-digit one here.
		assertEquals("", CardCodeVerify.IDCardValidate("11010519491231002X"));
		assertEquals("", CardCodeVerify.IDCardValidate("110105491231002"));
		assertEquals("", CardCodeVerify.IDCardValidate("610113199001010019"));
		// Each of the remaining numbers trips one check: a wrong final check character, a length
		// of 16, an X among the digits, a birth date of February 30, a birth year of 2099 and an
		// area code beginning with 99.
		assertEquals("身份证无效，不是合法的身份证号码", CardCodeVerify.IDCardValidate("110105194912310021"));
		assertEquals("身份证号码长度应该为15位或18位。", CardCodeVerify.IDCardValidate("1101051949123100"));
		assertEquals("身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。", CardCodeVerify.IDCardValidate("11010519491231X02X"));
		assertEquals("身份证生日无效。", CardCodeVerify.IDCardValidate("110105194902300023"));
		assertEquals("身份证生日不在有效范围。", CardCodeVerify.IDCardValidate("110105209901010011"));
		assertEquals("身份证地区编码错误。", CardCodeVerify.IDCardValidate("990105194912310027"));
	}

	@Test
	public void bankOfACard() {
		// The second argument is where the number starts in the array: offset 1 skips the leading
		// space in the third case, and a prefix with no known bank gives 未知银行.
		assertEquals("工商银行", BankInfo.getNameOfBank("6222021234567890123".toCharArray(), 0));
		assertEquals("农业银行", BankInfo.getNameOfBank("9559912345678901".toCharArray(), 0));
		assertEquals("中国银行", BankInfo.getNameOfBank(" 4563511234567890".toCharArray(), 1));
		assertEquals("未知银行", BankInfo.getNameOfBank("1234561234567890".toCharArray(), 0));
	}
}
