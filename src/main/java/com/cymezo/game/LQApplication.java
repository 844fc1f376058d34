/*
 * Application entry point that runs the base setup and then turns on GlobalConfig.mbFullScene.
 */
package com.cymezo.game;

import com.base.ApplicationBase;
import com.base.GlobalConfig;

//  应用程序入口类。
//  警告：注意不要修改这个文件名字，否则将导致游戏无法运行
public class LQApplication extends ApplicationBase {


	@Override
	public void onCreate() {
		super.onCreate();
		GlobalConfig.mbFullScene=true;
	}


}
