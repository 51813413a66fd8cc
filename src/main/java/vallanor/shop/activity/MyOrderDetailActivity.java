/*
 * Shows the items of one order, identified by the "orderId" extra. onCreate builds a protocol-217
 * request, and RequestOrderTask sends it through Tools.Notification_order on a background thread.
 * onPostExecute parses the "PInfo" array into maps in m_order_list, then a plain thread downloads
 * each item's picture into m_uil_list in the same order and posts message 22, upon which the
 * handler installs OrderdetailAdapter. The adapter pairs row i's text from m_order_list with the
 * picture at index i of m_uil_list, so both lists must line up.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vallanor.main.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

public class MyOrderDetailActivity extends Activity {
    private ListView ll_order_detail;
    /**
     * This is created only when message 22 arrives, after every picture has been fetched.
     */
    private OrderdetailAdapter m_Adapter;
    private String OrderID;
    private LayoutInflater m_infInflater;// 加载布局管理器
    /**
     * Holds one map per item with the keys unit, detail, price, store, name, pic and goods_num1.
     * onPostExecute fills it on the main thread, and the image thread then reads it.
     */
    private List<Map<String, Object>> m_order_list = new ArrayList<Map<String, Object>>();
    /**
     * Scratch slot for the parse loop. Each iteration assigns a fresh HashMap, so the entries in
     * m_order_list are distinct objects.
     */
    private Map<String, Object> map = null;
    private Tools tools;
    /**
     * Holds only the most recently downloaded picture while the image thread loops.
     */
    private Bitmap bitmap = null;
    /**
     * Index i holds the picture of item i in m_order_list. getView reads this list by row
     * position, so the adapter must not exist before this list is complete.
     */
    private List<Bitmap> m_uil_list = new ArrayList<Bitmap>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The image thread sends 22 only after its loop ends, so the list stays empty until
            // every picture has been fetched.
            if (msg.what == 22) {
                m_Adapter = new OrderdetailAdapter();
                ll_order_detail.setAdapter(m_Adapter);
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_order_detail_layout);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        iniView();
        m_infInflater = getLayoutInflater();

        OrderID = getIntent().getStringExtra("orderId");
        try {
            // The JSON is built on the main thread before the task starts. If building it throws,
            // no task runs and the screen stays empty.
            new RequestOrderTask().execute(RequestOrder());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void iniView() {
        tools = Tools.getInstance();
        ll_order_detail = (ListView) findViewById(R.id.ll_order_detail);
    }

    // 查询订单编号网络访问
    public JSONObject RequestOrder() throws JSONException {
        // 指定协议查询订单
        JSONObject json = new JSONObject();
        json.put("proto", 217);
        // Values.pcode and Values.uid are read when this runs, so they must be set before this
        // screen opens.
        json.put("pcode", Values.pcode);
        json.put("uid", Values.uid);
        json.put("paycode", OrderID);
        return json;
    }

    // 获取物流信息
    public JSONObject getLocation() throws JSONException {
        JSONObject json = new JSONObject();
        // Same transport as the order query, but with proto 218 and only the paycode; no pcode or
        // uid is sent.
        json.put("proto", 218);
        json.put("paycode", OrderID);
        return json;
    }

    public void SearchLocation(View v) {
        Toast.makeText(this, "暂未开启", Toast.LENGTH_SHORT).show();
    }

    /**
     * The holder is stored as a row's tag, so recycled rows skip the findViewById calls.
     */
    public class ViewHolder {
        private TextView tv_order_id;// 订单编号
        private TextView tv_order_time;// 订单时间
        private ImageView iv_order_img;// 货品图片
        private TextView tv_order_name;// 货品名字
        private TextView tv_order_num;// 货品数量
        private TextView tv_order_money;// 货品价格
        private TextView tv_order_state;// 订单状态
        private TextView tv_order_detail;// 货品介绍
    }

    public class getLocationTask extends AsyncTask<JSONObject, Integer, String> {

        @Override
        protected String doInBackground(JSONObject... params) {
            // Same call as RequestOrderTask. Its result is passed only to the superclass in
            // onPostExecute.
            return tools.Notification_order(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    public class OrderdetailAdapter extends BaseAdapter {

        public int getCount() {
            return m_order_list.size();
        }

        public Object getItem(int position) {
            return m_order_list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated and its holder filled only the first time; after that, recycled
            // rows hand back their holder through getTag.
            if (contentView == null) {
                holder = new ViewHolder();
                contentView = m_infInflater.inflate(
                        R.layout.shop_order_detail_item, null);
                holder.tv_order_id = (TextView) contentView
                        .findViewById(R.id.tv_order_detail_id);
                holder.tv_order_time = (TextView) contentView
                        .findViewById(R.id.tv_order_detail_time);
                holder.iv_order_img = (ImageView) contentView
                        .findViewById(R.id.iv_order_detail_goodsImg);
                holder.tv_order_name = (TextView) contentView
                        .findViewById(R.id.tv_order_detail_name);
                holder.tv_order_num = (TextView) contentView
                        .findViewById(R.id.tv_order_detail_num);
                holder.tv_order_detail = (TextView) contentView
                        .findViewById(R.id.tv_order_detail_intrduce);
                holder.tv_order_money = (TextView) contentView
                        .findViewById(R.id.tv_order_detail_price);
                holder.tv_order_state = (TextView) contentView
                        .findViewById(R.id.tv_order_detail_state);

                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            // android精确到秒的时间获取
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String nowTime = format.format(date);

            holder.tv_order_name.setText(String.valueOf(m_order_list.get(
                    position).get("name")));
            holder.tv_order_detail.setText(String.valueOf(m_order_list.get(
                    position).get("detail")));
            // String.valueOf wraps only the label and price, and unit is appended after it. For
            // example, price "12" and unit "元" gives "价格:12元".
            holder.tv_order_money.setText(String
                    .valueOf("价格:" + m_order_list.get(position).get("price"))
                    + m_order_list.get(position).get("unit"));
            holder.tv_order_num.setText("数量:"
                    + m_order_list.get(position).get("goods_num1"));
            holder.tv_order_time.setText(nowTime);

            // 订单状态固定显示为 " 待付款"
            holder.tv_order_state.setText(" 待付款");
            holder.tv_order_id.setText(OrderID);
            holder.iv_order_img.setImageBitmap(m_uil_list.get(position));
            return contentView;
        }
    }

    public class RequestOrderTask extends AsyncTask<JSONObject, Integer, String> {
        protected String doInBackground(JSONObject... params) {
            // uid+pcode 服务器获取整个订单
            return tools.Notification_order(params[0]);

        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            System.out.println("result这里是结果JJJJJJJJJ" + result);

            try {
                // The result must be a JSON object with a "PInfo" array. A missing key throws,
                // which ends the loop and skips the image load, so the adapter is never set and a
                // toast says so.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("PInfo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_item = jsonArray.getJSONObject(i);

                    map = new HashMap<String, Object>();

                    // 定义缓存来获取后台数据
                    String unit = json_item.getString("unit");
                    String detail = json_item.getString("detail");
                    String price = json_item.getString("price");
                    String store = json_item.getString("store");
                    String name = json_item.getString("name");
                    String pic = json_item.getString("pic");
                    // The count key is numbered by position from 1: the first item reads
                    // "product_num1" and the second "product_num2". Each count is stored under
                    // "goods_num1" whatever the position.
                    int goods_num = json_item.getInt("product_num" + (i + 1));

                    // 把缓存数据内容添加到map中缓存
                    map.put("unit", unit);
                    map.put("detail", detail);
                    map.put("price", price);
                    map.put("store", store);
                    map.put("name", name);
                    map.put("pic", pic);
                    map.put("goods_num1", goods_num);
                    // 把map内容添加到List<Map>队列中

                    m_order_list.add(map);
                }
                // 把商品对象保存到bitmap队列中
                new Thread(new Runnable() {
                    public void run() {
                        for (int i = 0; i < m_order_list.size(); i++) {
                            String uil = (String) m_order_list.get(i).get(
                                    "pic");
                            bitmap = Tools.getImg(uil);
                            m_uil_list.add(bitmap);// 把获取到的保存所有图片数据对象添加到bitmap缓存数组中去
                        }

                        Message msg = handler.obtainMessage();
                        msg.what = 22;
                        handler.sendMessage(msg);
                    }
                }).start();

            } catch (JSONException e) {
                e.printStackTrace();
                // This toast runs on the main thread, because onPostExecute runs there.
                Toast.makeText(MyOrderDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
