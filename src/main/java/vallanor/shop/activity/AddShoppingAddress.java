/*
 * Shows a form for a delivery address's recipient name, address and phone, and submits it to
 * ShopService as a new or edited address. onCreate switches to edit mode only when the "title"
 * extra equals the edit title; it then loads aid, uname, address and phone from the intent and
 * fills the form. onSave validates the form, copies the fields and calls getNewOrModifyAddress on
 * a worker thread. The result comes back to the main thread as a what=1 message to handler, which
 * toasts, finishes or opens a dialog depending on the code.
 */
package vallanor.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import vallanor.shop.service.ShopService;

//新增或修改收货地址的activity
@SuppressLint("HandlerLeak") public class AddShoppingAddress extends Activity{
	// 保存新增收货地址的控件
	private EditText edit_name,editText_address,edit_phone;
	//新增收货地址的标题
	private TextView text_title;
	//保存需要传递的信息
	private String address ="",phone="",uname = "";
	//修改时传入的地址id
	private int aid = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_new_address);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		//初始化
		initView();
		
		//设置标题,区分是新增收货地址还是修改收货人信息
		Intent intent01 = getIntent();
		String title = intent01.getStringExtra("title");
		
		if(title!=null)
		{
			// Only this exact title turns on edit mode. Any other title gets the "add" caption,
			// and with no title at all the layout's caption stays; either way aid stays 0.
			if(title.equals("修改收货人信息"))
			{
				// aid keeps its default of 0 when the extra is missing, and it is sent to the
				// service unchanged on save.
				aid = intent01.getIntExtra("aid",0);
				// These strings may become null if the extras are absent, but onSave overwrites
				// all three from the views before they are used.
				uname = intent01.getStringExtra("uname");
				address = intent01.getStringExtra("address");
				phone = intent01.getStringExtra("phone");
				text_title.setText(title);
				// 保存接收到的信息
				edit_name.setText(uname);
				editText_address.setText(address);
				edit_phone.setText(phone);
			}else{
				text_title.setText("新增收货人信息");
			}
		}

	}
	
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// The worker posts what=1 on both success and exception, so this is the only message
			// the screen acts on.
			if(msg.what == 1)
			{
				//添加是否成功的返回结果
				int ret = (Integer)msg.obj;
				System.out.println("===========================\n"+ret);
				// ret 1 toasts and closes the screen, ret 2 opens MyDialog_alert, and ret 0 (also
				// sent after an exception) keeps the form for a retry. Any other value does
				// nothing.
				if(ret == 1){
					Toast.makeText(AddShoppingAddress.this, "修改成功", Toast.LENGTH_SHORT).show();
					AddShoppingAddress.this.finish();
				}else if (ret == 2) {
					MyDialog_alert();
				} else if (ret == 0){
					Toast.makeText(AddShoppingAddress.this, "添加失败，再来一次！", Toast.LENGTH_SHORT).show();
				}
			}

		}
		
	};
	

	//初始化控件
	private void initView()
	{
		// 新增收货地址
		editText_address = (EditText)findViewById(R.id.editText_address);
		// 联系电话
		edit_phone = (EditText)findViewById(R.id.editText_phone);
		// 收货人
		edit_name = (EditText)findViewById(R.id.editText_name);
		// initView runs in onCreate before the intent is read, because the edit branch writes
		// straight into these views.
		text_title = (TextView)findViewById(R.id.text_title);
	}
	
	/**
	 * 保存新增收货人信息(不管是否更改,都提交到后台)
	 */
	public void onSave(View v)
	{
		// The worker thread reads these copies, not the views, so they must be set before the
		// thread starts.
		uname = edit_name.getText().toString();
		address = editText_address.getText().toString();
		phone = edit_phone.getText().toString();
		
		
		// Whitespace-only input is not empty, so it passes this check.
		if(editText_address.getText().toString().isEmpty() ||
				edit_phone.getText().toString().isEmpty() || 
				edit_name.getText().toString().isEmpty() ){
			// 提示添加完整收货信息
			Toast.makeText(this, "请添加完整信息", Toast.LENGTH_SHORT).show();
			
		}else if(!(address.contains("省") && address.contains("市") && address.length()>= 12) ||
				(address.contains("区") == false && address.contains("县") == false)){
			//提示用户输入的信息是否有错
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			// Reached when the address lacks 省 or 市, is under 12 characters, or has neither 区 nor
			// 县. For example, "广东省广州市天河区" has all the markers but is only 9 characters long, so it
			// is rejected.
			dialog.setTitle("提示");
			dialog.setMessage("收货地址应该详细到省市县(区)及街道");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else if(!editText_address.getText().toString().isEmpty()
				&& !edit_phone.getText().toString().isEmpty() && !edit_name.getText().toString().isEmpty())
		{
			// The network call runs off the main thread, and its result reaches the UI only
			// through handler.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// 提交数据到后台
					try {
						int ret = ShopService.getNewOrModifyAddress(aid, uname, address, phone);
						System.out.println("------------------------\n"+ret);
						// If getNewOrModifyAddress throws, ret 0 is sent and the failure toast
						// shows.
						handler.sendMessage(handler.obtainMessage(1,ret));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendMessage(handler.obtainMessage(1,0));
					}
				}
			}).start();
		}
		
	}
	
	/**
	 * 添加成功时弹出的对话框
	 */
	public void MyDialog_alert()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setMessage("新地址添加成功");  
	    builder.setTitle("提示");  
	    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	            dialog.dismiss();   
	            AddShoppingAddress.this.finish();
	        }  
	    });  
	    // Clearing the fields lets the user enter another address, but aid is not reset, so a form
	    // opened in edit mode keeps sending the same aid.
	    builder.setNegativeButton("再加一条", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {
	           dialog.dismiss();
	           edit_name.setText("");
	           editText_address.setText("");
	           edit_phone.setText("");
	        }  
	    });  
	    builder.create().show();
	}
	
	/**
	 * 添加失败时弹出的对话框
	 */
	public void MyDialog_alert_fail()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setMessage("新地址添加失败");  
	    builder.setTitle("提示");  
	    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();   
	        }  
	    });  
	    // Both buttons only dismiss, and the form keeps its contents.
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {
	           dialog.dismiss();
	        }  
	    });  
	    builder.create().show();
	}
	
	/**
	 * 取消添加按钮
	 */
	public void AddNewAddress(View v)
	{
		// Closes the screen without submitting anything.
		finish();
	}
	
}
