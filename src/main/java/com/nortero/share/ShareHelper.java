/*
 * Shares through the system chooser. One shared instance builds a text/plain ACTION_SEND with the
 * title as subject and the title, a space and the url as text, then starts it from the given
 * activity.
 */
package com.nortero.share;

import android.app.Activity;
import android.content.Intent;

import com.nortero.R;

/**
 * 通过系统的分享菜单分享商品的标题和链接.
 */
public class ShareHelper {

	private static ShareHelper instance = new ShareHelper();

	public static ShareHelper instance() {
		return instance;
	}

	public void share(Activity activity, String icon, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
