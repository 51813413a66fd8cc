/*
 * Turns a server Response into control flow. A null response or a null code throws
 * ServiceException with no code. Otherwise the code is parsed and each listed AppErrorCode throws
 * a ServiceException carrying a message and that code. The method returns normally only when the
 * parsed value has no case, such as 0 or 4.
 */
package com.elrenix.common;

import com.elrenix.response.Response;

public class ServiceValidate {
	
	/*如果有业务异常，则直接抛出业务异常*/
	public static void haveServiceError(Response response) throws ServiceException,NumberFormatException {
		//判断，如果没有返回值，没有服务通讯
		if(response==null){
			throw new ServiceException("未知异常");
		}else{
			//判断如果code为null，则抛出未知异常
			if(response.getCode()==null){
				throw new ServiceException("未知异常");
			}else{
				
				// A non-numeric code such as "ok" makes parseInt throw NumberFormatException,
				// which the method declares and passes on to the caller.
				switch(Integer.parseInt(response.getCode())){
				case com.elrenix.common.AppErrorCode.interfaceError:
					throw new ServiceException("内部服务错误", AppErrorCode.interfaceError);
				case com.elrenix.common.AppErrorCode.requestParamError:
					throw new ServiceException("内部服务错误", AppErrorCode.requestParamError);
				case com.elrenix.common.AppErrorCode.userOrPasswordError:
					throw new ServiceException("用户名或密码错误", AppErrorCode.userOrPasswordError);
				case com.elrenix.common.AppErrorCode.mobileNumberIsExisted:
					throw new ServiceException("手机号已经被注册过",AppErrorCode.mobileNumberIsExisted);
				case com.elrenix.common.AppErrorCode.weixinNumberIsExister:
					throw new ServiceException("微信已经被注册过",AppErrorCode.weixinNumberIsExister);
				case com.elrenix.common.AppErrorCode.noPermission:
					throw new ServiceException("无权限",AppErrorCode.noPermission);
				case com.elrenix.common.AppErrorCode.dataIsExisted:
					throw new ServiceException("数据重复",AppErrorCode.dataIsExisted);
				case com.elrenix.common.AppErrorCode.userHaveExamine:
					throw new ServiceException("账号审核中",AppErrorCode.userHaveExamine);
				case com.elrenix.common.AppErrorCode.unknowError:
					// The only case that takes its message from the server's info text instead of
					// a fixed string.
					throw new ServiceException(response.getInfo(),AppErrorCode.unknowError);
				case com.elrenix.common.AppErrorCode.emailError:
					throw new ServiceException("邮箱已经被注册过",AppErrorCode.emailError);
				// Unlisted codes, including successful (0) and tokenTimeout (4), fall through so
				// the caller proceeds.
				default:
					break;
				}
				
			}
		}
	}
}
