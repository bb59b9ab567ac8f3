package com.nortero.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class StatisticsInfo {    
    
    private static String TAG                                 = StatisticsInfo.class.getSimpleName();
    
    public static String banner            = "广告";
    
    public static String recommend_button    = "推荐按钮";
    public static String recommend         = "推荐";
    
    public static String game_hot           = "游戏热门";
    public static String game_seniority     = "游戏排行";
    public static String game_category      = "游戏分类";
    
    public static String app_hot            = "应用热门";
    public static String app_seniority      = "应用排行";
    public static String app_category       = "应用分类";
    
    public static String manager            = "管理";
    public static String app_upgrade        = "软件更新";
    public static String app_manage         = "软件管理";
    public static String setting            = "设置";

    
    public static String download           = "下载";
    public static String first_button_must_have       = "装机必备";
    public static String middle_button     = "汉化破解";
    public static String last_button_special          = "专辑";	//专辑
    public static String special_detail    = "专辑详情";
    
    private static final String url                           = "http://stats-server.example";
    
    
    private static final String url_start_click               = url + "/android_open.php";
    private static final String url_page_click                = url + "/android_page.php";
    private static final String url_detail_click              = url + "/android_detail.php";
    private static final String url_download_click            = url + "/android_download.php";
    private static final String url_install_click             = url + "/android_install.php";
    private static final String url_downloaded                = url + "/android_downloaded.php";
    private static final String url_installed                 = url + "/android_installed.php";
    private static final String url_app_uninstall             = url + "/android_uninstall.php";
    private static final String url_search_click              = url + "/android_search.php";
    private static final String url_search_Recommend_click    = url + "/android_search_top.php";
    private static final String url_feedback                  = url + "/index.php";
    
    private static final AsyncHttpClient asyncclient = new AsyncHttpClient(); 
    
    private static TreeMap<String, String> mapBase = new TreeMap<>(); 
 
    //客户端统计 1.启动 
    public static void sendAppStartStatistics(Context c)
    {
        TreeMap<String, String> map = createBaseMap(c);
        asyncclient.get(url_start_click, StatisticsInfo.getRequestParams(map), new JsonHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
            }
            
        });
    }
    
    //客户端统计 2.页面菜单点击
    public static void sendPageClickStatistics(Context c,String pname, String pos, String tg, String tid)
    {
        //#pname--页面名称， #pos--位置，#tg--分类名或游戏名 ,#tid--分类id或游戏id
        TreeMap<String, String> map = createBaseMap(c);
        map.put("pname", pname);
        map.put("pos", pos);
        map.put("tg", tg);
        map.put("tid", tid);
        asyncclient.get(url_page_click, StatisticsInfo.getRequestParams(map), new JsonHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
            }
            
        });
    }
    
    //客户端统计 3.搜索
    public static void sendSearchStatistics(Context c,String kw)
    {
        TreeMap<String, String> map = createBaseMap(c);
        map.put("kw", kw);
        asyncclient.get(url_search_click, StatisticsInfo.getRequestParams(map), new JsonHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
            }
            
        });
    }
    
    //搜索推荐点击
    public static void sendSearchRecommingStatistics(Context c, String kw, String hid, int pos)
    {
        //#hwd--关键字, #hid--结果id, #pos--当前推荐结果在推荐列表的位置
        TreeMap<String, String> map = createBaseMap(c);
        map.put("hwd", kw);
        map.put("pos", pos+"");
        map.put("hid", hid);
        asyncclient.get(url_search_Recommend_click, StatisticsInfo.getRequestParams(map), new JsonHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
            }
            
        });
    }
    
    /**
     * 软件反馈
     * @param context
     * @param fcontent
     * @param fcontact
     * @param responseHandler
     */
    public static void sendFeekback(Context context, String fcontent, String fcontact,
            ResponseHandlerInterface responseHandler) {
        if (fcontent != null && fcontent.length() > 1024) {
            return;
        }
        if (fcontact != null && fcontact.length() > 128) {
            return;
        }
        TreeMap<String, String> map = createBaseMap(context);
        map.put("c", "index");
        map.put("m", "feedback");
        map.put("a", "add");
        map.put("fcontent", fcontent);
        map.put("fcontact", fcontact);
        
        asyncclient.get(url_feedback, StatisticsInfo.getRequestParams(map), responseHandler);
    }
    
    
    /**
     * 创建基础的map
     * 
     * @return
     */
    public static TreeMap<String, String> createBaseMap(Context context) {
        synchronized (mapBase) {
            //第一次请求，部分参数没有收据
            if (mapBase.isEmpty()) {
                mapBase.put("sv", CommonMethod.getVersionName(context));
                mapBase.put("svc", CommonMethod.getVersionCode(context));
                mapBase.put("di", CommonMethod.getSerialNumber());
                mapBase.put("sn", CommonMethod.getSimSerialNumber(context));
                mapBase.put("ime", CommonMethod.getIMEI(context));
                mapBase.put("ims", CommonMethod.getIMSI(context));
                mapBase.put("pn", CommonMethod.getPhoneNumber(context));
                mapBase.put("ma", CommonMethod.getMac(context));
                mapBase.put("im", CommonMethod.getRomTotalSize(context));
                mapBase.put("sm", CommonMethod.getSDCardMemory()[0]+"");
                mapBase.put("pm", CommonMethod.getDeviceModel());
                mapBase.put("ov", CommonMethod.getSystemVersion());
                mapBase.put("ppi", CommonMethod.getDeviceResolution(context));
                mapBase.put("rt", CommonMethod.isRoot()?"1":"0");//是否root
                mapBase.put("ckey", CommonMethod.getChannelID(context));
            }
            
            //取APP注册的MAC地址
            String sAppMac = mapBase.get("ma");
            //之前没有获取到MAC时，重新获取
            if (sAppMac == null || sAppMac.length() == 0) {
                mapBase.put("ma", CommonMethod.getMac(context));        
            }
        }
        return new TreeMap<>(mapBase);
    }
    
    /**
     * 获取token
     * 
     * @param map
     * @return
     */
    private static String getToken(Map<String, String> map) {
        int fox = (int) (Math.random() * Integer.MAX_VALUE);
        map.put("fox", String.valueOf(fox));

        String token = new String();
        for (String key : map.keySet()) {
            token += key;
            String value = map.get(key);
            if (value != null && value.length() != 0) {
                token += value;
            }
        }
        return MD5.md5(token + "YOUR_TOKEN_SALT");
    }
    
    /**
     * 设置token
     * 
     * @param map
     */
    private static void setToken(Map<String, String> map) {
        String token = getToken(map);
        map.put("token", token);
    }
    
    private static RequestParams getRequestParams(Map<String, String> map) {
        StatisticsInfo.setToken(map);
        return new RequestParams(map);
    }
}
