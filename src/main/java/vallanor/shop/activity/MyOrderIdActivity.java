/*
 * Lists the order numbers stored locally for the current user through myOrderUtil and keeps them
 * in the static Values.listorder. The adapter and both listeners read that list by row position. A
 * tap opens MyOrderDetailActivity with the row's "order" value as "orderId". A long press asks for
 * confirmation, deletes the record, reloads Values.listorder and notifies the adapter. Each row
 * shows the order number together with the device's current time.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import pay.order.datebase.myOrderUtil;

import statics.Values;

public class MyOrderIdActivity extends Activity {
    private LayoutInflater m_Inflater;// 加载布局管理器
    private ListView m_order_list;// 订单列表
    private orderAdapter myAdapter;// 订单列表适配器
    private myOrderUtil myOrder;
    /**
     * Holds the order chosen by the latest long press; the confirm button deletes whatever this
     * field holds when it is pressed.
     */
    private String orderId_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_frag);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // 获取数据库对象
        myOrder = new myOrderUtil(this);

        // 获取订单列表
        // 防止队列记录值改变清空队列里面原来的记录
        Values.listorder.clear();
        // 存放订单号码进去
        Values.listorder = myOrder.selectOrder(Values.uid + "");

        m_Inflater = getLayoutInflater();
        m_order_list = (ListView) findViewById(R.id.order_listview);
        m_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long id) {
                // 点击详情跳转到
                Intent intent = new Intent(MyOrderIdActivity.this,
                        MyOrderDetailActivity.class);
                // The + "" turns the "order" value into a string, and a null becomes "null".
                intent.putExtra("orderId",
                        Values.listorder.get(position).get("order") + "");// 订单id

                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        m_order_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
                // 创建弹出的对话框
                orderId_delete = Values.listorder.get(position).get("order")
                        + "";
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        MyOrderIdActivity.this);
                dialog.setMessage("确定要删除这条订单信息吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // 获取数据库控件删除那条记录
                        myOrderUtil myUtil = new myOrderUtil(
                                MyOrderIdActivity.this);
                        // The delete goes through a new myOrderUtil, while the reload below uses
                        // the myOrder field; both are built on this activity.
                        myUtil.deleteOrderId(orderId_delete);

                        // 重写获取队列数据库数据
                        Values.listorder.clear();
                        Values.listorder = myOrder.selectOrder(Values.uid + "");
                        // 更新适配器
                        myAdapter.notifyDataSetChanged();

                        // 关闭对话框
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //不删除让对话框消失
                        dialog.dismiss();

                    }
                });
                dialog.show();

                return true;
            }

        });

        // 判断当前订单列表中有没有数据
        if (Values.listorder.size() > 0) {
            myAdapter = new orderAdapter();// 订单数据适配器
            m_order_list.setAdapter(myAdapter);
        } else {
            Toast.makeText(this, " 您还没有任何订单", Toast.LENGTH_SHORT).show();
        }

    }

    public class ViewHolder {
        private TextView tv_order_id;// 订单id
        private TextView tv_now_time;// 当前系统时间
    }

    @SuppressLint("SimpleDateFormat")
    public class orderAdapter extends BaseAdapter {

        public int getCount() {
            return Values.listorder.size();
        }

        public Object getItem(int position) {
            return Values.listorder.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {

            ViewHolder holder;
            if (contentView == null) {
                holder = new ViewHolder();

                contentView = m_Inflater.inflate(R.layout.shop_order_item,
                        null);

                holder.tv_order_id = (TextView) contentView
                        .findViewById(R.id.tv_order_id);
                holder.tv_now_time = (TextView) contentView
                        .findViewById(R.id.tv_now_time);

                contentView.setTag(holder);

            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            holder.tv_order_id.setText(Values.listorder.get(position).get(
                    "order")
                    + "");
            // 获取手机当前系统的时间日期
            Date date = new Date(java.lang.System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String currentTime = format.format(date);
            holder.tv_now_time.setText(currentTime);
            return contentView;
        }

    }

}
