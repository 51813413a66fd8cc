/*
 * Numeric business result codes, 0 to 11, that ServiceValidate compares against the parsed
 * response code. 0 means no business error. Every other value except tokenTimeout (4) is turned
 * into a ServiceException there.
 */
package com.elrenix.common;

public class AppErrorCode {
	/** 没有业务异常 */
	public final static int successful = 0;
	/** 与接口通道不匹配*/
	public final static int interfaceError = 1;
	/** 请求参数为空*/
	public final static int requestParamError = 2;
	/** 用户名或者密码错误*/
	public final static int userOrPasswordError = 3;
	/** Token时间过期 */
	public final static int tokenTimeout = 4;
	/** 手机号已注册*/
	public final static int mobileNumberIsExisted=5;
	
	/** 微信已注册*/
	public final static int weixinNumberIsExister=6;
	
	/** 无权限 */
	public final static int noPermission=7;
	
	/** 数据重复 */
	public final static int dataIsExisted=8;
	
	/** 审核*/
	public final static int userHaveExamine=9;
	
	/** 其它异常 */
	public final static int  unknowError=10;
	
	/** 邮箱已经被注册过 */
	public final static int  emailError=11;
}
