/*
 * Adds a rotating banner header above the home goods list. The banner data reaches the view only
 * through the content provider. getAdList fetches the banner list and stores it as the single row
 * under the banner URI. A second loader reads that row, parses it into AdsItems and feeds the
 * AdView. The inherited goods list keeps working as in the base class. The header must exist, so
 * adview is set, before initData starts that loader; the base class's view and data lifecycle
 * guarantees this order.
 */
package com.nortero.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nortero.R;
import com.nortero.bean.AdsItem;
import com.nortero.commonview.AdView;
import com.nortero.db.MyContentProvider;
import com.nortero.ui.GoodsDetailsActivity;
import com.nortero.ui.GoodsListActivity;
import com.nortero.ui.WebviewActivity;
import com.nortero.utils.BeanUtils;
import com.nortero.utils.ResponseCodeValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerFragment extends BaseHomeFragment{
    
    AdView adview;
    
    /**
     * Chooses a destination by banner type. Type 0 opens goods details with the item's id, content
     * and url. Type 1 opens a goods list for linkto, passing list type 0. Type 2 opens the in-app
     * web view on linkto. Type 3 parses linkto as a URI and hands it to whatever app answers
     * ACTION_VIEW. Any other type is ignored.
     */
    AdView.OnADItemClickListener mAdItemClickListener = new AdView.OnADItemClickListener() {

        @Override
        public void onItemClick(View itemvView, AdsItem info) {
            switch(info.getType()){
                case 0:{
                    Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", info.getId());
                    intent.putExtra("content", info.getContent());
                    intent.putExtra("url", info.getUrl());
                    BannerFragment.this.startActivity(intent);
                    break;
                }
                case 1:{
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("id", info.getLinkto());
                    intent.putExtra("type", 0);
                    intent.putExtra("title", info.getName().trim());
                    BannerFragment.this.startActivity(intent);
                    break;
                }
                case 2:{
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("title", info.getName().trim());
                    intent.putExtra("url", info.getLinkto().trim()); 
                    BannerFragment.this.startActivity(intent);  
                    break;
                }  
                case 3:{
                    Uri uri = Uri.parse(info.getLinkto().trim());
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, uri);
                    BannerFragment.this.startActivity(intentWeb);
                    break;
                }
                default:break;
            }
        }
    };
    
    /**
     * Passes the banner URI to the base class, so with this constructor the inherited goods loader
     * also reads from the banner URI.
     */
    public BannerFragment(){
        super(MyContentProvider.ANKO_BANNER_URI);
    }
    
    @Override
    void initView() {
        // super.initView sets the adapter and click handling first; the header is then inflated
        // here, during onCreateView, so adview is assigned before onResume reaches initData.
        super.initView();
        mListView.addHeaderView(getHeadView());
    }
    
    public BannerFragment (Uri uri) {
        super(uri);
    }

    public BannerFragment (Map<String, String> requestParm, Uri uri) {
        super(requestParm, uri);
    }
    
    /**
     * The header is inflated without a parent, so it gets explicit list layout params: full width,
     * and height wrapping its content.
     */
    View getHeadView() {
        View banner=getActivity().getLayoutInflater().inflate(R.layout.fragment_recommend_list_headview, null);
        adview=(AdView)banner.findViewById(R.id.recomend_adview);
        android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                                                AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        banner.setLayoutParams(params);
        return banner;
    }
    @Override
    void initData() {
        // The base class starts its goods loader and any pending first fetch. Then the banner
        // loader is registered, and only after that is the banner refresh requested.
        super.initData();
        initBannerCursorLoader();
        getAdList();
    }
    
    @Override 
    void getData() {
        super.getData();
    }
    
    
    /**
     * Uses loader id 2, because the base class already uses id 1 on the same LoaderManager. With a
     * shared id, initLoader would return the goods loader instead of creating this one.
     */
    void initBannerCursorLoader(){
        getLoaderManager().initLoader(2, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(getActivity(),MyContentProvider.ANKO_BANNER_URI, null, null, null, null);
            }
            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                if( cursor != null){
                    List<AdsItem> items = new ArrayList<AdsItem>();
                    // Only the first row is read, since getAdList keeps one row by deleting before
                    // it inserts. If the cursor is empty, isAfterLast is true at once and the
                    // AdView keeps whatever list it had.
                    cursor.moveToFirst();
                    if(!cursor.isAfterLast()){
                        int columnIndex = cursor.getColumnIndex("content");
                        String content = cursor.getString(columnIndex);
                        try {
                            JSONObject json = new JSONObject(content);
                            items = BeanUtils.parseJsonAd2List(json);             
                            // The list is shown before the interval and listener are set. If
                            // "intervaltime" is missing, the JSONException skips those two steps
                            // but the new items already appear.
                            adview.changelist(items);
                            // The interval comes as a string and is parsed to milliseconds. For
                            // example, "5000" gives setDelayMillis(5000).
                            long intervaltime = Long.valueOf(json.getString("intervaltime"));
                            adview.setDelayMillis(intervaltime);
                            adview.setOnItemClickListener(mAdItemClickListener);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {}
        });
       
    }
    
    /**
     * Requests the banner list with the fixed m, c and a query values. Only a successful reply
     * touches the cache, so the cached banner survives a failure.
     */
    protected void getAdList() {
        RequestParams params = new RequestParams();
        params.put("m","bannerad");
        params.put("c","index");
        params.put("a", "bannerlist");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.example/index.php",params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                // The getActivity check stops the write when the reply arrives after the fragment
                // has been detached and has no context to reach the resolver.
                if (ResponseCodeValue.CODE_SUCCESS_INT == statusCode && getActivity() != null) {
                    ContentResolver resolver =getActivity().getContentResolver();
                    ContentValues values =new ContentValues();
                    values.put("content", response.toString());
                    // Deleting before inserting leaves exactly one row, which is the row the
                    // banner loader reads first.
                    resolver.delete(MyContentProvider.ANKO_BANNER_URI, null, null);
                    resolver.insert(MyContentProvider.ANKO_BANNER_URI, values);
                }
            }  
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure only logs the error; the banner stays on the last cached content.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                throwable.printStackTrace();
            }
        });
    }
}
