/*
 * Shows a county report: a header with the county name and a collapsible description, over a list
 * of company rows. onCreate must run initDate before initView, because the header reads the name
 * and text initDate prepares and the adapter wraps the list it fills. Eight placeholder rows are
 * shown at once. A background request (protocol 440) later swaps them for the parsed rows.
 */
package vallanor.change.map.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;
import com.main.base.IBaseActivity;

import java.util.ArrayList;
import java.util.List;

import vallanor.change.entity.CompanyInfo;
import vallanor.change.num.adapter.CountyInfoAdapter;
import vallanor.change.util.HttpUtil;
import vallanor.change.util.JsonParser;
import vallanor.change.util.JsonUtil;
import vallanor.change.values.LocationValues;
import vallanor.main.tool.Tools;
import vallanor.shop.utils.XListView;

import org.json.JSONObject;

import statics.Values;

public class CountyInfoActivity extends IBaseActivity implements View.OnClickListener {

	private TextView countyName, expand, countyInfo;
	private XListView xlistView;
	private List<Object> infos;
	private CountyInfoAdapter adapter;
	private String info,name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kactivity_couny_info);
		initDate();
		initView();
	}

	/**
	 * Reads the county text and name from LocationValues through Tools.ToDBC, seeds the list, and
	 * starts the request.
	 */
	private void initDate() {
		info = Tools.ToDBC(LocationValues.info);
		name=Tools.ToDBC(LocationValues.address);
		infos = new ArrayList<Object>();
		int sorts[] = { 1, 2, 3, 4, 5, 6, 7, 8 };
		// placeholder rows shown until the server answers
		for (int i = 0; i < sorts.length; i++) {
			CompanyInfo info = new CompanyInfo(sorts[i], "--", "--", "--");
			infos.add(info);
		}
		// The task starts before initView creates the adapter, but onPostExecute runs on the UI
		// thread only after onCreate has returned, so adapter is set by the time it is used.
		new getCountyInfoTask()
				.execute(JsonUtil.getJson(440, Values.uid, Values.pcode));
	}

	private void initView() {
		xlistView = (XListView) findViewById(R.id.xlistview);
		xlistView.addHeaderView(headerView());
		adapter = new CountyInfoAdapter(this, infos);
		xlistView.setAdapter(adapter);

		((TextView) findViewById(R.id.title_name)).setText("县域信息报告");
		ImageView back = (ImageView) findViewById(R.id.title_left);
		back.setImageResource(R.drawable.back01);
		back.setOnClickListener(this);
	}

	/**
	 * Builds the list header; it is added to the list before setAdapter.
	 */
	private View headerView() {
		View header = LayoutInflater.from(this).inflate(
				R.layout.kheader_countyinfo, null);

		countyInfo = (TextView) header.findViewById(R.id.county_info);
		expand = (TextView) header.findViewById(R.id.expand);
		countyName = (TextView) header.findViewById(R.id.county_title);
		countyName.setText(name);
		// A text of 50 or more characters starts collapsed. With 80 characters, the first 50 plus
		// "..." are shown and the expand hint is made visible. Under 50, the full text is shown
		// and the hint is gone.
		if (info.length() >= 50) {
			countyInfo.setText(info.substring(0, 50) + "...");
			expand.setVisibility(View.VISIBLE);
		} else {
			countyInfo.setText(info);
			expand.setVisibility(View.GONE);
		}
		// Tapping the description, not the hint, is what toggles it.
		countyInfo.setOnClickListener(this);
		return header;
	}

	/**
	 * 展开缩放文字
	 */
	private void expandText() {
		// A text of 50 characters or more that is shown in full is collapsed; otherwise the full
		// text is shown.
		if (info.length() >= 50 && countyInfo.getText().toString().equals(info)) {
			String infor_text = countyInfo.getText().toString()
					.substring(0, 50)
					+ "...";
			countyInfo.setText(infor_text);
			expand.setVisibility(View.VISIBLE);
			expand.setText("展开 >>");
		} else {
			countyInfo.setText(info);
			expand.setText("收起  <<");
		}

	}

	@Override
	public void onClick(View v) {
		// The back arrow closes the screen; the description toggles between collapsed and full.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.county_info:
			expandText();
			break;

		default:
			break;
		}

	}

	class getCountyInfoTask extends AsyncTask<JSONObject, Integer, String> {

		@Override
		protected String doInBackground(JSONObject... params) {
			// Runs off the UI thread. It sends the one JSON argument and returns the raw reply
			// string.
			return HttpUtil.getInstance().GetResult(params[0],
					CountyInfoActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);	
			// The parsed list replaces the eight placeholder rows, and the adapter is handed the
			// new list. With no answer the placeholders stay.
			if (result == null)
				return;
			infos=null;
			infos=JsonParser.getCountyInfo(result);
			adapter.refresh(infos);
		}

	}

}
