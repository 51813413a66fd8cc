/*
 * Runs a registration screen in two network steps. Tapping the code button checks the mobile
 * field, disables the button under a 60-second MyCount countdown and posts the number through
 * getVerifyCode, whose success callback stores the returned code in viCode. Tapping submit runs
 * getWords, which checks the fields locally, compares the typed code with viCode and, if every
 * check passes, hands a UserRegister to toRegister. A register response with code "0" and data
 * saves the login cache and closes the screen, so a code must be fetched before a submit can pass.
 * Each request shows the progress overlay and hides it when its callback ends.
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
import com.elrenix.common.Preferences;
import com.elrenix.common.ServiceException;
import com.elrenix.common.ServiceValidate;
import com.elrenix.entity.RequestGetVerifyCode;
import com.elrenix.entity.ResponseGetVerifyCode;
import com.elrenix.entity.ResponseUserId;
import com.elrenix.entity.UserLoginCache;
import com.elrenix.entity.UserRegister;
import com.elrenix.entity.VerifyCode;
import com.elrenix.http.HttpUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.main.GuoGuoVallaNor.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 注册
 */
public class RegisterUserActivity extends Activity {

	@ViewInject(R.id.mobile)
	private EditText mobile;

	@ViewInject(R.id.varcode)
	private EditText varcode;

	@ViewInject(R.id.pwd1)
	private EditText pwd1;

	@ViewInject(R.id.pwd2)
	private EditText pwd2;

	@ViewInject(R.id.username)
	private EditText username;

	@ViewInject(R.id.email)
	private EditText email;

	@ViewInject(R.id.varcodeButton)
	private Button varcodeButton;

	@ViewInject(R.id.submit)
	private Button submit;

	@ViewInject(R.id.home_cooperate_progress)
	private ProgressBar map_progressbar;

	@ViewInject(R.id.home_cooperate_bacground)
	private ImageView map_progressbar_bg;

	/**
	 * Written only by the verify-code success callback and read only by getWords; each successful
	 * request replaces it, so only the most recently received code is accepted.
	 */
	private VerifyCode viCode;

	/**
	 * The background image and the progress bar always change together; each request calls this
	 * before posting and progressBarHide on failure or in its finally block.
	 */
	private void progressBarShow() {
		map_progressbar_bg.setVisibility(View.VISIBLE);
		map_progressbar.setVisibility(View.VISIBLE);
	}

	private void progressBarHide() {
		map_progressbar_bg.setVisibility(View.GONE);
		map_progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register);
		// Fills the @ViewInject fields and binds the @OnClick methods, so it must follow
		// setContentView, which creates the views being looked up.
		ViewUtils.inject(this);

	}

	// 获取注册界面的所输入数据，并做相应的验证。
	private void getWords() {
		String mobileText = ActivityTools.getText(mobile);
		String varcodeText = ActivityTools.getText(varcode);
		String pwd1Text = ActivityTools.getText(pwd1);
		String pwd2Text = ActivityTools.getText(pwd2);
		String usernameText = ActivityTools.getText(username);
		String emailText = ActivityTools.getText(email);
		// Checks run in order and the first failure throws, so only one toast appears per submit:
		// with both mobile and password empty, only the phone-number message is shown.
		try {
			/**
			 * 在进行提交之前进行初步验证
			 */
			if (StringUtils.isEmpty(mobileText)) {
				throw new ServiceException("电话号码不能为空");
			}
			if (StringUtils.isEmpty(varcodeText)) {
				throw new ServiceException("验证码不能为空");
			}
			if (StringUtils.isEmpty(pwd1Text)) {
				throw new ServiceException("密码不能为空");
			}
			if (StringUtils.isEmpty(pwd2Text)) {
				throw new ServiceException("重复密码不能为空");
			}
			if (StringUtils.isEmpty(usernameText)) {
				throw new ServiceException("用户名不能为空");
			}
			if (StringUtils.isEmpty(emailText)) {
				throw new ServiceException("邮编不能为空");
			}
			// 尚未获取到验证码时也视为验证码不正确
			if (viCode == null || !viCode.getVerifyCode().equals(varcodeText)) {
				throw new ServiceException("你输入的验证码不正确");
			}
			// Exact comparison, so two passwords that differ only in case or spacing are rejected.
			if (!pwd1Text.equals(pwd2Text)) {
				throw new ServiceException("密码与重复密码不一致。");
			}
			/**
			 * 通过了初步的验证就将信息提交到后台服务器验证。
			 */
			UserRegister userRegister = new UserRegister();
			userRegister.setEmail(emailText);
			userRegister.setMobile(mobileText);
			userRegister.setPassword(pwd1Text);
			userRegister.setUsername(usernameText);
			// Returns at once because the post is asynchronous; the outcome is handled in the
			// callbacks inside toRegister.
			toRegister(userRegister);
		} catch (ServiceException e) {
			Toast.makeText(RegisterUserActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	// 提交按鈕
	@OnClick(R.id.submit)
	private void onSubmitClick(View v) {
		getWords();
	}

	// 获取验证码按鈕
	@OnClick(R.id.varcodeButton)
	private void onVarcodeButtonCick(View v) {
		String mobileText = ActivityTools.getText(mobile);
		if (StringUtils.isEmpty(mobileText)) {
			Toast.makeText(RegisterUserActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The button is disabled before the countdown starts so further taps cannot start more
			// timers or requests; MyCount.onFinish restores its look and re-enables it.
			varcodeButton.setBackgroundResource(R.color.argb_ff999999);
			varcodeButton.setEnabled(false);
			varcodeButton.setTextColor(getResources().getColor(R.color.argb_ffffffff));
			// 60000 ms with 1000 ms ticks gives one label update per second until the timer
			// finishes and onFinish runs.
			mc = new MyCount(60000, 1000);
			mc.start();

			// The countdown already runs before this request is sent, so on a network failure the
			// button stays disabled until the timer finishes.
			getVerifyCode(mobileText);
		}
	}

	/**
	 * 将注册信息提交到服务器
	 * 
	 * @param user
	 */
	private void toRegister(UserRegister user) {
		progressBarShow();
		HttpUtil.GsonPostRequest("http://server.example/ntserver/register", user, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RegisterUserActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				progressBarHide();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					Gson gson = new Gson();
					ResponseUserId mId = gson.fromJson(response.result, ResponseUserId.class);
					// A ServiceException thrown here skips the rest of the block and is shown as a
					// toast by the catch below.
					ServiceValidate.haveServiceError(mId);
					if (mId != null) {
						UserLoginCache userLoginCache = (UserLoginCache) mId.getData();
						// Only a non-null data object together with code "0" saves the user and
						// closes the screen; any other result leaves the screen open with the
						// overlay hidden.
						if (userLoginCache != null && mId.getCode().equals("0")) {
							Preferences.saveUser(RegisterUserActivity.this, userLoginCache);
							Toast.makeText(RegisterUserActivity.this, "恭喜你注册成功", Toast.LENGTH_LONG).show();
							finish();
						}
					}

				} catch (ServiceException e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					Log.i("HTTP", e.getMessage());
				} catch (Exception e) {
					Log.i("HTTP", e.getMessage());
				} finally {
					// Runs after success, a service error or a parse exception alike, so the
					// overlay never stays visible after a response arrives.
					progressBarHide();
				}
			}

			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				Log.i("HTTP", "total = " + total + "current = " + current + "isUploading = " + isUploading);
			}

			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * 用于获取验证码
	 * 
	 * @param moblie
	 */
	private void getVerifyCode(String moblie) {
		RequestGetVerifyCode mRequestGetVerifyCode = new RequestGetVerifyCode();
		mRequestGetVerifyCode.setMobile(moblie);
		mRequestGetVerifyCode.setType("0");
		progressBarShow();
		HttpUtil.GsonPostRequest("http://server.example/ntserver/getVerifyCode", mRequestGetVerifyCode, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RegisterUserActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				progressBarHide();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					Gson gson = new Gson();
					ResponseGetVerifyCode mGetVerifyCode = gson.fromJson(response.result, ResponseGetVerifyCode.class);
					ServiceValidate.haveServiceError(mGetVerifyCode);
					// The stored code is what getWords compares against; when the callback fails
					// before this line, viCode keeps its earlier value.
					viCode = (VerifyCode) mGetVerifyCode.getData();
				} catch (ServiceException e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					Log.i("HTTP", e.getMessage());
				} catch (Exception e) {
					Log.i("HTTP", e.getMessage());
				} finally {
					progressBarHide();
				}
			}

			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				Log.i("HTTP", "total = " + total + "current = " + current + "isUploading = " + isUploading);
			}

			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * 定义验证码倒计时处理器
	 */
	class MyCount extends CountDownTimer {
		/**
		 * Counts down on the main thread and drives the verify-code button label while it is
		 * disabled.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			varcodeButton.setEnabled(true);
			varcodeButton.setTextColor(getResources().getColor(android.R.color.white));
			varcodeButton.setBackgroundResource(R.drawable.bg01);
			varcodeButton.setText("验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: with 45300 ms left the label starts with 45.
			varcodeButton.setText(millisUntilFinished / 1000 + "后重发");
		}
	}

	/**
	 * Reassigned on every accepted verify-code tap; only the latest timer is referenced here.
	 */
	private MyCount mc;
}
