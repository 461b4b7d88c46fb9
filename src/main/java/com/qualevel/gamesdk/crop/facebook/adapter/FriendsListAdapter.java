/*
 * Friend list adapter that adds a per-position selection map; subclasses supply the rest, and
 * callers mark rows by list index.
 */
package com.qualevel.gamesdk.crop.facebook.adapter;

import android.content.Context;

import com.qualevel.gamesdk.crop.facebook.bean.Friend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class FriendsListAdapter extends CommonAdapter<Friend>{
	/**
	 * Keyed by index, not by Friend, so marks stay on the same positions if the list changes.
	 */
	private Map<Integer, Boolean> isSelectedData=null;
	
	public FriendsListAdapter(Context context, List<Friend> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		isSelectedData = new HashMap<>();
	}
	
	/**
	 * Unset positions read as false.
	 */
	public boolean getIsSelected(int position){
		Boolean object = isSelectedData.get(position);
		boolean checked = true;
		if(object==null){
			checked = false;
		}else{
			checked = object;
		}
		return checked;
	}
	
	public void setIsSelected(int position,boolean check){
		isSelectedData.put(position, check);
	}
	
	/**
	 * Resets stored entries to false; the keys remain.
	 */
	public void clearSelectedState(){
		for(Map.Entry<Integer, Boolean>  entrySet : isSelectedData.entrySet()){
			entrySet.setValue(false);
		}
	}
}
