/*
 * A yes/no dialog whose title, message, button texts and callbacks are set through public fields.
 * onCreate inflates the layout, copies each non-null text into its view and wires the two click
 * listeners that invoke the callbacks. Fields must be set before the dialog is first created,
 * because onCreate reads them only once. The buttons do not dismiss the dialog; the callbacks
 * decide.
 */
package com.torsatra.liveness.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsatra.liveness.R;

/**
 * 权限对话框
 */
public final class PermissionDialog extends Dialog {

	/**
	 * 是按钮
	 */
	private Button yesButton;
	/**
	 * 否按钮
	 */
	private Button noButton;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 消息
	 */
	private TextView messageView;
	/**
	 * 按钮之间的分割线
	 */
	private View divider;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 消息
	 */
	public String message;
	/**
	 * 是关键字
	 */
	public String yesText;
	/**
	 * 否关键字
	 */
	public String noText;
	/**
	 * 是回调函数
	 */
	public YesCallback yesCallback;
	/**
	 * 否回调函数
	 */
	public NoCallback noCallback;

	/**
	 * theme is the style resource handed to Dialog.
	 */
	public PermissionDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog);
		// Touching outside the window does not cancel the dialog, so it closes only through code
		// such as the callbacks.
		this.setCanceledOnTouchOutside(false);

		yesButton = (Button) this.findViewById(R.id.yes);
		noButton = (Button) this.findViewById(R.id.no);
		titleView = (TextView) this.findViewById(R.id.title);
		messageView = (TextView) this.findViewById(R.id.message);
		divider = this.findViewById(R.id.v_dlimter);

		// A null field leaves the text defined in the layout in place.
		if (title != null) titleView.setText(title);
		if (message != null) messageView.setText(message);
		if (yesText != null) yesButton.setText(yesText);
		if (noText != null) noButton.setText(noText);

		yesButton.setOnClickListener(new YesClickListener(this));
		noButton.setOnClickListener(new NoClickListener(this));
	}

	/**
	 * 是回调函数
	 */
	public static interface YesCallback {
		void onYesClick();
	}
	
	/**
	 * 否回调函数
	 */
	public static interface NoCallback {
		void onNoClick();
	}
}
