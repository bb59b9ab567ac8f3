package com.nortero.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nortero.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 工具类
 */
public class Utils {
	
	private Utils() {
	}
	
	/**
	 * 隐藏下载按钮的Js
	 */
	static String jsTaobao = "(function(){localStorage.closeDate=new Date().getTime()+24*3600*1000;setTimeout(function(){document.getElementsByClassName('native-entrance')[0].style.display='none'; document.getElementsByClassName('download-adv')[0].style.display='none';},500);})();";
	
	/**
	 * @return 去除Js
	 */
	public static String getTaobaoJs() {
		return jsTaobao;
	}
	
	/**
	 * 隐藏下载按钮的Js
	 */
	static String jsTianmao = "(function(){setTimeout(function(){document.getElementById('J_BottomSmartBanner').style.display = 'none';document.cookie = '_isBottomSmartBannerShowed_=1;'+document.cookie;},500);})();";
    
    /**
     * @return 去除Js
     */
    public static String getTianmaoJs() {
        return jsTianmao;
    }

	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 * @param dpValue 单位dp值
	 * @return 像素
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 * @param context
	 * @param pxValue 像素值
	 * @return 单位dp值
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * dp转为像素
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dp2px(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			dp, context.getResources().getDisplayMetrics());
	}
	/**
	 * 获取默认的缺省图片，icon
	 * 
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions getDefultIconDisplayImageOptions() {
		return new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.img_loading_200x200)
				.showImageOnFail(R.drawable.img_loading_200x200)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	/**
	 * 获取轮播图的缺省图片
	 * 640*260
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions getDefultBannerDisplayImageOptions() {
		return new DisplayImageOptions.Builder().
				imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//拉伸
				.showImageOnLoading(R.drawable.img_loading_640x260)
				.showImageOnFail(R.drawable.img_loading_640x260)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	/**
	 * 判断当前是否有可用网络
	 * @param context
	 * */
	public static boolean isNerworkAvlible(Context context) {
		ConnectivityManager connectivity =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
		return netWorkInfo != null && netWorkInfo.isAvailable();
	}
	
	/**
	 * 递归获得当前目录和子目录的大小, 包含文件夹
	 * @param f
	 * @return 文件包含文件夹的总大小
	 */
	public static long cacheSize(File f) {
		long size = 0;
		File[] flist = f.listFiles();
		if (flist == null) {
			return size;
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + cacheSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}
	
	/**
	 * 格式封装
	 * @param appSize
	 * @return
	 */
	public static String formatSize(String appSize) {
		String s = "未知";
		DecimalFormat fm = new DecimalFormat("####.##");
		Long t = null;
		if (!TextUtils.isEmpty(appSize)) {
			t = Long.valueOf(appSize);
			if (t < 1024) {
				s = t + "B";
			} else if (t <= 1024 * 1024 && t >= 1024) {
				s = fm.format(t / 1024f) + "KB";
			} else if (t <= 1024 * 1024 * 1024 && t > 1024 * 1024) {
				s = fm.format(t / (1024 * 1024f)) + "MB";
			} else if (t > 1024 * 1024 * 1024) {
				s = fm.format(t / (1024 * 1024 * 1024f)) + "GB";
			}
		}
		return s;
	}
	
	/**
	 * 格式封装
	 * @param appSize
	 * @return
	 */
	public static String formatSize(long appSize) {
		String s = "0";
		DecimalFormat fm = new DecimalFormat("####.##");
		Long t = appSize;
		if (t < 1024) {
			s = t + "B";
		} else if (t <= 1024 * 1024 && t >= 1024) {
			s = fm.format(t / 1024f) + "KB";
		} else if (t <= 1024 * 1024 * 1024 && t > 1024 * 1024) {
			s = fm.format(t / (1024 * 1024f)) + "MB";
		} else if (t > 1024 * 1024 * 1024) {
			s = fm.format(t / (1024 * 1024 * 1024f)) + "GB";
		}
		return s;
	}
}
