/*
 * Shows the goods the user has collected. On every onResume a worker thread loads the list for
 * Values.uid from ShopService and messages the handler: what 0 means success and what 1 means
 * failure. The handler then hides the progress bar and either shows a network toast or binds the
 * list, showing a hint when it is empty. Tapping a row opens GoodsDetail for that item and closes
 * this screen, and the back key reopens StoreHomeActivity.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.shop.adapter.CollectionGoodsAdp;
import vallanor.shop.been.CollectionList;
import vallanor.shop.fragmentaty.StoreHomeActivity;
import vallanor.shop.service.ShopService;

import statics.Values;

@SuppressLint("HandlerLeak")
public class ShopCollectionGoods extends Activity{
	private List<CollectionList> data = new ArrayList<CollectionList>();
	private ListView listview ;
	private TextView text_hint ;
	private ProgressBar progressbar ;
	public static List<Bitmap> bitmap = new ArrayList<Bitmap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_collection_goods);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		listview = (ListView)findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar) ;
		text_hint = (TextView) findViewById(R.id.text_hint) ;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to this screen reloads the list and replaces data
		// as a whole.
		new Thread( new Runnable() {
			public void run() {
				try {
					data = ShopService.getCollectinList(Values.uid);
					// A plain obtainMessage() has what 0, which the handler treats as success.
					handler.sendMessage(handler.obtainMessage()) ;
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(1)) ;
				}
			}
		}).start() ;
		// Set again on each resume, which replaces the earlier listener.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopCollectionGoods.this,GoodsDetail.class);
				intent.putExtra("flag", Values.FLAG_COLLECT);
				// The position indexes data, the same list the adapter was built from.
				intent.putExtra("sid", data.get(position).sid);
				intent.putExtra("gid", data.get(position).gid);
				intent.putExtra("url", "http://shop.example/index.php?m=mall&c=goods&a=init&gid=" + data.get(position).gid);
				startActivity(intent);
				ShopCollectionGoods.this.finish();
			}
		});
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press of a held key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			Intent intent = new Intent(this,StoreHomeActivity.class);
			this.finish() ;
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// The progress bar is hidden for both success and failure.
			progressbar.setVisibility(View.INVISIBLE) ;
			// 1: the list could not be loaded
			if (msg.what == 1) {
				Toast.makeText(ShopCollectionGoods.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			// The adapter is set even when the list is empty, and the hint is shown after that.
			listview.setAdapter(new CollectionGoodsAdp(ShopCollectionGoods.this,data,R.layout.collection_item)) ;
			if (data == null || data.size() == 0) {
                text_hint.setVisibility(View.VISIBLE);
            }
		}
	} ;
	

}
