/*
 * Inflates the no_deliver_frag layout and fetches the shared Tools instance. The inner
 * RequestOrder task sends a JSONObject to Tools.CommitOrder on a background thread, and a
 * same-named method builds a JSONObject. orderAdapter is an inner BaseAdapter whose count and
 * items come straight from the list field. Because tools is assigned only in onCreateView, the
 * task must be run after the view is created.
 */
package vallanor.shop.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.main.GuoGuoVallaNor.R;

import java.util.List;
import java.util.Map;

import vallanor.main.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDeliverFragment extends Fragment {
	private List<Map<String, Object>> list =null;
	private Tools tools;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.no_deliver_frag, null);
		//协议访问类实例
		tools =Tools.getInstance();
		return view;
	}
	
	//服务接口 访问
	public class RequestOrder  extends AsyncTask<JSONObject, Integer, String>{
		@Override
		protected String doInBackground(JSONObject... params) {
			// Only the first JSON argument is sent; the reply string reaches onPostExecute, which
			// adds nothing to the default.
			return tools.CommitOrder(params[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 生成JSON对象
	 * @return
	 * @throws JSONException
	 */
	public JSONObject  RequestOrder ()throws JSONException{
		JSONObject json=new JSONObject();
		json.put("", "");
		return json;
	}
	/**
	 * 适配器
	 *
	 */
	public class orderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Count and items come from the list field, so it must be assigned before the adapter
			// is attached.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			
			
			return null;
		}
		
	}
}
