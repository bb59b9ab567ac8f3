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
public class Util {
    
    private Util() {
    }
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * dp转为像素
     * @param context
     * @param dp
     * @return
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                        dp,
                                                        context.getResources().getDisplayMetrics());
    }

    /**
     * 获取默认的缺省图片，icon
     * @return
     */
    public static DisplayImageOptions getDefultIconDisplayImageOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_200x200)
                .showImageOnFail(R.drawable.img_loading_200x200).cacheInMemory(true).cacheOnDisk(true).build();
    }
    
    /*
    * 获得图片配置
    * 特殊轮播图加载
    */
    public static DisplayImageOptions getDefultBannerDisplayImageOptions() {
        return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(R.drawable.img_loading_640x260).showImageOnFail(R.drawable.img_loading_640x260)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
    
    /**
     * 判断当前是否有可用网络
     * @param context
     * @return
     */
    public static boolean isNerworkAvlible(Context context) {
        ConnectivityManager connectivity =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
        return netWorkInfo != null && netWorkInfo.isAvailable();
    }
    
    /**
     * 递归获得当前目录和子目录的大小, 包含文件夹
     * @param f
     * @return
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
