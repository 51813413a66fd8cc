/*
 * Lists the user's shipping addresses fetched through ShopService, and reacts to a tap according
 * to the "flag_adress" extra. With flag 1 the tapped address goes back to the caller as a result,
 * with flag 2 it opens in AddShoppingAddress for editing, and otherwise a notice may appear.
 * Worker threads do the fetching and deleting, assign the shared data field and post messages to
 * handler, which rebuilds the adapter on the main thread. onResume refetches and re-installs the
 * click listeners each time. A long press opens a delete popup, and a successful delete triggers a
 * refetch and redraw, while back navigation picks its target from the same flag.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.shop.adapter.AddressAdp;
import vallanor.shop.been.Addresses;
import vallanor.shop.fragmentaty.StoreHomeActivity;
import vallanor.shop.service.ShopService;

@SuppressLint("HandlerLeak")
public class ManageShopingAddress extends Activity implements View.OnClickListener {
    private ListView ll_listView;
    private AddressAdp adapter;
    private ProgressBar progressbar;
    /**
     * Worker threads assign a whole new list here rather than changing the old one. Message 1
     * builds the adapter from whatever list this field holds when it runs, and the click listeners
     * index into the same field by row position.
     */
    private List<Addresses> data = new ArrayList<Addresses>();
    /**
     * The delete popup. A new one is stored on each long press, and message 2 dismisses the one
     * held here.
     */
    private PopupWindow window1;
    /**
     * With flag 1 a tap returns the address and back goes to MyOrders. With flag 2 a tap opens the
     * editor and back goes to StoreHomeActivity. Any other value only leads to the pay_flag check.
     */
    private int flag;
    /**
     * Only the value 11 is tested, and only when flag is neither 1 nor 2; it produces the "payment
     * not open" toast.
     */
    private int pay_flag;
    private String total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_address_manager_aty);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        Intent intent = getIntent();
        // A missing extra gives 0, which takes the else branch on tap and leaves back navigation
        // to the default handling.
        flag = intent.getIntExtra("flag_adress", 0);
        // 判断是支付还是支付未开启
        pay_flag = intent.getIntExtra("pay_flag", 0);
        total_price = intent.getStringExtra("total");
        // onResume always follows onCreate and uses progressbar and ll_listView, so they must be
        // looked up here first.
        initView();
    }

    private void initView() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        ll_listView = (ListView) findViewById(R.id.ll_listView);
        findViewById(R.id.back_img).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume, so changes saved in AddShoppingAddress show up on
        // return. If the fetch throws, message 3 hides the progress bar and says so.
        progressbar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // This runs off the main thread, so the list is only handed over through data;
                    // message 1 then rebuilds the adapter on the main thread.
                    data = ShopService.getAddressData();
                    handler.sendMessage(handler.obtainMessage(1));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(3));
                }

            }
        }).start();

        // These listeners replace the ones set on the previous resume. They read data at click
        // time, so they see the most recently fetched list.
        ll_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (flag == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("name", data.get(position).uname);
                    intent.putExtra("address", data.get(position).address);
                    intent.putExtra("phone", data.get(position).tel);
                    // Result code 0 has the same value as Activity.RESULT_CANCELED; the name,
                    // address and phone extras carry the chosen entry.
                    setResult(0, intent);
                    System.out.println("================订单页面跳转");
                    finish();
                } else if (flag == 2) {
                    // The editor gets this row's fields and its aid, while onGoAdd sends the title
                    // "null" with no fields for a new entry.
                    Intent intent = new Intent(ManageShopingAddress.this,
                            AddShoppingAddress.class);
                    intent.putExtra("title", "修改收货人信息");
                    intent.putExtra("address", data.get(position).address);
                    intent.putExtra("phone", data.get(position).tel);
                    intent.putExtra("uname", data.get(position).uname);
                    intent.putExtra("aid", data.get(position).aid);
                    System.out.println("================地址管理跳转");
                    startActivity(intent);
                } else {
                    // 当支付未开启时跳入
                    if (pay_flag == 11) {
                        Toast.makeText(ManageShopingAddress.this, "抱歉~支付暂未开启", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ll_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The aid of the long-pressed row goes to the popup. Returning true consumes the
                // event, so the short-click handler does not also fire.
                ShowPop_delete(data.get(position).aid);
                return true;
            }
        });
        super.onResume();
    }

    /**
     * Opens the editor with the literal title string "null" and no address fields or aid.
     */
    public void onGoAdd(View v) {
        Intent intent = new Intent(this, AddShoppingAddress.class);
        intent.putExtra("title", "null");
        startActivity(intent);
    }

    /**
     * Shows a centred, focusable popup whose button deletes the address on a worker thread. On ret
     * 1 the list is fetched again before message 2 is sent, so the redraw uses fresh data (the old
     * data when that fetch fails).
     */
    public void ShowPop_delete(final int aid) {

        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_store_alert_delete, null);
        Button tv_bus_alert = (Button) contentView
                .findViewById(R.id.tv_bus_alert_delete);

        // The fourth argument makes the popup focusable, so it receives touches and the back key.
        // The non-null background set next is what lets a focusable PopupWindow close on outside
        // touches on older Android releases.
        window1 = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, true);
        window1.setBackgroundDrawable(new BitmapDrawable());
        tv_bus_alert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        int ret;
                        try {
                            // A return of 1 counts as success in the handler. Any other value, or
                            // the 0 sent when this call throws, shows the failure toast.
                            ret = ShopService.getDeleteAddress(aid);
                            if (ret == 1) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            data = ShopService.getAddressData();
                                            // The int ret is autoboxed to Integer as msg.obj, and
                                            // case 2 casts it back. The redraw therefore waits
                                            // until the refetch has either assigned data or
                                            // failed.
                                            handler.sendMessage(handler.obtainMessage(2, ret));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // deleted all the same: the popup closes and says so
                                            handler.sendMessage(handler.obtainMessage(2, ret));
                                        }

                                    }
                                }).start();
                            } else {
                                // 删除地址失败
                                handler.sendMessage(handler.obtainMessage(2, ret));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception from the delete call itself is reported as ret 0, so
                            // the popup still closes and the failure toast shows.
                            handler.sendMessage(handler.obtainMessage(2, 0));
                        }

                    }
                }).start();
            }
        });
        window1.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs on the main thread. what 1 rebuilds the adapter from data. what 2 closes the popup, and
     * on ret 1 posts what 1 to redraw. what 3 says the list could not be fetched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressbar.setVisibility(View.INVISIBLE);
                    ll_listView.setVisibility(View.VISIBLE);
                    // A new adapter is made on every message 1 instead of notifying the old one,
                    // because the worker threads replace the data list object rather than mutating
                    // it.
                    adapter = new AddressAdp(ManageShopingAddress.this, data,
                            R.layout.dingdan_item);
                    ll_listView.setAdapter(adapter);
                    break;
                case 2:
                    window1.dismiss();
                    // Every sender of what 2 passes an int that was autoboxed to Integer, so this
                    // cast holds for all of them.
                    int ret = (Integer) msg.obj;
                    if (ret == 1) {
                        // Re-posting what 1 sends the redraw through the same path as the first
                        // load, building the adapter from the data the delete thread just
                        // refetched.
                        handler.sendMessage(handler.obtainMessage(1));
                        Toast.makeText(ManageShopingAddress.this, "删除成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ManageShopingAddress.this, "删除失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // The list view keeps whatever it showed before; only the progress bar is
                    // hidden.
                    progressbar.setVisibility(View.INVISIBLE);
                    Toast.makeText(ManageShopingAddress.this, "网络异常",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // For any flag other than 1 or 2 this tap does nothing, and the hardware back key
                // is then left to the default handling in onKeyDown.
                if (flag == 2) {
                    Intent intent = new Intent(this, StoreHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else if (flag == 1) {
                    Intent intent = new Intent(this, MyOrders.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means holding the key down does not launch the target
        // screen again on each repeat.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (flag == 2) {
                Intent intent = new Intent(this, StoreHomeActivity.class);
                // finish only marks the activity to close, so the startActivity after it still
                // runs from this instance.
                finish();
                startActivity(intent);
            } else if (flag == 1) {
                Intent intent = new Intent(this, MyOrders.class);
                finish();
                startActivity(intent);
            }
        }
        // The default back handling runs after the branches above too, and for any other flag it
        // is the only handling.
        return super.onKeyDown(keyCode, event);
    }
}
