/*
 * Checks for a newer release over HTTP. Each start sends one store-config request carrying this
 * app's versionName. The async handler turns the reply into a status string and calls answer(),
 * which broadcasts under the CHECK_VERSION permission and then stops this start. The status is
 * newversion or no only when the reply parses and its status is "0". A parse error leaves
 * someerror, and a failed request gives nonet.
 */
package com.nortero.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nortero.bean.StoreConfig;
import com.nortero.utils.BeanUtils;
import com.nortero.utils.CommonMethod;
import com.nortero.utils.ResponseCodeValue;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本. 启动时的检查(nortero_check_version_upgade)只在有新版本时广播nortero_check_version;
 * 用户的检查(nortero_check_version_upgade_by_user)总是广播nortero_check_version_by_user和检查结果.
 */
public class UpdateService extends Service {

	AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Any other action, including the startup check, counts as automatic.
		final boolean byUser = "nortero_check_version_upgade_by_user".equals(intent.getAction());
		RequestParams params = new RequestParams();
		params.put(ResponseCodeValue.PARAMETER_C, ResponseCodeValue.C_VALUE);
		params.put(ResponseCodeValue.PARAMETER_MODEL, ResponseCodeValue.MODEL_STORECONFIG);
		params.put(ResponseCodeValue.PARAMETER_ACTION, ResponseCodeValue.ACTION_GET_STORECONFIG);
		params.put(ResponseCodeValue.PARAMETER_VERSION, CommonMethod.getVersionName(this));
		client.get(ResponseCodeValue.server_url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				StoreConfig config = null;
				String status = "nortero_status_someerror";
				try {
					config = BeanUtils.getStoreConfigFromJSON(response);
					if ("0".equals(config.getStatus())) {
						status = isNewer(config.getLastesversion(), CommonMethod.getVersionName(UpdateService.this))
								? "nortero_status_newversion" : "nortero_status_no";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				answer(byUser, status, config, startId);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				answer(byUser, "nortero_status_nonet", null, startId);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				answer(byUser, "nortero_status_nonet", null, startId);
			}
		});
		// The service is not restarted if killed, so a check whose process dies mid-request is
		// dropped.
		return START_NOT_STICKY;
	}

	void answer(boolean byUser, String status, StoreConfig config, int startId) {
		Intent intent = null;
		// A user check is always answered with its status; the automatic check stays silent unless
		// a new version is found.
		if (byUser) {
			intent = new Intent("nortero_check_version_by_user");
			intent.putExtra("nortero_cheack_version_status", status);
		} else if ("nortero_status_newversion".equals(status)) {
			intent = new Intent("nortero_check_version");
		}
		if (intent != null) {
			// This is null after a network failure or when parsing threw.
			intent.putExtra("nortero_update_storeconfig", config);
			sendBroadcast(intent, "com.nortero.permission.CHECK_VERSION");
		}
		// stopSelf with this startId stops the service only if no later start has arrived, so
		// overlapping checks don't cut each other off.
		stopSelf(startId);
	}

	/**
	 * 按点分的数字逐段比较, 如1.10比1.9新
	 */
	static boolean isNewer(String lastesversion, String version) {
		// Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, and returns true. "1.2"
		// against "1.2.0" pads the missing segment with 0 and returns false because all segments
		// are equal. A non-numeric segment throws NumberFormatException, which onSuccess catches.
		String[] lastes = lastesversion.split("\\.");
		String[] current = version.split("\\.");
		for (int i = 0; i < Math.max(lastes.length, current.length); i++) {
			int l = i < lastes.length ? Integer.parseInt(lastes[i]) : 0;
			int c = i < current.length ? Integer.parseInt(current[i]) : 0;
			if (l != c) {
				return l > c;
			}
		}
		return false;
	}
}
