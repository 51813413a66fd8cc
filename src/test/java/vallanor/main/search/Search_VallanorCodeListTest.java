/*
 * Opens the class number list with "clasid" and "pcode" extras, waits for its list's adapter, and
 * checks what row taps do. Class 1's second row opens the company page and finishes the list.
 * Class 3's first row opens the number detail and writes its number into Values.vallanor_num. The
 * reload tests pause the activity, set Values.action and Values.pcode as another screen would, and
 * resume it, so the list is fetched again for the new postcode.
 */
package vallanor.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import statics.Values;
import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.num.activity.VallanorNumDetailActivity;

/** The numbers of one class in an area (proto 109), opened with "clasid" and "pcode". */
public class Search_VallanorCodeListTest extends AppTestCase {

	private static ActivityController<Search_VallanorCodeList> open(String clasid, String pcode) {
		Intent intent = new Intent().putExtra("clasid", clasid).putExtra("pcode", pcode);
		return Robolectric.buildActivity(Search_VallanorCodeList.class, intent).setup();
	}

	private static ListView loaded(Search_VallanorCodeList codes) {
		ListView list = (ListView) codes.findViewById(R.id.D_LIST);
		// The list has no adapter until the numbers are loaded, so this wait is the loading point
		// for every test.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void rowsOpenTheCompanyPageOrTheNumberDetail() {
		Search_VallanorCodeList codes = open("1", "710061").get();
		ListView list = loaded(codes);
		assertEquals("农产品", ((TextView) codes.findViewById(R.id.tv_vallanor_code_title)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		// performItemClick accepts a null view; only the position reaches the click listener.
		list.performItemClick(null, 1, 0);
		Intent company = shadowOf(codes).getNextStartedActivity();
		assertEquals(CompanyDetailsActivity.class.getName(), company.getComponent().getClassName());
		assertTrue(codes.isFinishing());

		codes = open("3", "710061").get();
		list = loaded(codes);
		list.performItemClick(null, 0, 0);
		assertEquals(VallanorNumDetailActivity.class.getName(), shadowOf(codes).getNextStartedActivity().getComponent().getClassName());
		// The tap stores the row's number in the shared static, the same static the number detail
		// tests set before opening that screen.
		assertEquals("03000004", Values.vallanor_num);
	}

	@Test
	public void theListReloadedOnReturnOpensTheNumberTapped() {
		ActivityController<Search_VallanorCodeList> controller = open("3", "710061");
		loaded(controller.get());
		controller.pause();
		Values.action = 1; // as another screen leaves it
		Values.pcode = "710061";
		// A stale value here shows that the tap overwrites the static instead of keeping what was
		// there.
		Values.vallanor_num = "previous";
		controller.resume();
		ListView list = loaded(controller.get());
		list.performItemClick(null, 0, 0);
		assertEquals(VallanorNumDetailActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("03000004", Values.vallanor_num);
	}

	@Test
	public void aReloadWithNoNumbersLeavesNoRowToTap() {
		ActivityController<Search_VallanorCodeList> controller = open("3", "710061");
		ListView list = loaded(controller.get());
		controller.pause();
		Values.action = 1;
		// This area gives the toast below and an empty list for class 3.
		Values.pcode = "712200"; // an area with no number of this class
		controller.resume();
		waitFor(() -> "该区域尚未注册农图号".equals(ShadowToast.getTextOfLatestToast()));
		// The reload empties the list instead of keeping the rows loaded before the pause.
		assertEquals(0, list.getCount());
	}

	@Test
	public void aClassWithNoNumbersIsToasted() {
		// The activity toasts on its own load, with no tap or reload.
		open("5", "710061");
		waitFor(() -> "该区域尚未注册农图号".equals(ShadowToast.getTextOfLatestToast()));
	}
}
