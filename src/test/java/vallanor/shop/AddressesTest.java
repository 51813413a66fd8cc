/*
 * Drives the shipping-address screens end to end: addresses are created through ShopService or the
 * add form, then listed, picked, deleted, checked against the address rule and modified. The save
 * helper fills the three form fields, clears the dialog and toast shadows and submits, so each
 * assertion after it sees only what that one submission raised. Tests that need the server create
 * a user with newUser first, and addedModifiedAndFailed then breaks that user to see the refusal.
 */
package vallanor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.main.GuoGuoVallaNor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import statics.Values;
import vallanor.shop.activity.AddShoppingAddress;
import vallanor.shop.activity.ManageShopingAddress;
import vallanor.shop.been.Addresses;
import vallanor.shop.service.ShopService;

public class AddressesTest extends ShopTestCase {

	/**
	 * Name and phone are always the same valid values, so only the address decides whether the
	 * form accepts; onSave is called directly with a null view instead of through a button click.
	 */
	private static void save(AddShoppingAddress form, String address) {
		((EditText) form.findViewById(R.id.editText_name)).setText("李雷");
		((EditText) form.findViewById(R.id.editText_address)).setText(address);
		((EditText) form.findViewById(R.id.editText_phone)).setText("13900001111");
		// Reset before submitting so that dialog() and the latest toast cannot report a message
		// left over from an earlier save in the same test.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		form.onSave(null);
	}

	@Test
	public void anAddressIsPickedForTheOrderAndALongPressDeletesOne() throws Exception {
		newUser();
		ShopService.getNewOrModifyAddress(0, "李雷", "陕西省西安市雁塔区丈八东路12号", "13900001111");
		ShopService.getNewOrModifyAddress(0, "韩梅梅", "陕西省咸阳市武功县普集镇8号", "13900002222");
		// With flag_adress set to 1 the list works as a picker: a row click hands that row's
		// address back as the result and finishes the screen.
		Intent open = new Intent(app(), ManageShopingAddress.class).putExtra("flag_adress", 1);
		ManageShopingAddress manage = Robolectric.buildActivity(ManageShopingAddress.class, open).setup().get();
		ListView list = manage.findViewById(R.id.ll_listView);
		waitFor(() -> list.getAdapter() != null);
		// Row 1 shows the second address added, so rows follow the order in which they were
		// created.
		assertEquals("姓名:韩梅梅", text(list.getAdapter().getView(1, null, list), R.id.uname));
		shadowOf(list).performItemClick(1);
		assertEquals("陕西省咸阳市武功县普集镇8号", shadowOf(manage).getResultIntent().getStringExtra("address"));
		assertTrue(manage.isFinishing());

		// Long-pressing row 0 opens a popup whose delete entry removes the first address; after
		// the success toast one row is left, and it is the second address.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_bus_alert_delete).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
		assertEquals("姓名:韩梅梅", text(list.getAdapter().getView(0, null, list), R.id.uname));
	}

	/** 省, 市 and 区 or 县, at least 12 characters. */
	@Test
	public void theAddressRule() {
		AddShoppingAddress form = Robolectric.setupActivity(AddShoppingAddress.class);
		// Each refused value misses one part of the rule: the first has no 省, the second has no 区
		// or 县, and the third has all three but only 9 characters.
		for (String refused : new String[] { "西安市雁塔区丈八东路十二号院", "陕西省西安市丈八东路十二号", "陕西省西安市雁塔区" }) {
			save(form, refused);
			assertEquals(refused, "收货地址应该详细到省市县(区)及街道", dialog());
		}
		// The second accepted value has exactly 12 characters, the lower bound, and uses 县 instead
		// of 区.
		for (String taken : new String[] { "陕西省西安市雁塔区丈八东路12号", "陕西省咸阳市武功县普集镇" }) {
			save(form, taken);
			assertNull(taken, dialog());
		}
	}

	@Test
	public void addedModifiedAndFailed() throws Exception {
		newUser();
		AddShoppingAddress add = Robolectric.setupActivity(AddShoppingAddress.class);
		save(add, "陕西省西安市雁塔区丈八东路12号");
		waitFor(() -> "新地址添加成功".equals(dialog()));

		Addresses saved = ShopService.getAddressData().get(0);
		// Opening the form with the saved row's aid and fields prefills it, and saving then
		// modifies that row, which ends in a toast and the form finishing itself.
		Intent edit = new Intent(app(), AddShoppingAddress.class).putExtra("title", "修改收货人信息").putExtra("aid", saved.aid)
				.putExtra("uname", saved.uname).putExtra("address", saved.address).putExtra("phone", saved.tel);
		AddShoppingAddress modify = Robolectric.buildActivity(AddShoppingAddress.class, edit).setup().get();
		assertEquals(saved.address, text(modify, R.id.editText_address));
		save(modify, "陕西省西安市雁塔区小寨西路26号");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(modify.isFinishing());

		Values.uid = -1; // no card profile: the server refuses the address
		save(add, "陕西省西安市雁塔区丈八东路12号");
		waitFor(() -> "添加失败，再来一次！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
