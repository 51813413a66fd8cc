/*
 * Opens the number detail, number web page, enterprise, apply, old company, feedback and community
 * screens with Robolectric and checks what each shows. Several of these screens take their input
 * from statics in Values set before setupActivity: the number, postcode, ployid, class title and
 * search flag. VallanorNumList instead gets its page and number as intent extras. The goods test
 * hosts GoodsRecommendFragment in a plain FragmentActivity and recreates its view to check the
 * reloaded rows. The feedback tests share feedbackForm, which returns once the item list has an
 * adapter.
 */
package vallanor.num;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import statics.Values;
import vallanor.num.activity.ApplyVallanorNum;
import vallanor.num.activity.CommunityActivity;
import vallanor.num.activity.CompanyDetailsActivity;
import vallanor.num.activity.EnterpriseMessageActivity;
import vallanor.num.activity.MainMapFeedbackActivity;
import vallanor.num.activity.VallanorNumDetailActivity;
import vallanor.num.activity.VallanorNumList;
import vallanor.num.fragment.GoodsRecommendFragment;

/**
 * The number detail, the number's web page, the enterprise page, applying, the old company screen, the feedback form and
 * the community.
 */
public class NumberScreensTest extends AppTestCase {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String url(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void numberDetailShowsTheServersRecord() {
		Values.vallanor_num = "11000002";
		// 0 marks a detail not opened from a search, so the postcode field shows Values.pcode; the
		// next test uses 1.
		Values.search_numdetail = 0;
		Values.pcode = "710061";
		VallanorNumDetailActivity detail = Robolectric.setupActivity(VallanorNumDetailActivity.class);
		// The name field is filled only once the record has arrived, so the other fields are read
		// after this wait.
		waitFor(() -> text(detail, R.id.tv_name).length() > 0);
		assertEquals("曲江花卉苗木园", text(detail, R.id.tv_biaoti));
		assertEquals("710061", text(detail, R.id.et_vallanor_02));
		assertEquals("11000002", text(detail, R.id.et_vallanor_0201));
		assertEquals("农林产品", text(detail, R.id.et_vallanor_03));
		assertEquals("029-85210002", text(detail, R.id.et_vallanor_08));
		// renzheng01 is the badge drawable expected for this number's record.
		assertEquals(R.drawable.renzheng01, shadowOf(((ImageView) detail.findViewById(R.id.et_vallanor_06))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void numberDetailFromASearchShowsTheSearchedCode() {
		Values.vallanor_num = "11000002";
		Values.search_numdetail = 1;
		Values.search_num_pcode = "710100";
		Values.pcode = "710061";
		VallanorNumDetailActivity detail = Robolectric.setupActivity(VallanorNumDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_name).length() > 0);
		// The flag is reset at once so that later tests reading the static do not open the detail
		// in search mode.
		Values.search_numdetail = 0;
		// With the flag at 1, the postcode field shows search_num_pcode instead of Values.pcode.
		assertEquals("710100", text(detail, R.id.et_vallanor_02));
	}

	@Test
	public void numberWebPageKeepsItsPageAndOpensTheDetail() {
		String page = "http://api.example/index.php?m=mall&c=company&a=init&vallanor_num=11000002";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VallanorNumList.class).putExtra("murl", page)
				.putExtra("vallanor_num", "11000002");
		VallanorNumList list = Robolectric.buildActivity(VallanorNumList.class, intent).setup().get();
		// The page URL from the extra is loaded unchanged.
		assertEquals(page, url(list, R.id.webViewliuyan));
		// Clearing the static first shows that the button writes the number taken from the extra.
		Values.vallanor_num = "";
		list.findViewById(R.id.godetail_code).performClick();
		assertEquals("11000002", Values.vallanor_num);
		assertEquals(VallanorNumDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void enterprisePageShowsTheChosenCompany() {
		Values.ployid = 3;
		Values.classtitle = "长安土特产商行";
		EnterpriseMessageActivity page = Robolectric.setupActivity(EnterpriseMessageActivity.class);
		assertEquals("长安土特产商行", text(page, R.id.tv_detail_title));
		// The title comes from Values.classtitle, and ployid 3 becomes the ID query parameter of
		// the loaded detail page.
		assertEquals("http://127.0.0.1:8080/NTS/detail.jsp?ID=3", url(page, R.id.enterprise_message_webview));
	}

	@Test
	public void applyOpensThePortalInTheBrowser() {
		ApplyVallanorNum apply = Robolectric.setupActivity(ApplyVallanorNum.class);
		apply.findViewById(R.id.btn_jionus).performClick();
		Intent intent = shadowOf(apply).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The join button hands a fixed portal address to an ACTION_VIEW intent, so the system
		// browser opens it.
		assertEquals("http://www.vendor.example:8080/portal/login.jsp", intent.getDataString());
	}

	@Test
	public void oldCompanyScreenShowsCardPageAndRecommendedGoods() {
		Values.ployid = 1;
		Values.vallanor_num = "21000001";
		Values.search_numdetail = 0;
		CompanyDetailsActivity company = Robolectric.setupActivity(CompanyDetailsActivity.class);
		// The card, the web page and the goods list each get their own wait before they are read.
		waitFor(() -> text(company, R.id.tv_name_fragment).length() > 0);
		assertEquals("秦岭猕猴桃专业合作社", text(company, R.id.tv_name_fragment));
		assertEquals(R.drawable.shangcheng, shadowOf(((ImageView) company.findViewById(R.id.et_vallanor_fragment_store))
				.getDrawable()).getCreatedFromResId());
		waitFor(() -> url(company, R.id.three_of_one_webview) != null);
		// Here ployid 1 becomes the ID parameter of the loaded page.
		assertEquals("http://127.0.0.1:8080/NTS/detail.jsp?ID=1", url(company, R.id.three_of_one_webview));
		ListView goods = (ListView) company.findViewById(R.id.recommend_listView);
		waitFor(() -> goods.getAdapter() != null);
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals("徐香猕猴桃", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_url)).getText().toString());
	}

	@Test
	public void recommendedGoodsLoadedAgainShowTheirOwnPictures() {
		Values.ployid = 1;
		// A bare FragmentActivity hosts the fragment, so only the fragment's own loading is under
		// test.
		FragmentManager fragments = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
		Fragment recommend = new GoodsRecommendFragment();
		fragments.beginTransaction().add(android.R.id.content, recommend).commit();
		fragments.executePendingTransactions();
		waitFor(() -> goodsList(recommend).getAdapter() != null);
		int first = picture(goodsList(recommend), 0);

		Values.ployid = 3; // 商洛核桃, 富平柿饼: the view is made again and loads another company's goods
		// Detaching destroys the fragment's view and attaching creates it again, so onCreateView
		// runs once more and loads the goods for the new ployid.
		fragments.beginTransaction().detach(recommend).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(recommend).commit();
		fragments.executePendingTransactions();
		waitFor(() -> goodsList(recommend).getAdapter() != null);
		ListView goods = goodsList(recommend);
		assertEquals("商洛核桃", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_url)).getText().toString());
		// The first row's picture must differ from the first load's picture, showing that the new
		// goods bring their own pictures.
		assertNotEquals(first, picture(goods, 0));
	}

	static ListView goodsList(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.recommend_listView);
	}

	/** The colour of the row's picture (the stand-in draws each goods' picture in its own colour). */
	static int picture(ListView list, int position) {
		ImageView view = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.iv_url);
		// Only the top-left pixel of the row's bitmap is compared.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static MainMapFeedbackActivity feedbackForm() {
		MainMapFeedbackActivity form = Robolectric.setupActivity(MainMapFeedbackActivity.class);
		ListView items = (ListView) form.findViewById(R.id.lv_opinion_item);
		waitFor(() -> items.getAdapter() != null);
		return form;
	}

	@Test
	public void feedbackRowReusedForAnotherItemShowsThatItem() {
		ListView items = (ListView) feedbackForm().findViewById(R.id.lv_opinion_item);
		View row = items.getAdapter().getView(0, null, items);
		((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
		// Passing the first row as convertView for position 1 mirrors ListView's row reuse; the
		// tick set for item 0 must not carry over.
		row = items.getAdapter().getView(1, row, items);
		assertEquals("农图号信息不全", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
		assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void feedbackThatCannotBeSentIsNotThankedAndStays() {
		MainMapFeedbackActivity form = feedbackForm();
		((EditText) form.findViewById(R.id.input_opinion)).setText("希望多些采摘园");
		((EditText) form.findViewById(R.id.input_phonecode)).setText("13800000001");
		String server = Values.Map_Server_IP;
		// The server static is swapped and restored in finally, so a failed wait still leaves it
		// intact for other tests.
		Values.Map_Server_IP = "unreachable.example"; // no such host: the send fails
		try {
			// GoToSubmit is the form's submit handler, called here with a null view.
			form.GoToSubmit(null);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			Values.Map_Server_IP = server;
		}
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// After the network error the form stays open, so the text can be sent again.
		assertFalse(form.isFinishing());
	}

	@Test
	public void communityShowsSystemThenNormalMessages() {
		CommunityActivity community = Robolectric.setupActivity(CommunityActivity.class);
		ViewGroup content = (ViewGroup) community.findViewById(R.id.fl_1);
		// With no system messages, the first tab's content is a single TextView.
		assertEquals("暂无系统消息", ((TextView) content.getChildAt(0)).getText().toString());
		community.findViewById(R.id.rb_final_02).performClick();
		// Switching tabs replaces the content instead of adding to it, so exactly one child
		// remains.
		assertEquals(1, content.getChildCount());
		assertEquals("暂无普通消息", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
