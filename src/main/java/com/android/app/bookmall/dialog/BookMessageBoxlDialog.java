/*
 * Shows a reusable message box built from dialog_common. showMessageDialog fills the title,
 * message and action label, stores the action to run on tap, hides the bottom text and shows the
 * close button, then displays the dialog. The close button cancels the dialog, which triggers
 * whatever cancel listener setOnDialogCancelFinishAct installed. showMessageDialog resets the
 * bottom text and close button each time, so callers must change them after calling it.
 */
package com.android.app.bookmall.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;
import com.android.app.open.util.AndroidUtils;

/**
 * 消息对话框：标题、内容、动作按钮、关闭按钮与底部说明
 */
public class BookMessageBoxlDialog extends Dialog {

	protected ActContext actContext;
	private final TextView title, content, actionText, bottomText;
	private final View action, close;
	private Runnable actionRun;

	public BookMessageBoxlDialog(final ActContext actContext, AppContext appContext) {
		// Built on the AppContext's Context with the common dialog theme; the ActContext is kept
		// only to finish the activity on cancel.
		super(appContext.getContext(), R.style.commonDialogTheme);
		this.actContext = actContext;
		setContentView(R.layout.dialog_common);
		title = (TextView) findViewById(R.id.dialog_common_title);
		content = (TextView) findViewById(R.id.dialog_common_content);
		action = findViewById(R.id.dialog_common_left_ll);
		actionText = (TextView) findViewById(R.id.dialog_common_left_text);
		close = findViewById(R.id.dialog_common_close);
		bottomText = (TextView) findViewById(R.id.dialog_common_bottom_text);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionRun != null) {
					actionRun.run();
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void showMessageDialog(String title, String message, String actionText, Runnable action,
			String secondText, Runnable secondAction) {
		this.title.setText(title);
		this.content.setText(message);
		this.actionText.setText(actionText);
		// Tapping the action button does not dismiss the dialog by itself; the runnable must do
		// that if it is needed.
		this.actionRun = action;
		AndroidUtils.goneView(bottomText);
		AndroidUtils.visibleView(close);
		show();
	}

	public TextView get_dialog_common_bottom_text() {
		return bottomText;
	}

	public void goneClose() {
		AndroidUtils.goneView(close);
	}

	/**
	 * @param finishAct 取消对话框时是否关闭界面
	 */
	public void setOnDialogCancelFinishAct(final boolean finishAct) {
		// Each call replaces the previous cancel listener, so the last call decides whether
		// cancelling closes the screen.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (finishAct) {
					actContext.getBaseActivity().finish();
				}
			}
		});
	}
}
