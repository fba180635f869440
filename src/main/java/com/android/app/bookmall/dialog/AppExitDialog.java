/*
 * Confirmation dialog shown before quitting the app. onCreate inflates the shared confirm layout,
 * stretches it to the activity's screen width and wires both buttons to this dialog. A click is
 * routed by view id through setAction. Okay runs the optional callback, exits the main application
 * and hides the dialog; cancel only hides it. To take part in okay, the callback must be bound
 * through bindExitCallBack before the click.
 */
package com.android.app.bookmall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.app.bookmall.BookMallMainApplication;
import com.android.app.bookmall.R;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;
import com.android.app.open.util.AndroidUtils;

public class AppExitDialog extends Dialog  implements View.OnClickListener {
	protected Context context;
	protected ActContext actContext;
	protected AppContext appContext;
	protected Runnable exitCallback;
	public AppExitDialog(ActContext actcontext,AppContext appContext){
		// Both the dialog and the layout inflater use the app context's Context, not the
		// activity's.
		super(appContext.getContext(), R.style.commonDialogTheme);
		this.appContext = appContext;
		this.actContext = actcontext;
		this.context = appContext.getContext();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null);
		setContentView(contentView);
		int width = actContext.getBaseActivity().getScreenWidth();
		// The minimum width is set to the full screen width, so the dialog is at least as wide as
		// the screen.
		contentView.setMinimumWidth(width);
		Button confirm_okay = (Button) contentView.findViewById(R.id.dialog_common_confirm_okay);
		Button confirm_cancel = (Button) contentView.findViewById(R.id.dialog_common_confirm_cancel);
		confirm_okay.setOnClickListener(this);
		confirm_cancel.setOnClickListener(this);
		AndroidUtils.setTextViewValue(context, 
				(TextView)contentView.findViewById(R.id.dialog_common_confirm_content), R.string.exit_app_prompt);
	}

	@Override
	public void onClick(View view) {
		setAction(view.getId());
	}
	
	/**
	 * Public, so an id can be handled directly without a real click; ids other than the two
	 * buttons are ignored.
	 */
	public void setAction(int vid){
		switch (vid) {
		case R.id.dialog_common_confirm_okay:
			// The callback runs before exit(), so its work happens first; without a callback the
			// exit still proceeds.
			if(exitCallback != null){
				exitCallback.run();
			}
			
			BookMallMainApplication app = actContext.getMainApp();

			app.exit();
			hide();
			break;
		case R.id.dialog_common_confirm_cancel:
			hide();
			break;
		default:
			break;
		}
	}

	public void bindExitCallBack(Runnable exitCallback){
		this.exitCallback = exitCallback;
	}
}
