/*
 * Personal centre screen: a title bar with a back button and a list of entries. Each entry either
 * opens a WebviewActivity page, passing a url and usually a title extra, or starts another
 * activity. initView must run before setListener, since setListener attaches one shared listener
 * to the fields that initView fills. That listener picks the target by view id.
 */
package com.nortero.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nortero.R;

public class PersonalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
				requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title-bar feature above has to be requested before setContentView.
		setContentView(R.layout.activity_personal);
		initView();
		setListener();

	}

	View login;
	View layout_attention ;
	View layout_shoppingcart ;
	View layout_logistics ;
	View layout_order ;
	View layout_setting ;
	View layout_feekback;
	/**
	 * Looks up every entry view and wires the back image to finish the activity; the title text
	 * comes from a string resource.
	 */
	void initView() {
		login = findViewById(R.id.login);
		layout_attention = findViewById(R.id.layout_attention);
		layout_shoppingcart = findViewById(R.id.layout_shoppingcart);
		layout_logistics = findViewById(R.id.layout_logistics);
		layout_order = findViewById(R.id.layout_order);
		layout_setting = findViewById(R.id.layout_setting);
		layout_feekback = findViewById(R.id.layout_feekback);
		View leftbtn = findViewById(R.id.back_image);
		leftbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		((TextView)findViewById(R.id.title)).setText(R.string.personal_centre);
	}

	void setListener() {
		login.setOnClickListener(listener);
		layout_attention.setOnClickListener(listener);
		layout_shoppingcart.setOnClickListener(listener);
		layout_logistics.setOnClickListener(listener);
		layout_order.setOnClickListener(listener);
		layout_setting.setOnClickListener(listener);
		layout_feekback.setOnClickListener(listener);
	}

	/**
	 * A single listener for all entries, switching on the clicked view's id; an id without a case
	 * does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.login:
				// intent is declared in this case but stays in scope for the later cases of the
				// switch, which reassign it. The login page gets only a url, with no title extra.
				Intent intent = new Intent(PersonalActivity.this,WebviewActivity.class);
				intent.putExtra("url", WebviewActivity.url_taobao_login);
				startActivity(intent);
				break;
			case R.id.layout_attention:
				startActivity(new Intent(PersonalActivity.this, AttentionActivity.class));
					break;
			case R.id.layout_shoppingcart:
				intent = new Intent(PersonalActivity.this,WebviewActivity.class);
				intent.putExtra("url", WebviewActivity.url_taobao_shopping_cart);
				intent.putExtra("title", "淘宝购物车");
				startActivity(intent);
				break;
			case R.id.layout_logistics:
				intent = new Intent(PersonalActivity.this,WebviewActivity.class);
				// Logistics and orders open the same page and differ only in the sta query value.
				intent.putExtra("url", WebviewActivity.url_taobao_logistics);
				intent.putExtra("title", "淘宝物流");
				startActivity(intent);
				break;
			case R.id.layout_order:
				intent = new Intent(PersonalActivity.this,WebviewActivity.class);
				intent.putExtra("url", WebviewActivity.url_taobao_order);
				intent.putExtra("title", "淘宝订单");
				startActivity(intent);
				break;
			case R.id.layout_setting:
				startActivity(new Intent(PersonalActivity.this, SettingActivity.class));
				break;
			case R.id.layout_feekback:
				startActivity(new Intent(PersonalActivity.this, FeekbackActivity.class));
				break;
			}
		}

	};
}
