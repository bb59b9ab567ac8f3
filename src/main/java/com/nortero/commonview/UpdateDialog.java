/*
 * Builds and shows a no-title dialog from customview_updatedialog. The Builder collects a title, a
 * message and up to four buttons. show() inflates the layout, hides each button without a label
 * and wires the rest. Slots 0 to 3 map by index to the positive, negative, neutral and ensure
 * buttons in BUTTON_IDS, and to the DialogInterface codes in WHICH.
 */
package com.nortero.commonview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nortero.R;

/**
 * 自定义样式的提示对话框. 由Builder设置标题、内容和按钮, 没有设置的按钮不显示.
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private static final int[] BUTTON_IDS = { R.id.positiveButton, R.id.negativeButton,
				R.id.neutralButton, R.id.button_delete_ok };
		/**
		 * The ensure button reports BUTTON_POSITIVE, the same code as the positive button.
		 */
		private static final int[] WHICH = { DialogInterface.BUTTON_POSITIVE,
				DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL,
				DialogInterface.BUTTON_POSITIVE };

		private Context context;
		private CharSequence title;
		private CharSequence message;
		/**
		 * A label of 0 means the slot was never set.
		 */
		private int[] labels = new int[4];
		private DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[4];

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			// Resolves the text now through the builder's context.
			return setTitle(context.getText(titleId));
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getText(messageId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int labelId, DialogInterface.OnClickListener listener) {
			return setButton(0, labelId, listener);
		}

		public Builder setNegativeButton(int labelId, DialogInterface.OnClickListener listener) {
			return setButton(1, labelId, listener);
		}

		public Builder setNeutralButton(int labelId, DialogInterface.OnClickListener listener) {
			return setButton(2, labelId, listener);
		}

		public Builder setEnsureButton(int labelId, DialogInterface.OnClickListener listener) {
			return setButton(3, labelId, listener);
		}

		/**
		 * Setting the same slot again replaces both its label and its listener.
		 */
		private Builder setButton(int index, int labelId, DialogInterface.OnClickListener listener) {
			labels[index] = labelId;
			listeners[index] = listener;
			return this;
		}

		/**
		 * 点击按钮时先回调它的监听器, 再关闭对话框.
		 */
		public UpdateDialog show() {
			// Each call makes a new dialog, so one builder can show several.
			final UpdateDialog dialog = new UpdateDialog(context);
			// This must come before setContentView, because window features cannot be requested
			// once content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.customview_updatedialog, null);
			((TextView) layout.findViewById(R.id.text_dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.text_dialog_content)).setText(message);
			for (int i = 0; i < BUTTON_IDS.length; i++) {
				Button button = (Button) layout.findViewById(BUTTON_IDS[i]);
				// GONE rather than INVISIBLE, so an unused button takes no space.
				if (labels[i] == 0) {
					button.setVisibility(View.GONE);
					continue;
				}
				final DialogInterface.OnClickListener listener = listeners[i];
				final int which = WHICH[i];
				button.setText(labels[i]);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A button with a null listener still closes the dialog.
						if (listener != null) {
							listener.onClick(dialog, which);
						}
						dialog.dismiss();
					}
				});
			}
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}

		public UpdateDialog show(int style) {
			return show();
		}
	}
}
