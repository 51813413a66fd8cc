/*
 * Paged list of the stores the user has collected. onCreate fetches page 1 with offset 0 on a
 * worker thread, and message 22 builds the adapter and hides the progress bar. Scrolling to the
 * last row raises ipage and, while ipage is within maxpage, fetches the next page with the current
 * row count as offset; message 11 appends that page. loadfinish allows only one page load at a
 * time. Tapping a store copies its id, name and number into Values fields and opens
 * CompanyDetailsActivity.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.shop.adapter.CooperateAdp;
import vallanor.shop.been.Campany;
import vallanor.shop.fragmentaty.StoreHomeActivity;
import vallanor.shop.service.ShopService;

import statics.Values;

@SuppressLint("HandlerLeak")
public class ShopCollectionStore extends Activity {
    private ListView listview;
    private View footer;
    private List<Campany> data = new ArrayList<Campany>();

    private CooperateAdp adapter;
    private TextView text_hints;
    private ProgressBar progressbar;

    /**
     * True when no page load is running; cleared before a fetch and set again when message 11
     * arrives.
     */
    private boolean loadfinish = true;

    /**
     * 1-based page counter, raised before each next-page request.
     */
    private int ipage = 1;
    /**
     * Static and shared across instances; passed as the third argument of every
     * getCollectStoreList call.
     */
    public static int number;


    /**
     * Static upper bound for ipage; pages past it are not requested.
     */
    public static int maxpage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_collection_store);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        text_hints = (TextView) findViewById(R.id.text_hints);
        new Thread(new Runnable() {
            public void run() {
                try {
                    data = ShopService.getCollectStoreList(Values.uid, 0, number, ipage);
                    handler.sendMessage(handler.obtainMessage(22));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(33));
                }
            }
        }).start();
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(ShopCollectionStore.this, CompanyDetailsActivity.class);
                intent.putExtra("flag", Values.FLAG_STORE_COLLECT);
                // The extras come from CompanyDetailsActivity.entityOf for the tapped store's
                // vallanor_num.
                intent.putExtras(CompanyDetailsActivity.entityOf(data.get(position).vallanor_num));
                Values.ployid = data.get(position).cid;
                Values.classtitle = data.get(position).company;
                Values.vallanor_num = data.get(position).vallanor_num;
                startActivity(intent);
                finish();
            }
        });

        listview.setOnScrollListener(new ScollListener());
    }


    private final class ScollListener implements AbsListView.OnScrollListener {
        public void onScrollStateChanged(AbsListView view, int scrollState) {


        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, final int totalItemCount) {
            // Captured as a final copy so the thread can use it as the offset; with 10 rows and
            // none beyond, the next request uses offset 10.
            final int loadtotal = totalItemCount;
            int itemsLastIndex = listview.getLastVisiblePosition();
            // 滑到列表底部时加载下一页; no page is counted while one is loading
            if (itemsLastIndex + 1 == totalItemCount && totalItemCount > 0 && loadfinish) {
                // ipage rises even past maxpage, so once the limit is passed, later scrolls to the
                // bottom request nothing.
                ipage++;
                if (ipage <= maxpage && loadfinish) {
                    loadfinish = false;
                    // The footer serves as a loading row until message 11 removes it.
                    listview.addFooterView(footer);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // This runs off the UI thread; the result is handed to the handler
                                // so the list is changed only on the main thread.
                                List<Campany> result = ShopService.getCollectStoreList(Values.uid, loadtotal, number, ipage);
                                handler.sendMessage(handler.obtainMessage(11, result));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // The page is appended to the same list the adapter holds, so
                    // notifyDataSetChanged is enough to show it.
                    data.addAll((List<Campany>) msg.obj);
                    adapter.notifyDataSetChanged();
                    if (listview.getFooterViewsCount() > 0) {
                        listview.removeFooterView(footer);
                    }
                    loadfinish = true;
                    break;

                case 22:
                    // Built from data as loaded in onCreate; message 11 depends on this adapter
                    // existing.
                    adapter = new CooperateAdp(ShopCollectionStore.this, R.layout.shop_cooperate_item, data, Values.cache);
                    progressbar.setVisibility(View.INVISIBLE);
                    if (data == null || data.size() == 0) {
                        text_hints.setVisibility(View.VISIBLE);
                    }
                    // The footer is added before setAdapter and removed right after, because
                    // ListView lets footers be added later only if one was present when the
                    // adapter was set.
                    footer = ShopCollectionStore.this.getLayoutInflater().inflate(R.layout.shop_footer, null);
                    listview.addFooterView(footer);
                    listview.setAdapter(adapter);
                    listview.removeFooterView(footer);
                    break;

                // Only the first page's failure reaches this case.
                case 33:
                    progressbar.setVisibility(View.INVISIBLE);
                    Toast.makeText(ShopCollectionStore.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same as the goods list: on the first press, StoreHomeActivity is opened and this screen
        // is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, StoreHomeActivity.class);
            this.finish();
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
