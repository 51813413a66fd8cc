/*
 * Drives the category keyword activity through Robolectric with a "clasid" extra, waits until its
 * list has an adapter, and checks the single row's title and info texts. The labelled back button
 * is found with SearchPolygonTest.button, and tapping it must start the map activity. The second
 * test pauses and resumes the activity, waits for a different adapter object, and checks that the
 * reload still gives one row.
 */
package vallanor.main.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.main.base.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import vallanor.main.VallanorMain;

/** Keyword info of a category (proto 235), opened with the category's "clasid". */
public class SearchKeyWordsTest extends AppTestCase {

	@Test
	public void showsTheKeywordInfoOfTheCategoryAndGoesBackToTheMap() {
		Intent intent = new Intent().putExtra("clasid", "1");
		SearchKeyWords words = Robolectric.buildActivity(SearchKeyWords.class, intent).setup().get();
		ListView list = (ListView) words.findViewById(R.id.ll_polygon);
		// getAdapter returns null until the activity sets one, so the rows are read only after
		// this wait.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("武功县农林产品", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("武功猕猴桃产业园", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());

		SearchPolygonTest.button(words, "返回").performClick();
		assertEquals(VallanorMain.class.getName(), shadowOf(words).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theInfoReloadedOnReturnIsListedOnce() {
		ActivityController<SearchKeyWords> controller =
				Robolectric.buildActivity(SearchKeyWords.class, new Intent().putExtra("clasid", "1")).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.ll_polygon);
		waitFor(() -> list.getAdapter() != null);
		// The first adapter is kept so the wait below can tell the reload apart from the first
		// load by reference. If the reload reused this object, that wait would never end.
		Object first = list.getAdapter();
		controller.pause().resume();
		waitFor(() -> list.getAdapter() != first);
		// One row, not two: the reloaded info must replace the earlier entry instead of being
		// added after it.
		assertEquals(1, list.getAdapter().getCount());
	}
}
