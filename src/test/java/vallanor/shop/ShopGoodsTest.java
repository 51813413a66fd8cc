/*
 * Covers search, the class list, favourites and the picture gallery against the test server.
 * HomeSearchActivity fills a keyword flow with hot keywords, copies a tapped one into its field
 * and lists results whose rows open goods pages built from PAGE and a gid; ShopList loads a class
 * page by page; the favourite screens list what each test first stores for a fresh user;
 * ShowPictureActivity shows the three pictures it is given. The image loader is set up before
 * every test.
 */
package vallanor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.main.tool.Tools;
import vallanor.shop.activity.HomeSearchActivity;
import vallanor.shop.activity.ShopCollectionGoods;
import vallanor.shop.activity.ShopCollectionStore;
import vallanor.shop.activity.ShopList;
import vallanor.shop.activity.ShowPictureActivity;
import vallanor.shop.service.ShopService;
import vallanor.shop.utils.ImageUtils;
import vallanor.shop.utils.KeywordsFlow;
import vallanor.shop.utils.MyGalleryView;

/** Search, the class list, favourites and the picture gallery. */
public class ShopGoodsTest extends ShopTestCase {
	/**
	 * Goods page URL; tests append the gid and compare it with the url extra that opens
	 * GoodsDetail.
	 */
	private static final String PAGE = "http://shop.example/index.php?m=mall&c=goods&a=init&gid=";

	@Before
	public void images() {
		ImageUtils.initImageLoader(app());
	}

	@Test
	public void aHotKeywordFillsTheFieldAndTheSearchListsGoodsThatOpenTheirPage() {
		HomeSearchActivity search = Robolectric.setupActivity(HomeSearchActivity.class);
		KeywordsFlow flow = search.findViewById(R.id.keywordsfolw);
		// Hot keywords arrive asynchronously, and tapping the first one must copy its text into
		// the search field.
		waitFor(() -> flow.getChildCount() > 0);
		TextView keyword = (TextView) flow.getChildAt(0);
		keyword.performClick();
		EditText field = search.findViewById(R.id.et_shop_01);
		assertEquals(keyword.getText().toString(), field.getText().toString());

		field.setText("猕猴桃");
		search.findViewById(R.id.iv_search_keywords).performClick();
		ListView list = search.findViewById(R.id.search_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// The head line names the keyword and the count of 3; a row shows the name, the price
		// after ￥ followed by the unit, and the store.
		assertEquals("查找关于”猕猴桃“的信息共有”3”条", text(search, R.id.tv_search_head));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("徐香猕猴桃", text(row, R.id.tv_search_name));
		assertEquals("￥45.0箱", text(row, R.id.tv_search_price));
		assertEquals("秦岭猕猴桃专业合作社", text(row, R.id.tv_search_store));
		// Row 1 opens the goods with gid 2.
		shadowOf(list).performItemClick(1);
		assertEquals(PAGE + 2, next(search).getStringExtra("url"));
	}

	@Test
	public void aSearchThatFindsNothingEmptiesTheList() {
		HomeSearchActivity search = Robolectric.setupActivity(HomeSearchActivity.class);
		EditText field = search.findViewById(R.id.et_shop_01);
		ListView list = search.findViewById(R.id.search_listview);
		field.setText("猕猴桃");
		search.findViewById(R.id.iv_search_keywords).performClick();
		// Waiting for two laid-out rows proves the first search filled the list, so the zero count
		// after the second search shows the old rows were removed.
		waitFor(() -> list.getChildCount() == 2);
		field.setText("榴莲");
		search.findViewById(R.id.iv_search_keywords).performClick();
		waitFor(() -> text(search, R.id.tv_search_head).contains("榴莲"));
		assertEquals(0, list.getCount());
	}

	@Test
	public void aSearchAndTheFavouritesSayWhenTheNetworkFails() throws Exception {
		HomeSearchActivity search = Robolectric.setupActivity(HomeSearchActivity.class);
		((EditText) search.findViewById(R.id.et_shop_01)).setText("猕猴桃");
		try (AutoCloseable down = brokenNetwork("")) {
			search.findViewById(R.id.iv_search_keywords).performClick();
			// The progress bar hiding marks the end of the failed request; the toast is reset so
			// that the favourites screen must raise its own 网络异常.
			waitFor(() -> search.findViewById(R.id.pb_recommend_progress).getVisibility() != View.VISIBLE);
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			ShopCollectionGoods goods = Robolectric.setupActivity(ShopCollectionGoods.class);
			waitFor(() -> goods.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theClassListLoadsEveryPageAndARowOpensItsGoods() {
		Intent open = new Intent(app(), ShopList.class).putExtra("clasid", 1).putExtra("title", "农林产品");
		ShopList shop = Robolectric.buildActivity(ShopList.class, open).setup().get();
		assertEquals("农林产品", text(shop, R.id.text_project_title));
		assertEquals(shop.getString(R.string.introduce1), text(shop, R.id.introduce_textview));
		ListView list = shop.findViewById(R.id.listview_categray);
		// three goods of class 1, two a page: the second page comes when the list's end shows
		waitFor(() -> list.getAdapter() != null && list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 3);
		// The third row, which comes with the second page, shows 68.0 per box and opens gid 8.
		assertEquals("68.0盒", text(list.getAdapter().getView(2, null, list), R.id.tv_price));
		shadowOf(list).performItemClick(2);
		assertEquals(PAGE + 8, next(shop).getStringExtra("url"));
	}

	@Test
	public void favouriteGoodsOpenTheirPageAndAFavouriteStoreItsCompany() throws Exception {
		int uid = newUser();
		// Stores goods 3 as a favourite of the new user, then sends a request with proto 436, the
		// user id and store number 27000007, after which the store list shows that store.
		ShopService.getCollectRet(uid, 3, app().getSharedPreferences("login", Context.MODE_PRIVATE).edit(), null);
		Tools.getInstance().GetResult(new JSONObject().put("proto", 436).put("uid", uid).put("vallanor_num", "27000007"), app());

		ShopCollectionGoods goods = Robolectric.setupActivity(ShopCollectionGoods.class);
		ListView list = goods.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// The favourite's price and unit are separated by a tab.
		assertEquals("18.5\t斤", text(list.getAdapter().getView(0, null, list), R.id.price));
		shadowOf(list).performItemClick(0);
		assertEquals(PAGE + 3, next(goods).getStringExtra("url"));
		// Opening a favourite also finishes the list screen.
		assertTrue(goods.isFinishing());

		ShopCollectionStore stores = Robolectric.setupActivity(ShopCollectionStore.class);
		ListView rows = stores.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("樱桃沟采摘园", text(rows.getAdapter().getView(0, null, rows), R.id.company_name));
		// The store row shows the company name and its number, and a click opens
		// CompanyDetailsActivity with the entity extra.
		assertEquals("27000007", text(rows.getAdapter().getView(0, null, rows), R.id.tv_vallanor_code));
		shadowOf(rows).performItemClick(0);
		Intent company = next(stores);
		assertEquals(CompanyDetailsActivity.class.getName(), company.getComponent().getClassName());
		assertTrue(company.hasExtra("mVallaNorEntity"));
	}

	@Test
	public void theGalleryHoldsTheThreePictures() {
		Intent open = new Intent(app(), ShowPictureActivity.class).putExtra("pic1", "http://shop.example/img/g1v1_128.png")
				.putExtra("pic2", "http://shop.example/img/g1v2_128.png").putExtra("pic3", "http://shop.example/img/g1v3_128.png");
		ShowPictureActivity pictures = Robolectric.buildActivity(ShowPictureActivity.class, open).setup().get();
		SpinnerAdapter adapter = ((MyGalleryView) pictures.findViewById(R.id.show_picture)).getAdapter();
		// Three extras give three items; item 2 is the third URL, and its label 3/3 is the
		// position plus one over the count.
		assertEquals(3, adapter.getCount());
		assertEquals("http://shop.example/img/g1v3_128.png", adapter.getItem(2));
		assertEquals("3/3", text(adapter.getView(2, null, null), R.id.text_pics_num));
	}
}
