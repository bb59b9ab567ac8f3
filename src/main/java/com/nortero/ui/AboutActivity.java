/*
 * Shows a fixed page: sets the header title, makes the back arrow finish the activity, and loads
 * ResponseCodeValue.about_url into the WebView with its default settings.
 */
package com.nortero.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nortero.R;
import com.nortero.utils.ResponseCodeValue;

/**
 * 关于我们: 在WebView中显示服务器的介绍页.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after this call, so every lookup follows it.
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.title)).setText(R.string.about_us);
		findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((WebView) findViewById(R.id.webview)).loadUrl(ResponseCodeValue.about_url);
	}
}
