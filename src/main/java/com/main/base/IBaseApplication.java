/*
 * Application subclass that, at process start, initializes the FIR SDK and the Baidu map SDK
 * before Application's own onCreate runs.
 */
package com.main.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

import im.fir.sdk.FIR;

/**
 * 基础的Application
 * 
 * 所有的全局都从此开始加载
 */
public class IBaseApplication extends Application{

	@Override
	public void onCreate() {
		/** fir 注册*/
		FIR.init(this);
		
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate();
	}
}
