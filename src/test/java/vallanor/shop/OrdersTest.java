/*
 * Covers an order from confirmation to payment and the orders kept in the phone's local database.
 * MyOrders takes the goods from its intent, gets a delivery address by starting
 * ManageShopingAddress for a result, and after confirmation starts APKActivity with a tn that
 * myOrderUtil holds for the user, and APKActivity passes that tn to the UnionPay plugin. Other
 * tests check that a picture download cut off midway leaves nothing cached, that the order detail
 * screen reports a network failure, and that a stored order opens its goods and is removed by a
 * long press.
 */
package vallanor.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.unionpay.uppay.PayActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pay.order.datebase.myOrderUtil;
import vallanor.main.tool.Tools;
import vallanor.shop.activity.ManageShopingAddress;
import vallanor.shop.activity.MyOrderDetailActivity;
import vallanor.shop.activity.MyOrderIdActivity;
import vallanor.shop.activity.MyOrders;
import vallanor.shop.pay.APKActivity;
import vallanor.shop.service.ShopService;

/** An order confirmed and paid, and the orders kept on the phone. */
public class OrdersTest extends ShopTestCase {

	@Test
	public void aConfirmedOrderIsCommittedStoredAndGoesToAnUnpaidUnionPay() throws Exception {
		int uid = newUser();
		ShopService.getNewOrModifyAddress(0, "李雷", "陕西省西安市雁塔区丈八东路12号", "13900001111");
		Intent goods = new Intent(app(), MyOrders.class).putExtra("price", 45.0).putExtra("unit", "箱").putExtra("name", "徐香猕猴桃")
				.putExtra("detail", "果肉翠绿，酸甜多汁").putExtra("store", "秦岭猕猴桃专业合作社").putExtra("num", 2)
				.putExtra("imguri", "http://shop.example/img/g1_64.png");
		MyOrders order = Robolectric.buildActivity(MyOrders.class, goods).setup().get();
		// The total is the price times the count: 45.0 per box times 2 gives 90.0.
		assertEquals("合计：90.0元", text(order, R.id.tv_myMoney));
		waitFor(() -> ((ImageView) order.findViewById(R.id.imageView_myoder)).getDrawable() != null);

		order.GoToAddress(null);
		// The request is kept so that the picker's result can be delivered back through
		// receiveResult, after which the order's address field shows the chosen address.
		IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(ManageShopingAddress.class.getName(), next(order).getComponent().getClassName());
		ManageShopingAddress manage = Robolectric.buildActivity(ManageShopingAddress.class, pick.intent).setup().get();
		ListView list = manage.findViewById(R.id.ll_listView);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(0);
		shadowOf(order).receiveResult(pick.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
		assertEquals("陕西省西安市雁塔区丈八东路12号", text(order, R.id.et_getAddress_content));

		order.GoToPay(null);
		// Confirming the dialog commits the order; the pay screen is started asynchronously, so
		// the start is caught through a one-element array.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] pay = new Intent[1];
		waitFor(() -> (pay[0] = next(order)) != null);
		assertEquals(APKActivity.class.getName(), pay[0].getComponent().getClassName());
		String tn = pay[0].getStringExtra("tn");
		// The tn handed to payment equals the order column of the first stored row for this user,
		// so the order is in the local database before payment starts.
		assertEquals(tn, new myOrderUtil(app()).selectOrder(String.valueOf(uid)).get(0).get("order"));

		APKActivity union = Robolectric.buildActivity(APKActivity.class, pay[0]).setup().get();
		// With tn already in its intent, APKActivity starts the plugin during setup and the test
		// needs no wait, unlike the card wizard, where the order must be committed first.
		IntentForResult plugin = shadowOf(union).getNextStartedActivityForResult();
		assertEquals(tn, plugin.intent.getStringExtra("tn"));
		PayActivity answer = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		shadowOf(union).receiveResult(plugin.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		TextView screen = (TextView) ((ViewGroup) union.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(screen.getText().toString().endsWith("支付结果：支付失败！"));
	}

	@Test
	public void aPictureCutOffMidwayIsNotKeptAsCached() throws Exception {
		File cache = new File(app().getCacheDir(), "pictures");
		String pic = "http://shop.example/img/g5_64.png";
		// The chunked reply announces a chunk of 0x400, that is 1024, bytes but delivers only the
		// start of the PNG signature, so getWebImage must fail with an IOException.
		try (AutoCloseable down = brokenNetwork("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n\u0089PNG")) {
			assertThrows(IOException.class, () -> ShopService.getWebImage(pic, cache));
		}
		// Fetched again with the network back, the picture must match the full download byte for
		// byte, which would fail if the cut-off file had been kept in the cache.
		byte[] whole = new URL(pic).openStream().readAllBytes();
		assertArrayEquals(whole, Files.readAllBytes(new File(ShopService.getWebImage(pic, cache).getPath()).toPath()));
	}

	@Test
	public void anOrderThatCannotBeFetchedSaysSo() throws Exception {
		// An empty reply makes fetching the order fail, and the detail screen must show 网络异常.
		try (AutoCloseable down = brokenNetwork("")) {
			Robolectric.buildActivity(MyOrderDetailActivity.class, new Intent().putExtra("orderId", "100001")).setup();
			waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void aStoredOrderOpensItsGoodsAndALongPressDeletesIt() throws Exception {
		int uid = newUser();
		JSONObject form = new JSONObject().put("user_name", "李雷").put("goods_detail", "果肉翠绿").put("goods_num", "数量：2")
				.put("goods_price", "90.0").put("goods_name", "徐香猕猴桃");
		// CommitOrder sends the form and returns the paycode; storing that code under this user's
		// id is what makes MyOrderIdActivity list it.
		String paycode = Tools.getInstance().CommitOrder(form);
		new myOrderUtil(app()).addInfor(paycode, String.valueOf(uid));

		MyOrderIdActivity orders = Robolectric.setupActivity(MyOrderIdActivity.class);
		ListView list = orders.findViewById(R.id.order_listview);
		// The order list is filled from the local database during setup, so it can be read without
		// waiting.
		assertEquals(paycode, text(list.getAdapter().getView(0, null, list), R.id.tv_order_id));
		shadowOf(list).performItemClick(0);
		Intent open = next(orders);
		assertEquals(paycode, open.getStringExtra("orderId"));

		MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, open).setup().get();
		ListView goods = detail.findViewById(R.id.ll_order_detail);
		waitFor(() -> goods.getAdapter() != null);
		View row = goods.getAdapter().getView(0, null, goods);
		assertEquals("徐香猕猴桃", text(row, R.id.tv_order_detail_name));
		assertEquals("价格:45.0箱", text(row, R.id.tv_order_detail_price));
		assertEquals("数量:2", text(row, R.id.tv_order_detail_num));
		// A newly committed order is shown as unpaid.
		assertEquals(" 待付款", text(row, R.id.tv_order_detail_state));

		// A long press asks first, and the positive button deletes the order; the list then
		// empties asynchronously.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
	}
}
