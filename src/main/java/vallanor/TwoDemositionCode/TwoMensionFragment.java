/*
 * Shows a profile form that the user fills in to register or update their details, then swaps
 * itself for the code screen once the server returns a uid. The commit button validates the
 * fields, URL-encodes them into name2 to profession2 and runs sendProfile on a new thread.
 * sendProfile packs those fields with JSonPack and sends them as a GET query. It stores the reply
 * in the "login" preferences and in Values.uid, then posts message 1 to the handler built in
 * onClick. The refresh button runs the same request, then fetches the profile through L_MyTask,
 * which fills the form on the UI thread.
 */
package vallanor.TwoDemositionCode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Date;

import vallanor.main.VallanorMain;
import vallanor.main.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

@SuppressLint("ValidFragment")
public class TwoMensionFragment extends Fragment implements View.OnClickListener {

	private EditText et_name;
	private EditText et_phone;
	private EditText et_address;
	private EditText et_email;
	private EditText et_job;
	private EditText et_company_name;
	/**
	 * This view, the three header TextViews and the two radio buttons are found in the host
	 * activity's layout through getActivity, not in this fragment's own view.
	 */
	private ImageView iv_two_fanhui;
	private TextView tv_nicheng;
	private TextView tv_phone_01;
	private TextView tv_job_02;
	private Button btn_two_commit;
	private Button btn_two_shuxin;
	private RadioButton rb_final_1;
	private RadioButton rb_final_2;
	
	/**
	 * Opened on the "login" file in onCreateView; sendProfile writes each server reply through the
	 * editor and the form reads its starting values back from here.
	 */
	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor data;

	/**
	 * Created anew on each commit click, on the UI thread, so handleMessage runs there and may
	 * touch views even though sendProfile posts from a worker thread.
	 */
	private Handler handler;

	/**
	 * URL-encoded copies of the form fields, read by JSonPack; they must be refreshed from the
	 * EditTexts before a sendProfile call if the current text is to be sent.
	 */
	private String name2;
	private String phone2;
	private String address2;
	private String email2;
	private String companyname2;
	private String profession2;

	Socket socket;

	Date date = new Date(System.currentTimeMillis());

	private Tools tools;

	@SuppressLint("SimpleDaormat")
	public TwoMensionFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.two_dimension_message_layout, null);
		// Hidden until a submit passes validation, when the commit branches make it visible.
		iv_two_fanhui = (ImageView) this.getActivity().findViewById(
				R.id.iv_two_fanhui);
		iv_two_fanhui.setVisibility(View.INVISIBLE);
		tv_nicheng = (TextView) this.getActivity().findViewById(R.id.tv_nicheng);
		tv_phone_01 = (TextView) this.getActivity().findViewById(R.id.tv_phone_01);
		tv_job_02 = (TextView) this.getActivity().findViewById(R.id.tv_job_02);
		rb_final_1 = (RadioButton) this.getActivity().findViewById(R.id.rb_final_two_01);
		rb_final_2 = (RadioButton) this.getActivity().findViewById(R.id.rb_final_two_02);
		et_name = (EditText) contentView.findViewById(R.id.et_name);
		et_phone = (EditText) contentView.findViewById(R.id.et_phone);
		et_address = (EditText) contentView.findViewById(R.id.et_address);
		et_email = (EditText) contentView.findViewById(R.id.et_email);
		et_company_name = (EditText) contentView
				.findViewById(R.id.company_name);
		et_job = (EditText) contentView.findViewById(R.id.et_job);
		
		
		mySharedPreferences = this.getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		data = mySharedPreferences.edit();

		tools = Tools.getInstance();

		if(!data.equals("")) {
			// Prefills the form and the activity header from the last saved profile; a missing key
			// gives empty text.
			et_name.setText(mySharedPreferences.getString("sp_name", ""));
			et_phone.setText(mySharedPreferences.getString("sp_celphone", ""));
			et_company_name.setText(mySharedPreferences.getString("sp_company", ""));
			et_job.setText(mySharedPreferences.getString("sp_career", ""));
			et_address.setText(mySharedPreferences.getString("sp_address", ""));
			et_email.setText(mySharedPreferences.getString("sp_email", ""));
			tv_nicheng.setText(mySharedPreferences.getString("sp_name", ""));
			tv_phone_01.setText(mySharedPreferences.getString("sp_celphone", ""));
			tv_job_02.setText(mySharedPreferences.getString("sp_career", ""));
		}

		// Encoded up front so that the refresh path, which calls sendProfile without re-encoding,
		// sends the saved values.
		try {
			name2 = URLEncoder.encode(et_name.getText().toString(), "UTF-8");
			phone2 = URLEncoder.encode(et_phone.getText().toString().trim(),
					"UTF-8");
			address2 = URLEncoder.encode(et_address.getText().toString(),
					"UTF-8");
			email2 = URLEncoder.encode(et_email.getText().toString(), "UTF-8");
			companyname2 = URLEncoder.encode(
					et_company_name.getText().toString(), "UTF-8");
			profession2 = URLEncoder.encode(et_job.getText().toString(),
					"UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		btn_two_commit = (Button) contentView
				.findViewById(R.id.btn_Two_commit);
		btn_two_shuxin = (Button) contentView
				.findViewById(R.id.btn_Two_shuaxin);
		btn_two_commit.setOnClickListener(this);
		btn_two_shuxin.setOnClickListener(this);
		return contentView;

	}

	@SuppressLint({ "NewApi", "HandlerLeak" })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_Two_shuaxin:

			// sendProfile runs first on this thread so that Values.uid is set before JSonPack1
			// reads it for the proto 108 request.
			new Thread(new Runnable() {

				@Override
				public void run() {
					sendProfile();
					try {
						new L_MyTask().execute(JSonPack1());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;

		case R.id.btn_Two_commit:
			// The handler is set before the request thread starts, which reports to it.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// sendProfile sends message 1 both after a good reply and after a failure, so
					// the Values.uid check decides which case is shown.
					if (msg.what == 1) {
						if (Values.uid > -1) {
							// The reply can arrive after the fragment has been detached; with no
							// activity, nothing is done.
							if (TwoMensionFragment.this.getActivity() != null && !TwoMensionFragment.this.getActivity().equals("")) {
								android.support.v4.app.FragmentManager fm1 = TwoMensionFragment.this.getActivity().getSupportFragmentManager();
								System.out.println(fm1+"空指针异常了吗？？？？？？？？？");
								// Removes this form, shows CreateTwoDemositionCode in fl_1, checks
								// the second tab and swaps both tab backgrounds to match.
								FragmentTransaction ft1 = fm1.beginTransaction();
								ft1.remove(TwoMensionFragment.this);
								ft1.commit();
								rb_final_2.setChecked(true);
								CreateTwoDemositionCode td = new CreateTwoDemositionCode();
								FragmentManager fm = TwoMensionFragment.this.getActivity().getSupportFragmentManager();
								FragmentTransaction ft = fm.beginTransaction();
								ft.replace(R.id.fl_1, td);
								ft.commit();
								rb_final_1.setBackgroundResource(R.drawable.dh33);
								rb_final_2.setBackgroundResource(R.drawable.dh44);
								if(!data.equals("")){
									// The header falls back to placeholder labels when a
									// preference is unset.
									tv_nicheng.setText(mySharedPreferences.getString("sp_name", "昵称"));
									tv_phone_01.setText(mySharedPreferences.getString("sp_celphone", "电话"));
									tv_job_02.setText(mySharedPreferences.getString("sp_career", "职业"));
								}
							}
						}else {
							Toast.makeText(TwoMensionFragment.this.getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};

			// Checks run in order and each failure shows a toast and stops. Name and phone are
			// required, the phone must be exactly 11 characters and the name 2 to 20. A non-empty
			// address needs at least 3 characters. For example, a 10-digit phone stops at the
			// second check.
			if (et_name.getText().toString().isEmpty()
					|| et_phone.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), "姓名、手机号不能为空",
						Toast.LENGTH_LONG).show();
				break;
			} else if (et_phone.getText().length() != 11) {
				Toast.makeText(getActivity(), "手机号格式不对", Toast.LENGTH_LONG)
						.show();
				break;
			} else if (et_name.getText().toString().length() < 2
					|| et_name.getText().toString().length() > 20) {
				Toast.makeText(getActivity(), "请输入正确的姓名",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (!(String.valueOf(et_address.getText()).equals(""))) {
				if (String.valueOf(et_address.getText()).length() < 3) {
					Toast.makeText(getActivity(), "地址不能少于三个字",
							Toast.LENGTH_LONG).show();
					break;
				} else {

					try {
						// Once input passes, the back arrow is shown and every field is re-encoded
						// so that JSonPack sends the current text.
						iv_two_fanhui.setVisibility(View.VISIBLE);
						name2 = URLEncoder.encode(et_name.getText().toString(),
								"UTF-8");
						phone2 = URLEncoder.encode(et_phone.getText()
								.toString().trim(), "UTF-8");
						address2 = URLEncoder.encode(et_address.getText()
								.toString(), "UTF-8");
						email2 = URLEncoder.encode(et_email.getText()
								.toString(), "UTF-8");
						companyname2 = URLEncoder.encode(
								et_company_name.getText().toString(), "UTF-8");
						profession2 = URLEncoder.encode(et_job.getText()
								.toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					new Thread(new Runnable() {

						@Override
						public void run() {
							sendProfile();
						}
					}).start();
				}
			} else {
				// Same submit as above for an empty address, so address2 becomes an empty string.
				try {
					iv_two_fanhui.setVisibility(View.VISIBLE);
					name2 = URLEncoder.encode(et_name.getText().toString(),"UTF-8");
					phone2 = URLEncoder.encode(et_phone.getText().toString().trim(), "UTF-8");
					address2 = URLEncoder.encode(et_address.getText().toString(), "UTF-8");
					email2 = URLEncoder.encode(et_email.getText().toString(), "UTF-8");
					companyname2 = URLEncoder.encode(et_company_name.getText().toString(), "UTF-8");
					profession2 = URLEncoder.encode(et_job.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendProfile();
					}
				}).start();
			}
			break;
		}
	}

	// 注册与修改资料
	public JSONObject JSonPack() throws JSONException {
		// Proto 101 request carrying the six fields; the values are already URL-encoded, so the
		// JSON holds percent-escaped text rather than the raw input.
		JSONObject json = new JSONObject();
		json.put("proto", 101);
		json.put("name", name2);
		json.put("celphone", phone2);
		json.put("address", address2);
		json.put("email", email2);
		json.put("company", companyname2);
		json.put("career", profession2);
		return json;
	}

	@SuppressLint("CommitPrefEdits")
	public void sendProfile() {// 发送线程的run()函数
		HttpURLConnection conn = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String result = ""; // 服务器传回信息转成的字符串
		try {
			// 通过地址打开连接
			URL url = new URL("http://" + Values.Map_Server_IP + ":8292/NTServer?jsop=" + JSonPack());
			conn = (HttpURLConnection) url.openConnection(); // 因为返回类型是HttpURLConnection
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Only the connect step is limited to 3 seconds; no read timeout is set.
			conn.setConnectTimeout(3000);
			
			is = conn.getInputStream(); // 返回字节流
			isr = new InputStreamReader(is); // 返回字符流
			br = new BufferedReader(isr); // 返回缓冲字符流

			String readLine = "";
			// Lines are joined without separators, which still parses as one JSON body.
			while (((readLine = br.readLine()) != null)) // 读到流末
			{
				result += readLine; // 依次读出返回的信息
			}
			JSONObject L_json = new JSONObject(result);
			data.putString("sp_name", L_json.getString("name"));
			data.putString("sp_career", L_json.getString("career"));
			data.putString("sp_celphone", L_json.getString("celphone"));
			data.putString("sp_company", L_json.getString("company"));
			data.putString("sp_email", L_json.getString("email"));
			data.putString("sp_address", L_json.getString("address"));
			data.putString("sp_uid", L_json.getString("uid"));
			data.putString("sp_nstore", L_json.getString("nstore"));
			data.putString("sp_ngoods", L_json.getString("ngoods"));
			// commit writes synchronously, which runs off the UI thread here.
			data.commit();
			String L_uid =L_json.getString("uid");
			// A non-numeric uid throws here after the preferences were already committed, and the
			// catch still sends message 1.
			Values.uid = Integer.parseInt(L_uid);
			Values.mainMapFlag = false;
			System.out.println(Values.uid+"这里uid到底是多少？？？？？？？？？？");
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			

		} catch (Exception e) {
			e.printStackTrace();
			// With no uid set, the handler tells the user 登录失败.
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		} finally {
			// Closing the reader also closes the connection's input stream beneath it.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Proto 108 asks for the profile of the current Values.uid.
	 */
	public JSONObject JSonPack1() throws JSONException {

		JSONObject json = new JSONObject();
		json.put("proto", 108);
		json.put("uid", Values.uid);
		return json;
	}

	/**
	 * Fetches through Tools in the background and, on the UI thread, fills only the form fields
	 * and shows 刷新成功. A null result or a uid of -1 or less leaves the form unchanged.
	 */
	public class L_MyTask extends AsyncTask<JSONObject, String, String> {

		@Override
		protected String doInBackground(JSONObject... params) {
			return tools.GetResult(params[0], getActivity());
		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				if (result != null) {
					if (Values.uid > -1) {
						JSONObject json = new JSONObject(result);
						et_name.setText(json.getString("name"));
						et_phone.setText(json.getString("celphone"));
						et_company_name.setText(json.getString("company"));
						et_job.setText(json.getString("career"));
						et_address.setText(json.getString("address"));
						et_email.setText(json.getString("email"));
						Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Same fetch as L_MyTask, but it also updates the activity header and shows no toast.
	 */
	public class MyTask extends AsyncTask<JSONObject, String, String> {
		@Override
		protected String doInBackground(JSONObject... params) {
			return tools.GetResult(params[0], getActivity());
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (result != null) {
					if (Values.uid > -1) {
						JSONObject json = new JSONObject(result);
						et_name.setText(json.getString("name"));
						et_phone.setText(json.getString("celphone"));
						et_company_name.setText(json.getString("company"));
						et_job.setText(json.getString("career"));
						et_address.setText(json.getString("address"));
						et_email.setText(json.getString("email"));
						tv_nicheng.setText(json.getString("name"));
						tv_phone_01.setText(json.getString("celphone"));
						tv_job_02.setText(json.getString("career"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	
	public void onBack(View v) {
		// Opens VallanorMain and finishes the host activity so that it leaves the task's back
		// stack.
		Intent intent = new Intent(getActivity(), VallanorMain.class);
		startActivity(intent);
		getActivity().finish();
	}
}
