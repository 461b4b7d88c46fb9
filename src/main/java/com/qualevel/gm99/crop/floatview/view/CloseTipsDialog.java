package com.qualevel.gm99.crop.floatview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.qualevel.gm99.crop.utils.AppUtil;
import com.qualevel.gm99.crop.utils.ResourceMan;

/**
 * Two-button dialog. Every click reports to the listener first and then closes the dialog.
 */
public class CloseTipsDialog extends Dialog implements View.OnClickListener{

	private Context mContext;

	private Button btn_dismiss;
	private Button btn_comfirm;

	private DialogListener mListener;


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
		btn_dismiss = (Button)findViewById(ResourceMan.getResourceId(mContext, "btn_dismiss"));
		btn_comfirm = (Button)findViewById(ResourceMan.getResourceId(mContext, "btn_comfirm"));
		btn_comfirm.setBackgroundDrawable(AppUtil.addStateDrawable(mContext, "a1_sdk_floatview_bt", "a1_sdk_floatview_bt_press"));
		btn_dismiss.setOnClickListener(this);
        btn_comfirm.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
    	// The listener runs before dismiss(), so it sees the dialog still showing.
    	if (v == btn_comfirm) {
    	    mListener.onComfirm();
    	}else if (v == btn_dismiss) {
            mListener.onDismiss();
        }
    	dismiss();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	switch (event.getKeyCode()) {
		// Back reports onDismiss and still passes the event to super, so the dialog closes in the
		// usual way. This runs for every Back key event delivered, down and up alike.
		case KeyEvent.KEYCODE_BACK:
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
