/*
 * Exercises the map's search activity from end to end. Each test opens it, types into the location
 * field and fires the keyboard search action. It then reads the activity's result intent, the page
 * label, the list adapter or the latest toast. A single match finishes the activity with an area
 * result, and several matches are paged with an area row and its class rows per page. History
 * survives from one activity instance to the next within a test, so the history test relies on the
 * search it makes first. The helpers are shared: button is also used by the keyword test, and it
 * returns the first view whose text contains the label.
 */
package vallanor.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrenix.entity.AreaId;
import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;
import com.main.db.SearchTable;
import com.main.db.dao.SearchDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import vallanor.change.entity.Search;
import vallanor.main.VallanorMain;
import vallanor.num.activity.VallanorNumTableActivity;

/** The map's search page: typed or spoken input, searched on the IME action, against the stand-in server's areas. */
public class SearchPolygonTest extends AppTestCase {

	/** Opens the page and waits for the class list it asks for on resume. */
	private static SearchPolygon open() {
		SearchPolygon search = Robolectric.setupActivity(SearchPolygon.class);
		// The progress bar leaving VISIBLE is taken as the end of the class-list request. A test
		// that skips this wait runs while that request is still open, which
		// resultsArePagedBeforeTheClassListHasAnswered exercises.
		waitFor(() -> search.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
		return search;
	}

	/** Types the words and presses the keyboard's search key (the keyboard acts on the focused field). */
	private static void search(SearchPolygon search, String words) {
		EditText field = (EditText) search.findViewById(R.id.et_location_01);
		field.setText(words);
		shadowOf(search).setCurrentFocus(field);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static View button(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view in the decor tree whose text contains the label,
		// ignoring case. A label that matches nothing makes get(0) throw
		// IndexOutOfBoundsException.
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void oneResultGoesBackToTheMapWithItsArea() {
		SearchPolygon search = open();
		search(search, "武功");
		waitFor(search::isFinishing);
		// RESULT_FIRST_USER is 1, so the expected result code is 2.
		assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("610431", ((AreaId) result.getSerializableExtra("areaid")).getAreaid());
		assertEquals("陕西省咸阳市武功县", result.getStringExtra("address"));
		// A place-name search carries no number extra; the next test shows that a numeric query
		// adds one.
		assertNull(result.getStringExtra("vallanor_num"));
	}

	@Test
	public void aNumberGoesBackWithTheNumberAndItsArea() {
		SearchPolygon search = open();
		// A query of eight digits leads to a result that carries the query under vallanor_num,
		// together with the number's area.
		search(search, "21000011");
		waitFor(search::isFinishing);
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("610431", ((AreaId) result.getSerializableExtra("areaid")).getAreaid());
		assertEquals("21000011", result.getStringExtra("vallanor_num"));
	}

	@Test
	public void severalResultsArePagedAndOpenTheAreaItsListOrAClass() {
		SearchPolygon search = open();
		search(search, "西安");
		TextView page = (TextView) search.findViewById(R.id.page_index);
		waitFor(() -> page.isShown());
		ListView list = (ListView) search.findViewById(R.id.listView_abcd);
		assertEquals("共有1/2个搜索结果", page.getText().toString());
		// One area row followed by eight class rows. Later taps use position 0 for the area and
		// position 1 for the first class.
		assertEquals(1 + 8, list.getAdapter().getCount());

		search.findViewById(R.id.nextbutton).performClick();
		assertEquals("共有2/2个搜索结果", page.getText().toString());
		// Idling the main looper lets the list lay out its children for the new page before
		// getChildAt reads them.
		shadowOf(search.getMainLooper()).idle();
		assertEquals("陕西省西安市未央区(710016)", text(list.getChildAt(0), R.id.tv_a));
		search.findViewById(R.id.lastbutton).performClick();
		assertEquals("共有1/2个搜索结果", page.getText().toString());
		shadowOf(search.getMainLooper()).idle();

		// the area's company list, then that of the first class (农林产品, 6403)
		list.getChildAt(0).findViewById(R.id.tv_bottom_alert).performClick();
		Intent all = shadowOf(search).getNextStartedActivity();
		assertEquals(VallanorNumTableActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("610113", ((AreaId) all.getSerializableExtra("tempAreaId")).getAreaid());
		// Position 1 is the first class row. Its class id goes out as the classid extra, together
		// with the same area as the whole-area list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent cls = shadowOf(search).getNextStartedActivity();
		assertEquals("610113", ((AreaId) cls.getSerializableExtra("tempAreaId")).getAreaid());
		assertEquals("6403", cls.getStringExtra("classid"));

		// Position 0 is the area row; tapping it finishes the search with that area's address as
		// the result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(search.isFinishing());
		assertEquals("陕西省西安市雁塔区", shadowOf(search).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void resultsArePagedBeforeTheClassListHasAnswered() {
		// Only create and start run, so the request made on resume is never sent. The list then
		// holds only the area row, and paging must still work.
		SearchPolygon search = Robolectric.buildActivity(SearchPolygon.class).create().start().get(); // not yet asked
		search(search, "西安");
		TextView page = (TextView) search.findViewById(R.id.page_index);
		waitFor(() -> search.findViewById(R.id.list_page).getVisibility() == View.VISIBLE);
		assertEquals(1, ((ListView) search.findViewById(R.id.listView_abcd)).getAdapter().getCount());
		search.findViewById(R.id.nextbutton).performClick();
		assertEquals("共有2/2个搜索结果", page.getText().toString());
		search.findViewById(R.id.lastbutton).performClick();
		assertEquals("共有1/2个搜索结果", page.getText().toString());
	}

	@Test
	public void nothingFoundAndTooShortAreToasted() {
		SearchPolygon search = open();
		// If this click raised a toast, the wait below would end at once on that toast and the
		// text check would fail.
		button(search, "邮编").performClick(); // before any search: nothing to check
		search(search, "北京");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("查询无内容,请输入正确的邮编、地名、", ShadowToast.getTextOfLatestToast());
		// One character is under the two-character minimum. This toast is checked straight after
		// the search, with no wait.
		search(search, "安");
		assertEquals("至少输入2个中文", ShadowToast.getTextOfLatestToast());
		// Two digits are rejected as an invalid postcode, also without waiting for a request.
		search(search, "12");
		assertEquals("邮编不合法", ShadowToast.getTextOfLatestToast());
		// None of the rejected inputs leaves the progress bar showing.
		assertEquals(View.INVISIBLE, search.findViewById(R.id.progressbar).getVisibility());
	}

	@Test
	public void historyListsTheSearchesMadeAndClears() {
		SearchPolygon first = open();
		search(first, "武功");
		// This finished search is what the second instance lists as history.
		waitFor(first::isFinishing);

		SearchPolygon search = open();
		TextView header = (TextView) search.findViewById(R.id.search_delete);
		ListView list = (ListView) search.findViewById(R.id.listView_abcd);
		assertEquals("您的搜索历史为:", header.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("武功", text(row, R.id.item_search_keywords));
		assertEquals("陕西省咸阳市武功县", text(row, R.id.item_search_place));

		// Clicking the header clears the history. The header view and the list's adapter are then
		// fetched again instead of being reused.
		header.performClick();
		header = (TextView) search.findViewById(R.id.search_delete);
		assertEquals("暂无搜索历史", header.getText().toString());
		assertEquals(0, ((ListView) search.findViewById(R.id.listView_abcd)).getAdapter().getCount());
	}

	/** One store through the whole history: the ten newest stay, an update keeps its row's date and counts, an add follows. */
	@Test
	public void historyKeepsTheTenNewestAndUpdatesInPlace() throws Exception {
		SearchDao dao = new SearchDao(RuntimeEnvironment.getApplication());
		// Eleven adds with 5 ms between them give each row a distinct date, so the newest-first
		// order is fixed. With ten rows kept, the first add, p0, is the one dropped.
		for (int i = 0; i < 11; i++) {
			Search s = new Search();
			s.setWords("w" + i);
			s.setPlace("p" + i);
			dao.add(s);
			Thread.sleep(5);
		}
		// QUERY_ALL returns the newest row first: index 0 is p10 and index 9 is p1.
		List<Search> rows = dao.query(SearchTable.QUERY_ALL);
		assertEquals(10, rows.size());
		assertEquals("p10", rows.get(0).getPlace());
		assertEquals("p1", rows.get(9).getPlace());

		Search newest = rows.get(0);
		// After one update, the row read back by id keeps its non-null date and has a count of 2.
		dao.updata(newest);
		Search updated = dao.query(newest.getId()).get(0);
		assertNotNull(updated.getDate());
		assertEquals(newest.getDate(), updated.getDate());
		assertEquals(2, updated.getNum());
		Search s = new Search();
		s.setPlace("p11");
		// An add made while the store already holds ten rows still returns a positive value.
		assertTrue(dao.add(s) > 0);
	}

	@Test
	public void spokenWordsFillTheField() {
		SearchPolygon search = open();
		EditText field = (EditText) search.findViewById(R.id.et_location_01);
		long now = SystemClock.uptimeMillis();
		// A tap released two pixels inside the field's right edge, at mid height, is the touch
		// that starts speech input. It creates the SpeechRecognizer read below.
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, field.getHeight() / 2, 0));

		ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getLastRecognizerIntent().getAction());
		Bundle results = new Bundle();
		ArrayList<String> words = new ArrayList<String>();
		words.add("武功");
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
		// One recognised phrase, fed through the shadow's result callback, must fill the field
		// with exactly that phrase.
		recognizer.triggerOnResults(results);
		assertEquals("武功", field.getText().toString());
	}

	@Test
	public void clearEmptiesTheFieldAndBackReturnsToTheMap() {
		SearchPolygon search = open();
		EditText field = (EditText) search.findViewById(R.id.et_location_01);
		field.setText("西安");
		button(search, "清除").performClick();
		assertEquals("", field.getText().toString());
		field.setText("西安");
		// The cancel button empties the field just as the clear button does.
		button(search, "取消").performClick();
		assertEquals("", field.getText().toString());

		button(search, "返回").performClick();
		// The back button both starts the map activity and finishes the search.
		assertEquals(VallanorMain.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertTrue(search.isFinishing());
	}
}
