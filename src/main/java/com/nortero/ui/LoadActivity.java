/*
 * Splash screen that shows the loading layout for two seconds, then opens IndexActivity and
 * finishes itself, so Back does not return to it.
 */
package com.nortero.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.nortero.R;
import com.nortero.base.BaseActivity;

/**
 * The anonymous Handler holds the activity, so a pending message keeps it alive until it runs or
 * the activity is destroyed.
 */
@SuppressLint("HandlerLeak")
public class LoadActivity extends BaseActivity {
    Handler mHander = new Handler(){
        public void handleMessage(Message msg) {
            loadMainUI();
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loading);
        // Message code 0 here must match the code removed in onDestroy.
        mHander.sendEmptyMessageDelayed(0, 2000);
    }
    
    @Override
    protected void onDestroy() {
        // Drops the pending message so loadMainUI cannot start IndexActivity after this screen is
        // gone, such as when the user leaves within the two seconds.
        mHander.removeMessages(0);
        super.onDestroy();
    }

    private void loadMainUI() {
		Intent intent = new Intent(this, IndexActivity.class);
		startActivity(intent);
		finish();
	}


	@Override
    protected void findViewById() {
        
    }

    @Override
    protected void initView() {
       
    }

}
