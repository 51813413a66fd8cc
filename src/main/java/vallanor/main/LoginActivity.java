/*
 * A login screen. The trimmed username and password must both be non-empty. They are then posted
 * as a User, with the username as the mobile number, while a full-screen overlay is shown. When
 * the reply has code "0" and non-null data, the returned cache is saved through Preferences and
 * the activity finishes. Forgot-password opens FindPwdUserActivity on top of this screen, while
 * register opens RegisterUserActivity and closes this one.
 */
package vallanor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.common.Preferences;
import com.elrenix.common.ServiceException;
import com.elrenix.common.ServiceValidate;
import com.elrenix.entity.ResponseUserId;
import com.elrenix.entity.UserLoginCache;
import com.elrenix.http.HttpUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.main.GuoGuoVallaNor.R;

import vallanor.change.entity.User;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录界面
 *
 */
public class LoginActivity extends Activity {
	@ViewInject(R.id.username)
	private TextView username;
	@ViewInject(R.id.password)
	private TextView password;

	@ViewInject(R.id.findpwd)
	private Button findpwd;
	
	@ViewInject(R.id.home_cooperate_progress)
	private ProgressBar map_progressbar;
	
	@ViewInject(R.id.home_cooperate_bacground)
	private ImageView map_progressbar_bg;
	
	/**
	 * Part of the overlay: it is shown and hidden together with the progress views.
	 */
	@ViewInject(R.id.pressLayout)
	private FrameLayout pressLayout;//背景
	
	/**
	 * 进度条显示
	 */
	private void progressBarShow(){
		pressLayout.setVisibility(View.VISIBLE);
		map_progressbar_bg.setVisibility(View.VISIBLE);
		map_progressbar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏进度条
	 */
	private void progressBarHide(){
		pressLayout.setVisibility(View.GONE);
		map_progressbar_bg.setVisibility(View.GONE);
		map_progressbar.setVisibility(View.GONE);
	}

	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		// The listener is attached after ViewUtils.inject, because findpwd is only assigned by
		// that call.
		findpwd.setOnClickListener(new View.OnClickListener() {//忘记密码
			
			@Override
			public void onClick(View v) {//忘记密码
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, FindPwdUserActivity.class);
				// The login screen stays in the back stack, so returning from password reset comes
				// back here.
				startActivity(intent);
			}
		});
	}

	/**
	 * 点击登录
	 */
	@OnClick(R.id.loginBtn)
	private void loginButtonClick(View v){
		// Input is trimmed, so whitespace-only input counts as empty and is rejected.
		String usernameText=username.getText().toString().trim();
		String passwordText=password.getText().toString().trim();
		if(StringUtils.isEmpty(usernameText)||StringUtils.isEmpty(passwordText)){
			Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_LONG).show();
		}else{
			login(usernameText,passwordText);
		}
	}
	
	/**
	 * 点击注册
	 * @param v
	 */
	@OnClick(R.id.register)
	private void registerButtonClick(View v){
		Intent intent=new Intent();
		intent.setClass(this, RegisterUserActivity.class);
		startActivity(intent);
		// Finishing here removes login from the back stack once registration opens.
		finish();
	}
	
	/**
	 * 向服务器发起登录请求
	 * @param username
	 * @param password
	 */
	private void login(String username,String password){
		progressBarShow();//打开进度条
		
		User user=new User();
		
		// The username field is sent as the mobile number.
		user.setMobile(username);
		user.setPassword(password);
		 HttpUtil.GsonPostRequest("http://api.example/ntserver/login", user, new RequestCallBack<String>() {

        	 @Override  
             public void onSuccess(ResponseInfo<String> response) {  
        		 // The overlay is hidden before parsing, so it is gone whatever the outcome.
        		 progressBarHide();
        		 try{
        			Gson gson = new Gson();
        			ResponseUserId mId = gson.fromJson(response.result, ResponseUserId.class);
        			ServiceValidate.haveServiceError(mId);
        			if(mId!=null){
        				UserLoginCache userLoginCache=(UserLoginCache)mId.getData();
        				// Both conditions are required. Any other reply that throws nothing leaves
        				// the screen open with no message.
        				if(userLoginCache!=null&&mId.getCode().equals("0")){
        					// The user cache is saved before finishing, so it is already stored
        					// when the next screen resumes.
        					Preferences.saveUser(LoginActivity.this, userLoginCache);
        	                Toast.makeText(LoginActivity.this, "登陆成功",Toast.LENGTH_LONG).show();
        	                finish();//登陆成功则退出。
        				}
        			}
        			
        		 }catch(ServiceException e){
        			 Toast.makeText(LoginActivity.this, e.getMessage(),Toast.LENGTH_LONG).show();
        			 return;
        		 }catch(Exception e){
        			 // Unexpected parse errors are only printed; the user sees nothing.
        			 e.printStackTrace();
        		 }
        		 
             }  
  
             @Override  
             public void onFailure(HttpException error, String msg) {  
            	 progressBarHide();
            	 Toast.makeText(LoginActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
             }  
         });
		
	}
	
}
