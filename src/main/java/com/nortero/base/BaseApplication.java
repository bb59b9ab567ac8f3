/*
 * Initializes the ImageLoader singleton with its default configuration when the app process
 * starts, before any activity or adapter calls displayImage.
 */
package com.nortero.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用启动时初始化图片加载器.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
