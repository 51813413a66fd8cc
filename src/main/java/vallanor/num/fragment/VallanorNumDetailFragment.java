/*
 * Fetches and displays one detail record. onCreateView resets Values.action to 0 and takes pcode
 * from Values.search_num_pcode when Values.search_numdetail is 1, otherwise from Values.pcode. It
 * then binds the views and starts L_MyTask with a proto 113 request. onResume repeats the binding
 * and the request when Values.action is 1. L_MyTask's onPostExecute fills the fields from the
 * reply and chooses badge images by the first character of num.
 */
package vallanor.num.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.GuoGuoVallaNor.R;

import vallanor.main.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

/**
 * Shows the detail record for Values.vallanor_num and requests it again on resume when Values.action
 * is 1.
 */
public class VallanorNumDetailFragment extends Fragment {

	
	private Tools m_tools;
	
	private EditText m_et_class,
							  m_et_address,
							  m_et_detail,
							  m_et_code01,
							  m_et_code02;
	
	private EditText m_et_phone;
	
	private TextView m_tv_name,
							         m_tv_ilike;
	private ImageView m_iv_message,et_vallanor_fragment_store;
	
	private View contentView ;
	/**
	 * Chosen once in onCreateView and reused by JsonPack and by the display step, so later changes
	 * to the Values fields reach this fragment only when its view is built again.
	 */
	private String pcode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.vallanor_num_detail_layout, null);
		// Cleared here because onResume follows view creation, and a 0 keeps it from sending a
		// second request for the same load.
		Values.action = 0;
		if(Values.search_numdetail == 1){
			pcode = Values.search_num_pcode;
		}else {
			pcode = Values.pcode;
		}
		m_tools = Tools.getInstance();
		
		m_tv_ilike = (TextView) contentView.findViewById(R.id.t_lovnum_fragment);
		m_tv_name = (TextView) contentView.findViewById(R.id.tv_name_fragment);
		m_et_code01 = (EditText) contentView.findViewById(R.id.et_vallanor_fragment);
		m_et_code02 = (EditText) contentView.findViewById(R.id.et_vallanor_class);
		m_et_class = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_03);
		m_et_phone = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_08);
		m_et_address = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_04);
		m_iv_message = (ImageView) contentView.findViewById(R.id.et_vallanor_fragment_06);
		m_et_detail = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_09);
		et_vallanor_fragment_store = (ImageView) contentView.findViewById(R.id.et_vallanor_fragment_store);
		
		try {
			new L_MyTask().execute(JsonPack());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentView;
	}

	
	/**获得数据包**/
	/**{
		"proto": 113,
		"vallanor_num":"1000",
		"pcode":"11"
	}**/
	public JSONObject JsonPack()  throws JSONException{
		JSONObject json = new JSONObject();
		json.put("proto", 113);
		json.put("vallanor_num", Values.vallanor_num);
		json.put("pcode", pcode);
		return json;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Values.action is not reset here, so every resume requests again for as long as it stays
		// 1.
		if(Values.action == 1){
			m_tools = Tools.getInstance();
			
			// contentView is the view kept from onCreateView, so these lookups find the same
			// widgets that are already bound.
			m_tv_ilike = (TextView) contentView.findViewById(R.id.t_lovnum_fragment);
			m_tv_name = (TextView) contentView.findViewById(R.id.tv_name_fragment);
			m_et_code01 = (EditText) contentView.findViewById(R.id.et_vallanor_fragment);
			m_et_code02 = (EditText) contentView.findViewById(R.id.et_vallanor_class);
			
			m_et_class = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_03);
			m_et_phone = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_08);
			
			m_et_address = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_04);
			m_iv_message = (ImageView) contentView.findViewById(R.id.et_vallanor_fragment_06);
			m_et_detail = (EditText) contentView.findViewById(R.id.et_vallanor_fragment_09);

			

			try {
				new L_MyTask().execute(JsonPack());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public class L_MyTask extends AsyncTask<JSONObject, Integer, String>{

		@Override
		protected String doInBackground(JSONObject... params) {
			String result = m_tools.GetResultNongtucode_Table(params[0]);
			System.out.println("农图详情的json包"+result);
			return result;
			
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply changes nothing. A missing key or bad value throws and is logged, and
			// fields set before the throw keep their new text.
			if(result != null){
				try {
					JSONObject json = new JSONObject(result);
					String name = json.getString("name");
					String num = json.getString("num");
					String phone = json.getString("phone");
					String address =	json.getString("address");
					int ilike = json.getInt("ilike");
					String info = json.getString("info");
					
					//判断是否有数据
					if(!name.equals("")){
						
						
						
					// Reached only when name is non-empty. An empty name counts as no record, and
					// every field keeps what it showed.
					m_tv_ilike.setText(String.valueOf(ilike));
					m_tv_name.setText(name);
					
					// The pcode that was sent, the search's one included.
					m_et_code01.setText(pcode);
					m_et_code02.setText(num);
					
					// The second character of num picks a class name, counting from 1. For
					// example, num "23..." gives digit 3 and so Values.sclasid[2]. A num shorter
					// than two characters, a non-digit, a 0 or an out-of-range digit throws here,
					// which skips the phone, address, badge and info updates.
					m_et_class.setText(Values.sclasid[(Integer.parseInt(num.substring(1, 2)))-1]);
					m_et_phone.setText(phone);
					
					m_et_address.setText(address);
					
					// A leading 0 shows renzheng02, and a 1 shows renzheng01. A 2 shows renzheng01
					// plus the shangcheng store image. Any other first character leaves both
					// images unchanged.
					if(num.startsWith("0"))
					 m_iv_message.setImageResource(R.drawable.renzheng02);
					else if(num.startsWith("1"))
						m_iv_message.setImageResource(R.drawable.renzheng01);
					else if(num.startsWith("2")){
						m_iv_message.setImageResource(R.drawable.renzheng01);
						et_vallanor_fragment_store.setImageResource(R.drawable.shangcheng);
					}
					m_et_detail.setText(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
		
	}
}
