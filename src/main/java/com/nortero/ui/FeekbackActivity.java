/*
 * Collects feedback text and an optional contact and sends them through StatisticsInfo. The
 * contact is remembered in private preferences so the field is prefilled on the next visit. A send
 * can be triggered by the header submit button or by the keyboard's search action, and both go
 * through the same length checks. The screen closes only after the server reports success.
 */
package com.nortero.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nortero.R;
import com.nortero.utils.StatisticsInfo;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeekbackActivity extends FragmentActivity {
	EditText feekback_info, contact_information;
	SharedPreferences sharedPreferences;
	String contact;
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feekback);
		initView();
		// The input manager is fetched after initView, but it is only used inside the submit click
		// handler, which cannot run before onCreate returns.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	void initView() {
		findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		feekback_info = (EditText) findViewById(R.id.feekback_info);
		contact_information = (EditText) findViewById(R.id.contact_information);
		((TextView) findViewById(R.id.title)).setText("意见反馈");
		Button submit = (Button) findViewById(R.id.right_button_2);
		submit.setText("提交");
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imm.hideSoftInputFromWindow(feekback_info.getWindowToken(), 0);
				sendFeekback();
			}
		});
		feekback_info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action sends. Returning true for every action consumes all of
				// them, so other keyboard actions have no effect in this field.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					sendFeekback();
					break;
				default:
					break;
				}

				return true;
			}
		});

		// The contact defaults to an empty string when none was saved.
		sharedPreferences = getSharedPreferences("suggest_contact", Context.MODE_PRIVATE);
		contact = sharedPreferences.getString("contact_name", "");
		contact_information.setText(contact);
	}

	void sendFeekback() {
		// The contact is stored in the field so that the network call sends the trimmed value.
		contact = contact_information.getText().toString().trim();// 提交的数据
		String content = feekback_info.getText().toString().trim();
		// Length is checked after trimming. For example, "  abcd " trims to 4 characters and gets
		// the second toast, while "abcde" passes.
		if (content.length() == 0) {
			Toast.makeText(FeekbackActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT)
					.show();

		} else if (content.length() < 5) {
			Toast.makeText(FeekbackActivity.this, "内容不能小于5个字噢！",
					Toast.LENGTH_SHORT).show();

		} else {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The preference stores the field text untrimmed, whereas the request above uses the
			// trimmed copy.
			editor.putString("contact_name", contact_information.getText()
					.toString());
			editor.commit();
			StatisticsInfo.sendFeekback(FeekbackActivity.this, content,
					contact, new JsonHttpResponseHandler() {
						// Success shows a toast and closes the screen. Failure shows a toast and
						// keeps the text, so the user can submit again.
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Toast.makeText(FeekbackActivity.this, "发布成功！",
									Toast.LENGTH_SHORT).show();
							finish();
						};

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							Toast.makeText(FeekbackActivity.this,
									"亲，失败了，请重新提交！", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

}
