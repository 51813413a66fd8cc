/*
 * Shows the goods of one category, chosen by the "clasid" extra, as a list that loads more pages
 * as the user scrolls. The header picture and introduction come from a fixed choice of categories
 * 1 to 8. The first page is fetched on a worker thread and handed to the main-thread handler as
 * message 11, which builds the adapter. Reaching the bottom of the list starts another fetch that
 * comes back as message 22 and is appended to the same list. The loadfinish flag and ipage counter
 * keep these fetches one at a time and in page order. The back button and the back key both open
 * StoreHomeActivity and finish this screen.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.shop.adapter.CategrayListAdp;
import vallanor.shop.been.CategrayBean;
import vallanor.shop.fragmentaty.StoreHomeActivity;
import vallanor.shop.service.ShopService;

import statics.Values;

/**
 * 具体分类项
 */
@SuppressLint("HandlerLeak")
public class ShopList extends Activity{
	
	private ListView listView;
	private CategrayListAdp adapter;
	private ImageView img_project_back;
	private TextView text_project_title;
	private ImageView introduce_imageview_head;
	private ImageView introduce_imageview;
	private TextView introduce_textview;
	private ProgressBar pb_store_progress;
    private ImageView iv_progressbar_bg;
    /**
     * Page size sent with every request; this class only reads it, so it stays 0 unless it is set
     * from outside.
     */
    public static int number;
    /**
     * Paging stops once ipage passes this value, so while it is 0 no page after the first is
     * requested.
     */
    public static int maxpage;  //最大页码数量
    
    /**
     * Replaced by the first page's list, and that same object goes to the adapter through message
     * 11, so data.addAll in message 22 changes what the adapter shows.
     */
    private List<CategrayBean> data=new ArrayList<CategrayBean>();  
    private View footer;
    private int clasid;  //项目的Id值
    /**
     * False from the moment a page request starts until message 22 arrives, so a second scroll to
     * the bottom in between starts nothing.
     */
    private boolean loadfinish=true;
    private int ipage=1;//当前页码 默认为1 ; number表示每页显示的记录数
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏Activity的Title
			setContentView(R.layout.shop_shoplist_aty);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out );
			initView();
			
			Intent intent=this.getIntent();
		    // A missing extra gives 0, which keeps the layout's title; values outside 1 to 8 match
		    // no case below and leave the introduction views as the layout defines them.
		    clasid=intent.getIntExtra("clasid", 0);
			String title=intent.getStringExtra("title");
			if(clasid!=0){
				text_project_title.setText(title);
			}
           switch(clasid){
           case 1:
        	   introduce_imageview.setImageResource(R.drawable.introduce1);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist01);
        	   introduce_textview.setText(getResources().getString(R.string.introduce1));
        	   break;
           case 2:
        	   introduce_imageview.setImageResource(R.drawable.introduce2);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist02);
        	   introduce_textview.setText(getResources().getString(R.string.introduce2));
        	   break;
           case 3:
        	   introduce_imageview.setImageResource(R.drawable.introduce3);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist03);
        	   introduce_textview.setText(getResources().getString(R.string.introduce3));
        	   break;
           case 4:
        	   introduce_imageview.setImageResource(R.drawable.introduce4);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist04);
        	   introduce_textview.setText(getResources().getString(R.string.introduce4));
        	   break;
           case 5:
        	   introduce_imageview.setImageResource(R.drawable.introduce5);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist05);
        	   introduce_textview.setText(getResources().getString(R.string.introduce5));
        	   break;
           case 6:
        	   introduce_imageview.setImageResource(R.drawable.introduce6);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist06);
        	   introduce_textview.setText(getResources().getString(R.string.introduce6));
        	   break;
           case 7:
        	   introduce_imageview.setImageResource(R.drawable.introduce7);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist07);
        	   introduce_textview.setText(getResources().getString(R.string.introduce7));
        	   break;
           case 8:
        	   introduce_imageview.setImageResource(R.drawable.introduce8);
        	   introduce_imageview_head.setImageResource(R.drawable.shoplist08);
        	   introduce_textview.setText(getResources().getString(R.string.introduce8));
        	   break;
           }
          // The service call runs off the main thread, and its result goes back through the
          // handler, where the views are touched. On failure message 33 hides the progress
          // indicator and says so.
          new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					System.out.println("======线程开始执行=====");
					// Passes 0 as the second argument, where the page loads started by scrolling
					// pass the current item count.
					data=ShopService.getCategryData(clasid,0,number,ipage);
					handler.sendMessage(handler.obtainMessage(11,data));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(33));
				}
			}
		}).start();
          listView.setOnScrollListener(new ScollListener());
		img_project_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent2=new Intent(ShopList.this,StoreHomeActivity.class);
				startActivity(intent2);
				ShopList.this.finish();
			}
		});
		
	}
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views; 11 is the first page, 22 a following page and 33 a failed first load.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
		switch(msg.what){
		case 11:
			adapter = new CategrayListAdp(ShopList.this,R.layout.shop_shoplist_item,(List<CategrayBean>)msg.obj, Values.cache);
			// The footer is kept in a field because the scroll listener adds it again while a page
			// loads; adding it once before setAdapter lets ListView wrap the adapter so footers
			// can be added later, which older Android versions require.
			footer=getLayoutInflater().inflate(R.layout.shop_footer, null);
			listView.addFooterView(footer);
			listView.setAdapter(adapter);
			listView.removeFooterView(footer);
			pb_store_progress.setVisibility(View.INVISIBLE);
			iv_progressbar_bg.setVisibility(View.INVISIBLE);
			break;
		case 33:
			pb_store_progress.setVisibility(View.INVISIBLE);
			iv_progressbar_bg.setVisibility(View.INVISIBLE);
			Toast.makeText(ShopList.this, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 22:
			// Appends to the list the adapter holds, then redraws the rows.
			data.addAll((List<CategrayBean>)msg.obj);
			adapter.notifyDataSetChanged();
			// Removes the loading footer the scroll listener added, only if one is there.
			if(listView.getFooterViewsCount()>0){
				listView.removeFooterView(footer);
			}
			loadfinish=true;
		}
			
		}
		
	};
	
	private void initView() {
		listView=(ListView)findViewById(R.id.listview_categray);
		img_project_back=(ImageView)findViewById(R.id.img_project_back);
		introduce_imageview=(ImageView)findViewById(R.id.introduce_imageview);
		introduce_imageview_head=(ImageView)findViewById(R.id.introduce_imageview_head);
		text_project_title=(TextView)findViewById(R.id.text_project_title);
		introduce_textview=(TextView)findViewById(R.id.introduce_textview);
		
		pb_store_progress =(ProgressBar)findViewById(R.id.home_progressBarimg);
		iv_progressbar_bg=(ImageView)findViewById(R.id.home_progressbar);
	}
	@Override
	protected void onResume() {
		// Rows map straight onto data by position, so the detail screen gets the clicked item's
		// gid and a goods URL built from it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(ShopList.this, GoodsDetail.class);
				intent.putExtra("gid", data.get(position).gid);
				intent.putExtra("url", "http://shop.example/index.php?m=mall&c=goods&a=init&gid=" + data.get(position).gid);
				intent.putExtra("flag", Values.FLAG_SHOPLIST);
				startActivity(intent);
			}
		});
		
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first press counts, not a held key's repeats.
		 if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0){
			   Intent intent2=new Intent(ShopList.this,StoreHomeActivity.class);
				startActivity(intent2);
				ShopList.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private final class ScollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			System.out.println("=========滚动开始=========");
			// Copied into a final local so the worker thread can send the item count seen at this
			// scroll.
			final int loadtotal=totalItemCount;
			int lastItemId=listView.getLastVisiblePosition();
			 // True when the last visible row is the last item; with 10 items, last visible
			 // position 9 gives 9 + 1 = 10 and a load may start.
			 if((lastItemId+1)==totalItemCount){
				 // no page is counted while one is loading, so none is skipped
				 if(totalItemCount>0&&loadfinish){
					 // The page number goes up before the limit is checked; with maxpage 3 and
					 // ipage 3 it becomes 4, which fails the check, so no request is made.
					 ipage++;
					 System.out.println("=======现在的页码是======"+ipage);
					 if(ipage<=maxpage){
						 if(loadfinish){
							 loadfinish=false;
							 // Shows the loading row at the bottom until message 22 removes it.
							 listView.addFooterView(footer);
							 new Thread(new Runnable() {
									
									@Override
									public void run() {
										try {
											// 新一页的数据单独保存，在主线程中追加到adapter所用的列表
											List<CategrayBean> moreData=ShopService.getCategryData(clasid, loadtotal, number, ipage);
											System.out.println("=====第二次请求的结果===="+String.valueOf(moreData));
											// Hands the new page to the main thread, where it is
											// added to the list.
											handler.sendMessage(handler.obtainMessage(22,moreData));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
						 }
					 }
				 }
			 }
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {}
	 }
}
