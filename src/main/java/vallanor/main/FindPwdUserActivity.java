/*
 * A password-reset screen. The user enters a mobile number and taps the code button, which locks
 * the button for a 60-second countdown and posts a code request. A successful reply stores the
 * returned code in viCode. On submit, the fields are checked, the typed code is compared locally
 * with viCode, and the new password is posted to the reset endpoint. The activity finishes when
 * the reply code is "0". A code must therefore be fetched before any submit can pass validation,
 * and each request shows a progress overlay that its callbacks hide again.
 */
package vallanor.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrenix.common.ActivityTools;
import com.elrenix.common.ServiceException;
import com.elrenix.common.ServiceValidate;
import com.elrenix.entity.ReqModifyPassword;
import com.elrenix.entity.RequestGetVerifyCode;
import com.elrenix.entity.ResponseGetVerifyCode;
import com.elrenix.entity.VerifyCode;
import com.elrenix.http.HttpUtil;
import com.elrenix.response.ResponseBase;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.main.GuoGuoVallaNor.R;

import org.apache.commons.lang3.StringUtils;

public class FindPwdUserActivity extends Activity {
	@ViewInject(R.id.mobile)
	private EditText mobile;//手机号
	@ViewInject(R.id.varcode)
	private EditText varcode;//验证码
	@ViewInject(R.id.pwd1)
	private EditText pwd1;//密码
	@ViewInject(R.id.pwd2)
	private EditText pwd2;//再次密码
	
	/**
	 * Stays null until a code request succeeds, so getWords rejects every submit before then. Each
	 * later successful request overwrites it, so only the latest code matches.
	 */
	private VerifyCode viCode;//验证码
	
	@ViewInject(R.id.submit)
	private Button submit;//提交按钮
	@ViewInject(R.id.varcodeButton)
	private Button varcodeButton;//验证码按钮
	
	@ViewInject(R.id.home_cooperate_progress)
	private ProgressBar map_progressbar;
	@ViewInject(R.id.home_cooperate_bacground)
	private ImageView map_progressbar_bg;//进度条背景
	
	/**
	 * A new timer replaces this one on each accepted click of the code button; the button stays
	 * disabled while a countdown runs, so clicks normally cannot overlap.
	 */
	private MyCount mc;
	
	/**
	 * 进度条显示
	 */
	private void progressBarShow(){
		// Shown before each network request; every callback path of that request hides it again.
		map_progressbar_bg.setVisibility(View.VISIBLE);
		map_progressbar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏进度条
	 */
	private void progressBarHide(){
		map_progressbar_bg.setVisibility(View.GONE);
		map_progressbar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		ViewUtils.inject(this);
		
	}
	/**
	 * 获取控件里面的字
	 */
	private void getWords(){
		// The checks run in order, and the first one that fails throws a ServiceException, which
		// is caught below and shown as a single toast. For example, with both the mobile and the
		// code empty, only the empty-phone message appears.
		String mobileText = ActivityTools.getText(mobile);
		String varcodeText = ActivityTools.getText(varcode);
		String pwd1Text = ActivityTools.getText(pwd1);
		String pwd2Text = ActivityTools.getText(pwd2);
		try {
			if(StringUtils.isEmpty(mobileText)){
				throw new ServiceException("电话号码不能为空");
			}else if(StringUtils.isEmpty(varcodeText)){
				throw new ServiceException("验证码不能为空");
			}else if(StringUtils.isEmpty(pwd1Text)){
				throw new ServiceException("密码不能为空");
			}else if(StringUtils.isEmpty(pwd2Text)){
				throw new ServiceException("重复密码不能为空");
			}else if(viCode == null || !viCode.getVerifyCode().equals(varcodeText)) {
				throw new ServiceException("你输入的验证码不正确");
			}else if(!pwd1Text.equals(pwd2Text)){
				throw new ServiceException("密码与重复密码不一致。");
			}
			// The request is built only after every check above has passed.
			ReqModifyPassword resetRequest = new ReqModifyPassword();
			resetRequest.setPassword(pwd1Text);
			resetRequest.setMobile(mobileText);
			resetRequest.setCode(varcodeText);
			toResetPassword(resetRequest);
		} catch (ServiceException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		finish();
	}
	
	/**
	 * 提交事件
	 * @param v
	 */
	@OnClick(R.id.submit)
	private void onSubmitClick(View v){
		getWords();
	}
	
	/**
	 * 获取验证码
	 * @param v
	 */
	@OnClick(R.id.varcodeButton)
	private void onVarcodeButtonCick(View v){
		String mobileText = ActivityTools.getText(mobile);
		if(StringUtils.isEmpty(mobileText)){
			Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// The button is greyed out and disabled first; MyCount's onFinish is the only place
			// that enables it again.
			varcodeButton.setBackgroundResource(R.color.argb_ff999999);
			varcodeButton.setEnabled(false);
			varcodeButton.setTextColor(getResources().getColor(R.color.argb_ffffffff));
			// The timer runs for 60000 ms and ticks about once per second, so the label counts
			// down in whole seconds before resetting.
			mc=new MyCount(60000, 1000);
			mc.start();
			// The countdown starts before the request, so the button stays locked for the full
			// minute even if the request fails.
			getVerifyCode(mobileText);
		}
	}
	
	/**
	 * 提交密码重置请求
	 * @param resetRequest
	 */
	private void toResetPassword(ReqModifyPassword resetRequest){
		progressBarShow();
		HttpUtil.GsonPostRequest("http://api.example/ntserver/resetPassword", resetRequest, new RequestCallBack<String>() {

        @Override  
        public void onFailure(HttpException error, String msg) {  
        	Toast.makeText(FindPwdUserActivity.this, "网络异常", Toast.LENGTH_LONG).show();
        	progressBarHide();
        }  
 
        @Override  
        public void onSuccess(ResponseInfo<String> response) {  
        	try{
        		Gson gson = new Gson();
        		Log.i("http", response.result);
        		ResponseBase responseBase = gson.fromJson(response.result, ResponseBase.class);
        		ServiceValidate.haveServiceError(responseBase);
        		// Only reply code "0" finishes the screen. Any other code that raises no exception
        		// leaves the user on the form, with just the overlay hidden.
        		if(responseBase!=null&&responseBase.getCode().equals("0")){//说明重置成功
        			Toast.makeText(FindPwdUserActivity.this, "恭喜你密码重置成功", Toast.LENGTH_LONG).show();
        			finish();
        		}
        	}catch(ServiceException e){
        		Toast.makeText(FindPwdUserActivity.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        		Log.i("HTTP", e.getMessage());
        	}catch(Exception  e){
        		Log.i("HTTP", e.getMessage());
        	}finally{
        		// The finally block hides the overlay on every outcome of the parse.
        		progressBarHide();
        	}
        }  
        @Override  
        public void onLoading(long total, long current, boolean isUploading) {  
            super.onLoading(total, current, isUploading);  
            Log.i("HTTP", "total = " + total + "current = " + current + "isUploading = " + isUploading);  
        }  
 
        @Override  
        public void onStart() {  
            super.onStart();  
        }  
    }); 
	}
	
	/**
	 * 获取验证码
	 * @param moblie
	 */
	private void getVerifyCode(String moblie){
		RequestGetVerifyCode mRequestGetVerifyCode = new RequestGetVerifyCode();
		mRequestGetVerifyCode.setMobile(moblie);
		mRequestGetVerifyCode.setType("0");
		progressBarShow();
		HttpUtil.GsonPostRequest("http://api.example/ntserver/getVerifyCode", mRequestGetVerifyCode, new RequestCallBack<String>() {

        @Override  
        public void onFailure(HttpException error, String msg) {  
        	Toast.makeText(FindPwdUserActivity.this, "网络异常", Toast.LENGTH_LONG).show();
        	progressBarHide();
        }  
 
        @Override  
        public void onSuccess(ResponseInfo<String> response) {  
        	try{
        		Gson gson = new Gson();
        		Log.i("http", response.result);
        		ResponseGetVerifyCode mGetVerifyCode = gson.fromJson(response.result, ResponseGetVerifyCode.class);
        		ServiceValidate.haveServiceError(mGetVerifyCode);
        		// The reply's data is cast to VerifyCode and kept for the local comparison in
        		// getWords.
        		viCode=(VerifyCode)mGetVerifyCode.getData();
        		
        	}catch(ServiceException e){
        		Toast.makeText(FindPwdUserActivity.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        		Log.i("HTTP", e.getMessage());
        	}catch(Exception  e){
        		Log.i("HTTP", e.getMessage());
        	}finally{
        		progressBarHide();
        	}
        }  
        @Override  
        public void onLoading(long total, long current, boolean isUploading) {  
            super.onLoading(total, current, isUploading);  
            Log.i("HTTP", "total = " + total + "current = " + current + "isUploading = " + isUploading);  
        }  
 
        @Override  
        public void onStart() {  
            super.onStart();  
        }  
    }); 
	}
	
	/*定义一个倒计时的内部类*/
	class MyCount extends CountDownTimer {     
	    public MyCount(long millisInFuture, long countDownInterval) {       
	     super(millisInFuture, countDownInterval);     
	    }     

	    @Override     
	    public void onFinish() {//计时完毕时触发      
	    	// Restores the enabled state, white text, the default background and the original
	    	// label, undoing the grey look set on click.
	    	varcodeButton.setEnabled(true);
	    	varcodeButton.setTextColor(getResources().getColor(android.R.color.white));
	    	varcodeButton.setBackgroundResource(R.drawable.bg01);
	    	varcodeButton.setText("验证码");
	    }     

	    @Override     
	    public void onTick(long millisUntilFinished) {//计时过程显示      
	    	// Whole seconds remain after integer division; for example, 42500 ms shows "42后重发".
	    	varcodeButton.setText(millisUntilFinished /1000+"后重发");
	    }
	 }
}
