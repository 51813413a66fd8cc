/*
 * Builds a feedback form. On create it asks the server, through Tools.GetResult with proto 106,
 * for up to five feedback options and shows each as a checkable row. Ticked rows are kept in
 * m_totalOpinion as comma-terminated codes, each being row position plus 3. Submit sends the
 * opinion text, phone and that code string by HTTP GET with proto 107. An empty reply shows a
 * network error; otherwise the user is thanked and the form closes. OpinionTask fills m_list for
 * MyAdapter, and the checkbox listeners write m_totalOpinion for getView and GoToSubmit.
 */
package vallanor.num.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vallanor.main.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

public class MainMapFeedbackActivity extends Activity {

	/** 布局管理器变量声明 */
	private LayoutInflater m_inflater;
	private Tools m_tools;
	// 显示意见项目
	private MyAdapter myAdapter;
	/**
	 * Shared scratch map reused by OpinionTask and getView; it holds whichever map was touched
	 * last.
	 */
	private Map<String, Object> map = null;
	/**
	 * One entry per option, each holding its text under "f_item".
	 */
	private List<Map<String, Object>> m_list;
	private ListView listView;

	private EditText m_input_opinion, m_input_phonecode;
	// 用户输入的反馈意见
	private String m_user_opinion;
	// 用户输入的电话号码
	private String m_phoneCode;

	/**
	 * Code of the most recent toggle.
	 */
	private String m_opinion;
	/**
	 * Ticking rows 0 and 2 gives "3,5,"; unticking row 0 then leaves "5,".
	 */
	private String m_totalOpinion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_map_feedback_opinion_activity_layout);
		/** 设置切换动画，从右边进入，左边退出 */
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		m_list = new ArrayList<Map<String, Object>>();
		// Starts empty so contains, concatenation and replace never see null.
		m_totalOpinion = "";

		// 默认隐藏键盘，弹出键盘时窗口调整大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();

		try {
			// If building the packet throws, no request runs and the list stays empty.
			new OpinionTask().execute(jsonPack());
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public void initView() {

		m_inflater = getLayoutInflater();
		m_tools = Tools.getInstance();
		listView = (ListView) findViewById(R.id.lv_opinion_item);
		m_input_opinion = (EditText) findViewById(R.id.input_opinion);
		m_input_phonecode = (EditText) findViewById(R.id.input_phonecode);
	}

	// 运用jsonpack回馈意见项目
	public JSONObject jsonPack() throws JSONException {
		JSONObject json = new JSONObject();
		// Only the proto number is sent; no user data goes with this request.
		json.put("proto", 106);
		return json;
	}

	// 判断判断提交意见按钮是否能实现的条件
	public void GoToSubmit(View v) {
		// Opinion filled but phone empty: the user is prompted for the phone and nothing is sent.
		if (!m_input_opinion.getText().toString().trim().equals("")
				&& m_input_phonecode.getText().toString().trim().equals("")) {
			Toast.makeText(MainMapFeedbackActivity.this, "请输入您的电话号码",
					Toast.LENGTH_SHORT).show();
		} else if (m_input_opinion == null && m_input_phonecode == null)
			;
		else {
			// trim() returns a non-null string, so this test always passes; any input that skips
			// the first branch is submitted, even with both fields empty.
			if (m_input_opinion.getText().toString().trim() != null
					&& m_input_phonecode.getText().toString().trim() != null) {
				// Sends the current selection string, for example "3,5,".
				new SubmitTask().execute(m_totalOpinion);

			}
		}

	}

	// 提交jsonPacket
	public JSONObject jsonPack_submit(String sel_num) throws JSONException {
		// info, tel and sel_num are URL-encoded as UTF-8; m_user_opinion and m_phoneCode must be set
		// before this call.
		JSONObject json = new JSONObject();
		try {
			json.put("proto", 107);
			json.put("info", URLEncoder.encode(m_user_opinion, "UTF-8"));
			json.put("tel", URLEncoder.encode(m_phoneCode, "UTF-8"));
			json.put("sel_num", URLEncoder.encode(sel_num, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this catch is not expected to
			// run.
			e.printStackTrace();
		}
		return json;

	}

	// 返回上一个界面
	public void GoBack_Feed(View v) {
		finish();
	}

	public class OpinionTask extends AsyncTask<JSONObject, Integer, String> {

		@Override
		protected String doInBackground(JSONObject... params) {
			// Runs off the UI thread; a null reply is handled in onPostExecute.
			return m_tools.GetResult(params[0],
					MainMapFeedbackActivity.this);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject json = null;
			try {
				if (result != null) {
					json = new JSONObject(result);
					// This first map holds only nrf and never enters m_list; each option below
					// gets a fresh map.
					map = new HashMap<String, Object>();

					int nrf = json.getInt("nrf");
					// 把推送到的项目数量值放进去返回一个map值
					map.put("nrf", nrf);
					// Counts 1 to 5 add f_1 up to f_nrf in order; any other count adds nothing.
					if (nrf == 1) {
						// getString throws JSONException rather than returning null for a missing
						// key, so a missing f_n ends parsing and the adapter below is never set.
						if (json.getString("f_1") != null) {
							map = new HashMap<String, Object>();
							String f_item01 = json.getString("f_1");
							map.put("f_item", f_item01);
							m_list.add(map);

						}

					} else if (nrf == 2) {
						if (json.getString("f_1") != null) {
							map = new HashMap<String, Object>();
							String f_item01 = json.getString("f_1");
							map.put("f_item", f_item01);
							m_list.add(map);

						}
						if (json.getString("f_2") != null) {
							map = new HashMap<String, Object>();
							String f_item02 = json.getString("f_2");
							map.put("f_item", f_item02);
							m_list.add(map);

						}
					} else if (nrf == 3) {
						if (json.getString("f_1") != null) {
							map = new HashMap<String, Object>();
							String f_item01 = json.getString("f_1");
							map.put("f_item", f_item01);
							m_list.add(map);

						}

						if (json.getString("f_2") != null) {
							map = new HashMap<String, Object>();
							String f_item02 = json.getString("f_2");
							map.put("f_item", f_item02);
							m_list.add(map);
						}
						if (json.getString("f_3") != null) {
							map = new HashMap<String, Object>();
							String f_item03 = json.getString("f_3");
							map.put("f_item", f_item03);
							m_list.add(map);

						}
					} else if (nrf == 4) {
						if (json.getString("f_1") != null) {
							map = new HashMap<String, Object>();
							String f_item01 = json.getString("f_1");
							map.put("f_item", f_item01);
							m_list.add(map);

						}

						if (json.getString("f_2") != null) {
							map = new HashMap<String, Object>();
							String f_item02 = json.getString("f_2");
							map.put("f_item", f_item02);
							m_list.add(map);
						}
						if (json.getString("f_3") != null) {
							map = new HashMap<String, Object>();
							String f_item03 = json.getString("f_3");
							map.put("f_item", f_item03);
							m_list.add(map);

						}
						if (json.getString("f_4") != null) {
							map = new HashMap<String, Object>();
							String f_item04 = json.getString("f_4");
							map.put("f_item", f_item04);
							m_list.add(map);

						}
					} else if (nrf == 5) {
						if (json.getString("f_1") != null) {
							map = new HashMap<String, Object>();
							String f_item01 = json.getString("f_1");
							map.put("f_item", f_item01);
							m_list.add(map);

						}

						if (json.getString("f_2") != null) {
							map = new HashMap<String, Object>();
							String f_item02 = json.getString("f_2");
							map.put("f_item", f_item02);
							m_list.add(map);
						}
						if (json.getString("f_3") != null) {
							map = new HashMap<String, Object>();
							String f_item03 = json.getString("f_3");
							map.put("f_item", f_item03);
							m_list.add(map);

						}
						if (json.getString("f_4") != null) {
							map = new HashMap<String, Object>();
							String f_item04 = json.getString("f_4");
							map.put("f_item", f_item04);
							m_list.add(map);

						}
						if (json.getString("f_5") != null) {
							map = new HashMap<String, Object>();
							String f_item05 = json.getString("f_5");
							map.put("f_item", f_item05);
							m_list.add(map);

						}
					}
				}
				// Attached after parsing, and also when result was null, which shows an empty
				// list.
				myAdapter = new MyAdapter();
				listView.setAdapter(myAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	// Opinion适配器
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_list.size();
		}

		@Override
		public Object getItem(int position) {
			return m_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 得到选中意见
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Overwrites the shared map field with this row's entry.
			map = m_list.get(position);
			final int myposition = position;
			// A row is inflated only when no recycled view is offered.
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.opinion_item, null);
			}
				// A reused row is filled and wired again for this position.
				final TextView tv_item = (TextView) convertView
						.findViewById(R.id.tv_item);
				tv_item.setText(String.valueOf(map.get("f_item")));
				CheckBox checkbox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				// The old row's listener is dropped before the box shows this item's tick.
				checkbox.setOnCheckedChangeListener(null);
				// Row 1 checks for "4,". Codes run from 3 to 7, all single digits, so no code's
				// text can match inside another.
				checkbox.setChecked(m_totalOpinion.contains(String.valueOf(myposition + 3) + ","));
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						if (isChecked == true) {
							// Position plus 3, so the first option is code 3.
							m_opinion = String.valueOf(myposition + 3);
							m_totalOpinion = m_totalOpinion + m_opinion + ",";
							System.out.println("所有被选的"+m_totalOpinion);
							

						} else if(isChecked==false){
							// 去掉选中时加入的同一编号
							m_opinion = String.valueOf(myposition + 3) + ",";
							System.out.println(m_opinion+"这里是什么");
							// replace removes every copy of the code, so repeated ticks are all
							// cleared.
							if(m_totalOpinion.contains(m_opinion)){
								m_totalOpinion = m_totalOpinion.replace(m_opinion, "");
								System.out.println("所有被选的减项"+m_totalOpinion);
								
							}
						}

					}

				});
			return convertView;
		}
	}

	// 提交项目
	public class SubmitTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The trimmed strings are never null, so the fields always take the current text
			// before jsonPack_submit reads them.
			if (null != m_input_opinion.getText().toString().trim()
					&& null != m_input_phonecode.getText().toString().trim()) {
				m_user_opinion = m_input_opinion.getText().toString().trim();
				m_phoneCode = m_input_phonecode.getText().toString().trim();

			}
			HttpURLConnection conn = null;
			InputStream in = null;
			InputStreamReader reader = null;
			// Stays empty on any failure below, which onPostExecute treats as a failed send.
			String result = "";
			try {
				// The JSON text goes into the query string as is; only info, tel and sel_num were
				// URL-encoded.
				URL url = new URL("http://" + Values.Map_Server_IP
						+ ":8292/NTServer?jsop="
						+ jsonPack_submit(String.valueOf(params[0])));
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// Reading stops with an exception after 3000 ms without data.
				conn.setReadTimeout(3000);
				conn.setDoInput(true);
				in = conn.getInputStream();
				reader = new InputStreamReader(in);
				BufferedReader bf = new BufferedReader(reader);
				String line = "";
				// Reply lines are joined with no separator.
				while ((line = bf.readLine()) != null) {
					result += line;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// reader exists only after the stream was opened, so in is not null here.
				if (reader != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}

			}
			return result;

		}

		// 提示感谢后退出
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply is a send that failed (see doInBackground): the form stays to send again.
			if (result.equals("")) {
				Toast.makeText(MainMapFeedbackActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(MainMapFeedbackActivity.this, "感谢你的反馈", Toast.LENGTH_SHORT)
					.show();
			// Thanks the user, then closes the form.
			finish();

		}
	}

}
