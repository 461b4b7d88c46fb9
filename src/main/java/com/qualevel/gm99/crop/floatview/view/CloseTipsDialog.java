/*
 * Shows a two-button dialog and reports the user's choice to an optional DialogListener: the
 * confirm button calls onComfirm, and the dismiss button and the Back key call onDismiss. Both
 * buttons then close the dialog. The buttons are looked up in onCreate, so they stay null until
 * the dialog has been created for the first time.
 */
package com.qualevel.gm99.crop.floatview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.qualevel.gm99.crop.utils.AppUtil;
import com.qualevel.gm99.crop.utils.ResourceMan;

public class CloseTipsDialog extends Dialog implements View.OnClickListener{

	private Context mContext;

	private Button btn_dismiss;
	private Button btn_comfirm;

	private DialogListener mListener;


	/**
	 * With this constructor no listener is set, so both buttons only close the dialog and Back
	 * reports nothing.
	 */
	public CloseTipsDialog(Context context) {
		super(context, ResourceMan.getStyleId(context, "float_view_close_tips_dialog_style"));
		mContext = context;
	}
    public CloseTipsDialog(Context context,DialogListener listener) {
        super(context, ResourceMan.getStyleId(context, "float_view_close_tips_dialog_style"));
        mContext = context;
        mListener  =listener;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceMan.getLayoutId(mContext, "a1_sdk_floatview_remind_dialog"));
		btn_dismiss = findViewById(ResourceMan.getResourceId(mContext, "btn_dismiss"));
		btn_comfirm = findViewById(ResourceMan.getResourceId(mContext, "btn_comfirm"));
		// Only the confirm button gets a background built from a normal and a pressed drawable
		// name; the dismiss button keeps the background from the layout.
		btn_comfirm.setBackgroundDrawable(AppUtil.addStateDrawable(mContext, "a1_sdk_floatview_bt", "a1_sdk_floatview_bt_press"));
		btn_dismiss.setOnClickListener(this);
        btn_comfirm.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
    	// The listener, if one was given, runs before dismiss(), so it sees the dialog still showing.
    	if (v == btn_comfirm && mListener != null) {
    	    mListener.onComfirm();
    	}else if (v == btn_dismiss && mListener != null) {
            mListener.onDismiss();
        }
    	dismiss();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	switch (event.getKeyCode()) {
		// Back reports onDismiss once, on key-down, and still passes the event to super, so the
		// dialog closes in the usual way.
		case KeyEvent.KEYCODE_BACK:
			// Checking ACTION_DOWN stops the matching key-up from reporting onDismiss a second
			// time.
			if (mListener != null && event.getAction() == KeyEvent.ACTION_DOWN)
				mListener.onDismiss();
			break;
		default:
			break;
		}
    	return super.dispatchKeyEvent(event);
    }

    public interface DialogListener {
        void onComfirm();
        void onDismiss();
    }
}
