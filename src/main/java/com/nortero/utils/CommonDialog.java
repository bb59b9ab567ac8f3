/*
 * Builds and shows the app's dialogs: plain AlertDialogs for messages, and UpdateDialog and
 * VersionUpdateDialog builders for update, download and network prompts. Each method creates a
 * fresh builder, sets title, message and buttons, then calls show, so every call both displays the
 * dialog and returns it for later dismissal. The public message methods route through private
 * msgDialogOK and msgDialogOKCancle, which start from a builder that swallows the search key.
 * Nothing is stored between calls.
 */
package com.nortero.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nortero.R;
import com.nortero.commonview.UpdateDialog;
import com.nortero.commonview.VersionUpdateDialog;

/**
 * 常用的对话框提示.提供一些对话框的提供方法.
 * 
 * 
 */
public class CommonDialog {

	/**
	 * 禁掉搜索键
	 * 
	 * @param context
	 * @return
	 */
	public static AlertDialog.Builder getAlertDialogBuilderDisableSearchKey(Context context) {
		// The listener returns true only for the search key, which marks that key as handled so it
		// never reaches the dialog. Every other key keeps its default handling, including back.
		return new AlertDialog.Builder(context).setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return (keyCode == KeyEvent.KEYCODE_SEARCH);
			}
		});
	}

	/**
	 * 禁掉后退键
	 * 
	 * @param context
	 * @return
	 */
	public static AlertDialog.Builder getAlertDialogBuilderDisableBackKey(Context context) {
		// Same approach for the back key: consuming it means back can no longer cancel the dialog,
		// so a button must close it.
		return new AlertDialog.Builder(context).setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return (keyCode == KeyEvent.KEYCODE_BACK);
			}
		});
	}

	/**
	 * 显示一个确定对话框.
	 * 
	 * @param context
	 * @param titleId
	 * @param contentId
	 * @param okClickListener
	 */
	public static void messageDialogOK(Context context, int titleId, int contentId, DialogInterface.OnClickListener okClickListener) {
		// Passes no key listener, so the dialog keeps the search-key block. Its return value is
		// dropped, leaving the caller no handle to dismiss it.
		msgDialogOK(context, titleId, contentId, okClickListener, null);
	}

	/**
	 * 显示一个确定对话框.
	 */
	public static Dialog messageDialogOK(Context context, CharSequence title, CharSequence content, DialogInterface.OnClickListener okClickListener) {
		// This overload shows a VersionUpdateDialog with only a positive button, reached through
		// the CharSequence form of msgDialogOK, not a plain AlertDialog.
		return msgDialogOK(context, title, content, okClickListener, null);
	}

	/**
	 * 显示一个确定和取消对话框.
	 * 
	 * @param context
	 * @param titleId
	 * @param contentId
	 * @param okClickListener
	 */
	public static Dialog messageDialogOKCancel(Context context, int titleId, int contentId, int okLabel, int cancelLabel, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancelClickListener, DialogInterface.OnKeyListener keyLisener) {
		return msgDialogOKCancle(context, titleId, contentId, okLabel, cancelLabel, okClickListener, cancelClickListener, keyLisener);
	}

	private static AlertDialog msgDialogOK(Context context, int titleId, int contentId, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnKeyListener keyLisener) {
		AlertDialog.Builder builder = getAlertDialogBuilderDisableSearchKey(context);
		builder.setTitle(titleId).setMessage(contentId);

		builder.setPositiveButton(android.R.string.ok, okClickListener);

		// An AlertDialog.Builder holds a single key listener, so a supplied listener replaces the
		// search-key block rather than adding to it.
		if (keyLisener != null)
			builder.setOnKeyListener(keyLisener);
		return builder.show();
	}

	private static Dialog msgDialogOK(Context context, CharSequence title, CharSequence content, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnKeyListener keyLisener) {
		getAlertDialogBuilderDisableSearchKey(context);
		// title and content must be non-null, since toString is called on them. The key listener
		// is not passed on.
		return showVersionUpdateDialog(context, title.toString(), content.toString(), R.string.ok, R.string.cancel, okClickListener);
	}

	private static Dialog msgDialogOKCancle(Context context, int titleId, int contentId, int okLabel, int cancelLabel, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancelClickListener, DialogInterface.OnKeyListener keyLisener) {
		AlertDialog.Builder builder = getAlertDialogBuilderDisableSearchKey(context);
		builder.setTitle(titleId);
		builder.setMessage(contentId);
		builder.setPositiveButton(okLabel, okClickListener);
		builder.setNegativeButton(cancelLabel, cancelClickListener);
		// Same rule as in msgDialogOK: a given key listener replaces the search-key block.
		if (keyLisener != null)
			builder.setOnKeyListener(keyLisener);
		return builder.show();
	}

	/**
	 * 显示退出对话框
	 * 
	 * @param mContext
	 * @param listener
	 */
	public static void existDialog(Context mContext, DialogInterface.OnClickListener listener) {
		// The cancel button has no listener, which on an AlertDialog simply dismisses it. Only the
		// OK listener acts.
		messageDialogOKCancel(mContext, R.string.tips, R.string.exist_msg, android.R.string.ok, android.R.string.cancel, listener, null, null);

	}
	
	public static Dialog showUpdateDialog(Context context, int titleId, int contentId, int okLabel, int cancelLabel, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancelClickListener, DialogInterface.OnKeyListener keyLisener) {
		UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(contentId);
		builder.setPositiveButton(okLabel, okClickListener);
		builder.setNegativeButton(cancelLabel, cancelClickListener);
		return builder.show();
	}
	public static Dialog showDownloadAssertNetDialog(Context context, int titleId, int contentId, int okLabel, int neutralLabel,int cancelLabel, 
			DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener neutralClickListener, 
			DialogInterface.OnClickListener cancelClickListener, DialogInterface.OnKeyListener keyLisener) {
		UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(contentId);
		builder.setPositiveButton(okLabel, okClickListener);
		builder.setNeutralButton(neutralLabel, neutralClickListener);
		builder.setNegativeButton(cancelLabel, cancelClickListener);
		return builder.show();
	}
	
	public static Dialog showDownloadDeleteAssertNetDialog(Context context, int titleId, int contentId, int okLabel, int neutralLabel,int cancelLabel, int ensureId,
			DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener neutralClickListener, 
			DialogInterface.OnClickListener cancelClickListener, DialogInterface.OnClickListener ensureClickListener) {
		UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(contentId);
		builder.setPositiveButton(okLabel, okClickListener);
		builder.setNeutralButton(neutralLabel, neutralClickListener);
		builder.setNegativeButton(cancelLabel, cancelClickListener);
		// A fourth, ensure button is added on top of the three used in
		// showDownloadAssertNetDialog, and show is called with 0.
		builder.setEnsureButton(ensureId, ensureClickListener);
		return builder.show(0);
	}
	
	/**
	 * 显示提示框
	 * @param context
	 * @param content
	 * @return
	 */
	public static Dialog showProgressDialog(Context context, String content) {
		ProgressDialog dialog = new ProgressDialog(context, 0);
		dialog.setCancelable(true); //点击返回键取消dialog显示
		dialog.setIndeterminate(true); //创建一个确定进度或未知进度的对话框
		// The check_version_update_dialog layout must contain a TextView with id text_check, or
		// findViewById returns null and setText fails.
		View view = View.inflate(context, R.layout.check_version_update_dialog, null);
		TextView text_check=(TextView)view.findViewById(R.id.text_check);
		text_check.setText(content);
		// show runs before setContentView so the custom view replaces the layout the progress
		// dialog builds when first shown. Set earlier, it would be overwritten.
		dialog.show();
		dialog.setContentView(view);
		return dialog;
	}

	public static Dialog showVersionUpdateDialog(Context context, String title, String content, int okLabel, int cancelLabel, DialogInterface.OnClickListener okClickListener) {
		VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		// Only a positive button is added, so the user has a single choice.
		builder.setPositiveButton(okLabel, okClickListener);
		return builder.show();
	}
	
	/**
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param okLabel 立即更新
	 * @param cancelLabel  下次再说
	 * @param okClickListener
	 * @param cancelClickListener
	 * @return
	 */
	public static Dialog showUnforceVersionUpdateDialog(Context context, String title, String content, int okLabel, int cancelLabel, DialogInterface.OnClickListener okClickListener,DialogInterface.OnClickListener cancelClickListener) {
		VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(okLabel, okClickListener);
		builder.setNegativeButton(cancelLabel, cancelClickListener);
		// This overload shows with "0", while the titleId overload passes "download task". The two
		// differ only in that argument and in taking the title as text or as a resource id.
		return builder.show("0");
	}
	public static Dialog showUnforceVersionUpdateDialog(Context context, int titleId, String content, int okLabel, int cancelLabel, DialogInterface.OnClickListener okClickListener,DialogInterface.OnClickListener cancelClickListener) {
		VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(content);
		builder.setPositiveButton(okLabel, okClickListener);
		builder.setNegativeButton(cancelLabel, cancelClickListener);
		return builder.show("download task");
	}
	
	public static Dialog showNoWifiDialog(Context context, int titleId, int contentId, int okLabel, int continueLabel, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener continueClickListener) {
		VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(contentId);
		// The listeners are crossed relative to their names: continueLabel and
		// continueClickListener go on the positive button, and okLabel and okClickListener on the
		// negative one.
		builder.setPositiveButton(continueLabel, continueClickListener);
		builder.setNegativeButton(okLabel, okClickListener);
		return builder.show(0);
	}
	
}
