/*
 * Compound item with an icon, a radio-style text button and a selection marker, inflated from
 * social_item_view. Its icon and label come from the SocialItemView XML attributes.
 * changeDisplayItemView switches the text colour and the marker to show whether the item is
 * chosen.
 */
package com.qualevel.gamesdk.crop.facebook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.qualevel.gm99.crop.utils.ResourceMan;

public class SocialItemView extends LinearLayout {

	private ImageView itemIcon;
	
	private RadioButton itemButton;
	
	private ImageView itemSelectedIcon;
	
	boolean selectedState = false;
	
	/**
	 * Doesn't inflate the layout, so the child fields stay null and changeDisplayItemView can't be
	 * used on such an instance.
	 */
	public SocialItemView(Context context) {
		super(context);
	}

	public SocialItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context, "social_item_view"), this);
		initViewElement(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, ResourceMan.getStyleableIntArray(context, "SocialItemView"));  
	    // A default of -1 marks the attribute as absent, in which case the icon keeps the image
	    // from the layout.
	    int resId = ta.getResourceId(ResourceMan.getStyleableIntId(context,"SocialItemView_background"), -1);
	    if(resId!=-1){
	    	itemIcon.setImageResource(resId);
	    }
	    String buttonText = ta.getString(ResourceMan.getStyleableIntId(context,"SocialItemView_text"));
	    itemButton.setText(buttonText);
	    // Releases the TypedArray after both attributes are read.
	    ta.recycle();
	}
		
	private void initViewElement(Context context){
		itemIcon = findViewById(ResourceMan.getResourceId(context, "icon_social_item"));
		itemButton = findViewById(ResourceMan.getResourceId(context, "button_item_text"));
		itemSelectedIcon = findViewById(ResourceMan.getResourceId(context, "pic_item_selector"));
	}
	
	public void changeDisplayItemView(boolean isChecked){
		if(isChecked){
			itemButton.setTextColor(getResources().getColor(ResourceMan.getColorId(getContext(), "color_325A9A")));
			itemSelectedIcon.setVisibility(View.VISIBLE);
		}else{
			itemButton.setTextColor(getResources().getColor(ResourceMan.getColorId(getContext(), "color_999999")));
			// INVISIBLE keeps the marker's space, so the layout stays the same either way.
			itemSelectedIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	
}
