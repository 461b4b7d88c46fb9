/*
 * Shows one view per entry of mDatas and uses the position as the item id. getView reuses
 * convertView when the list passes one and inflates the item layout otherwise, then always calls
 * convert. A reused view keeps its old values, so convert has to set every part of it. mDatas
 * holds the caller's own list, so after changing that list the caller must call
 * notifyDataSetChanged.
 */
package com.qualevel.gamesdk.crop.facebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one item layout; subclasses fill each item's view in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
		}
		convert(view, getItem(position), position);
		return view;
	}

	public abstract void convert(View view, T item, int position);
}
