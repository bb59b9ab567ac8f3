/*
 * Runs subclass setup as a fixed sequence: setContentView(int) inflates the layout, then
 * findViewById() looks up the controls, then initView() uses them. Only the int overload triggers
 * these hooks.
 */
package com.nortero.base;

import android.app.Activity;

/**
 * 界面基类. 布局设置之后依次调用findViewById()和initView().
 */
public abstract class BaseActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findViewById();
		initView();
	}

	/**
	 * 查找布局中的控件
	 */
	protected abstract void findViewById();

	/**
	 * 初始化控件
	 */
	protected abstract void initView();
}
