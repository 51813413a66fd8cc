/*
 * Loads and shows the details of one vallanor number. onCreate picks the pcode from Values, builds
 * a proto 113 JSON request with JsonPack and runs it through L_MyTask. The task fetches the reply
 * with Tools.GetResultNongtucode_Table off the main thread, then parses it on the UI thread into
 * the views bound by initView. Values.action is reset to 0 on create, and onResume repeats the
 * request only when it has been set to 1, as VallanorNumList.onPause does.
 */
package vallanor.num.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

/**
 * Detail screen for one vallanor number. A proto 113 request runs on a background task, and its
 * reply fills the name, code, class, phone, address, badge and info fields.
 */
public class VallanorNumDetailActivity extends Activity {
	// 第一个编号
	private EditText m_et_code01;
	// 第二个编号
	private EditText m_et_code02;
	// 编号的分类
	private EditText m_et_class;
	// 电话
	private EditText m_et_phone;
	// 地址
	private EditText m_et_address;
	// 下面的详细信息
	private EditText m_et_detail;
	// 下面的喜爱
	private TextView m_tv_ilike;
	// 上面的名字
	private TextView m_tv_name;
	// 提示下面的文字
	private TextView m_tv_biaoti;
	private Tools m_tools;
	// 添加数据标识界面
	private ImageView m_iv_message;

	/**
	 * Set once in onCreate. It is both sent in the request and shown as the first code, so the
	 * reply's num only fills the second code field.
	 */
	private String pcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vallanor_num_table_layout);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 进入动画Activity渐变动画,退出Activity渐变动画
		// Clearing the shared flag stops the onResume that follows onCreate from sending a second
		// request.
		Values.action = 0;
		initView();
		// A search result screen marks itself with search_numdetail 1 and supplies its own pcode;
		// otherwise the shared Values.pcode is used.
		if (Values.search_numdetail == 1) {
			pcode = Values.search_num_pcode;
		} else {
			pcode = Values.pcode;
		}
		try {
			new L_MyTask().execute(JsonPack());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initView() {
		m_tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
		m_tools = Tools.getInstance();
		m_tv_ilike = (TextView) findViewById(R.id.t_lovnum);
		m_tv_name = (TextView) findViewById(R.id.tv_name);
		m_et_code01 = (EditText) findViewById(R.id.et_vallanor_02);
		m_et_code02 = (EditText) findViewById(R.id.et_vallanor_0201);
		m_et_class = (EditText) findViewById(R.id.et_vallanor_03);
		m_et_phone = (EditText) findViewById(R.id.et_vallanor_08);
		m_et_address = (EditText) findViewById(R.id.et_vallanor_04);
		m_iv_message = (ImageView) findViewById(R.id.et_vallanor_06);
		m_et_detail = (EditText) findViewById(R.id.et_vallanor_09);
	}

	/**
	 * Reads the pcode field, so it must run after onCreate has set it; vallanor_num is taken from
	 * the shared Values at the moment of the call.
	 */
	public JSONObject JsonPack() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("proto", 113);
		json.put("vallanor_num", Values.vallanor_num);
		json.put("pcode", pcode);
		return json;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Values.action == 1) {
			initView();
			try {
				new L_MyTask().execute(JsonPack());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void GoBack(View v) {
		this.finish();
	}

	public class L_MyTask extends AsyncTask<JSONObject, Integer, String> {

		@Override
		protected String doInBackground(JSONObject... params) {
			// Only the first request object is used.
			return m_tools.GetResultNongtucode_Table(params[0]);
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(String result) {
			System.out.println("农图号详情页面————————" + result);
			// An empty reply shows the toast and leaves every field as it was.
			if (result.equals("")) {
				Toast.makeText(VallanorNumDetailActivity.this, "该区域正在测试中...", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 解析返回的结果
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						String name = json.getString("name");
						String num = json.getString("num");
						String phone = json.getString("phone");
						String address = json.getString("address");
						int ilike = json.getInt("ilike");
						String info = json.getString("info");
						// A reply with an empty name counts as no record, so the views keep their
						// previous contents.
						if (!(name.equals(""))) {
							m_tv_ilike.setText(ilike + "");
							m_tv_name.setText(name);
							m_tv_biaoti.setText(name);
							m_et_code01.setText(pcode);
							m_et_code02.setText(num);
							// The second character of num picks the class name, one-based. For num
							// "12…", substring(1, 2) is "2", so sclasid[1] is shown. A num shorter
							// than two characters or without a digit there throws, and the fields
							// below stay unset.
							m_et_class.setText(Values.sclasid[Integer
									.parseInt(num.substring(1, 2)) - 1]);
							m_et_phone.setText(phone);
							m_et_address.setText(address);
							// Only the first character picks the badge. Any first character other
							// than "0" or "1" leaves the image unchanged.
							if (num.startsWith("0")) {
								// 未认证
								m_iv_message
										.setImageResource(R.drawable.renzheng02);
							} else if (num.startsWith("1")) {
								// 已认证
								m_iv_message
										.setImageResource(R.drawable.renzheng01);
							}
							m_et_detail.setText(info);
						}

					} catch (Exception e) {
						// A missing key, a wrong type or a bad class index ends up here. It is
						// only printed, so the screen keeps whatever was set before the failure.
						e.printStackTrace();
					}
				}
				super.onPostExecute(result);
			}
		}
	}
}
