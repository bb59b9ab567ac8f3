/*
 * Offers UpdateDialog's builder under another name; show(String) just calls the plain show().
 */
package com.nortero.commonview;

import android.content.Context;

/**
 * 版本更新对话框, 与UpdateDialog样式相同.
 */
public class VersionUpdateDialog {

	public static class Builder extends UpdateDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		public UpdateDialog show(String tag) {
			return show();
		}
	}
}
