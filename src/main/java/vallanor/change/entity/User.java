/*
 * Login request holding the mobile number and password, set by the caller.
 */
package vallanor.change.entity;

/**
 * 登录请求
 */
public class User {

	private String mobile;
	private String password;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
