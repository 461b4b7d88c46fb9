/*
 * Modal dialog showing the title and message passed to the constructor, styled by dialog_style,
 * with a close image as its dismiss control.
 */
package com.qualevel.gamesdk.crop.facebook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualevel.gm99.crop.utils.ResourceMan;

public class SocialDialog extends Dialog {

	private Context mContext;

	public SocialDialog(Context context, String title, String content) {
		// The style is looked up by name at runtime through ResourceMan.
		super(context, ResourceMan.getStyleId(context,"dialog_style"));
		mContext = context;
		initViewElement(title, content);
	}

	private void initViewElement(String title, String content) {
		// The sdk_social_dialog layout must contain tvTitle, tvContent and btn_dialog_close,
		// because the views found are used without null checks.
		View view = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext,"sdk_social_dialog"), null);
		setContentView(view);
		// Touches outside the window don't dismiss it; the close image does.
		setCanceledOnTouchOutside(false);
		TextView tvTitle = view
				.findViewById(ResourceMan.getResourceId(mContext,"tvTitle"));
		TextView tvContent = view
				.findViewById(ResourceMan.getResourceId(mContext,"tvContent"));
		tvTitle.setText(title);
		tvContent.setText(content);

		ImageView btnClose = view.findViewById(ResourceMan.getResourceId(mContext,"btn_dialog_close"));
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
