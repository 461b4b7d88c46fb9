/*
 * Milestone progress bar. After the invited count and the milestone list are set, a one-shot
 * pre-draw listener measures the child views and stretches the fill to the reached share. It then
 * positions the count label, adds a dot per milestone and places the current marker. The work
 * waits for pre-draw because widths are only known after layout, and the last list value acts as
 * the maximum.
 */
package com.qualevel.gamesdk.crop.facebook.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualevel.gm99.crop.utils.ResourceMan;

import java.util.List;

public class DotProgressBar extends RelativeLayout {

	ImageView loadingView;
	ImageView loadingViewbg;
	ImageView currentView;
	ImageView reachView;
	TextView reachText;
	double mCurrentCount;
	List<Double> mNumList;
	Context mContext;
	RelativeLayout progressBarContainer;

	public DotProgressBar(Context context) {
		this(context, null);
	}

	/**
	 * Inflates dot_progress_view and finds the child views, for both constructors;
	 * setWillNotDraw(false) lets onDraw run for this layout.
	 */
	public DotProgressBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setWillNotDraw(false);
		LayoutInflater.from(context).inflate(
				ResourceMan.getLayoutId(mContext, "dot_progress_view"), this);
		initViewElement(context);
	}

	private void initViewElement(Context context) {
		// 滚动区域
		loadingView = findViewById(ResourceMan.getResourceId(
				context, "view_progressbar_loading"));
		// 背景
		loadingViewbg = findViewById(ResourceMan.getResourceId(
				context, "view_progressbar_bg"));
		// 当前位置
		currentView = findViewById(ResourceMan.getResourceId(
				context, "view_progressbar_current"));
		// 小圆点
		reachView = findViewById(ResourceMan.getResourceId(context,
				"view_progressbar_hover"));
		reachText = findViewById(ResourceMan.getResourceId(context,
				"progressbar_reach_text"));
		progressBarContainer = findViewById(ResourceMan.getResourceId(context,
				"progressbar_container"));
	}

	/**
	 * Only stores the count; the pending pre-draw listener reads it later, so set it before the
	 * next frame after setAwardNumList.
	 */
	public void setCurrentInvitedNum(int num) {
		mCurrentCount = num;
	}

	public void setAwardNumList(List<Double> awardNumList) {
		mNumList = awardNumList;
		updateProgressBarView();
	}

	private void updateProgressBarView() {
		ViewTreeObserver vtb = loadingView.getViewTreeObserver();
		vtb.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onPreDraw() {
				double maxCount;
				if (mNumList != null) {
					boolean reachDot = false;
					//背景宽
					int bgViewWith = loadingViewbg.getWidth();
					//小圆点图片宽
					int dotViewWith = reachView.getWidth();
					//当前标识宽
					int currentViewWith = currentView.getWidth();
					//下方文字宽
					int reachTextWith = reachText.getWidth();
					// The list must be non-empty, and its last value is the maximum for the fill.
					maxCount = mNumList.get(mNumList.size()-1);
					//完成比例
					double percent = Math.min(mCurrentCount / maxCount, 1);
					//设置滚动区域图片
					ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
					// Example: with milestones 5, 10, 20, count 10 and a 400 px background,
					// percent is 0.5 and the fill is 200 px wide.
					layoutParams.width = (int)(bgViewWith * percent);
					loadingView.setLayoutParams(layoutParams);
					loadingView.setVisibility(View.VISIBLE);
					//设置完成人数
					reachText.setText(String.valueOf((int)mCurrentCount) + "人");
					// With a 40 px label the right edge is 200 + 20 = 220, below 400, so the label
					// starts at 180; past the end it is pinned flush right.
					double maxlength = bgViewWith * percent + reachTextWith/2;
					//判断是否超出进度条的范围
					if(maxlength >= bgViewWith ){
						reachText.setX(bgViewWith-reachTextWith);
					}else{
						reachText.setX((int)(bgViewWith * percent) - reachTextWith/2);
					}
					//设置小圆点
					// An earlier list's dots sit between the fixed views and the marker; they go first.
					progressBarContainer.removeViews(3, progressBarContainer.getChildCount() - 4);
					for (Double num : mNumList) {
						// Dots divide by maxCount + 1, so the last one stays short of the end: 5
						// lands at int(400 × 5/21) = 95, minus half the dot width.
						percent = num / (1 + maxCount);
						ImageView unreachView = new ImageView(mContext);
						// Milestones below the count get the hover image and those above get the
						// unreach image; an exact match also sets reachDot.
						if (num < mCurrentCount) {
							unreachView
									.setImageResource(ResourceMan.getDrawableId(
											mContext,
											"progressbar_dot_hover"));
						} else if (num > mCurrentCount) {
							unreachView
									.setImageResource(ResourceMan.getDrawableId(
											mContext,
											"progressbar_dot_unreach"));
						} else if (num == mCurrentCount) {
							reachDot = true;
							unreachView
									.setImageResource(ResourceMan.getDrawableId(
											mContext,
											"progressbar_dot_hover"));
						}
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						unreachView.setLayoutParams(params);
						unreachView.setX( (int)(bgViewWith * percent) - dotViewWith / 2);
						progressBarContainer.addView(unreachView,3);
					}
					if(mCurrentCount==0){
						currentView.setVisibility(View.INVISIBLE);
						reachText.setVisibility(View.INVISIBLE);
					}else{
						percent = mCurrentCount / (1 + maxCount);
						// The marker uses the same maxCount + 1 scale as the dots, so with count
						// 10 it sits at 190 px, centred over the 10 dot.
						currentView.setX( (int)(bgViewWith * percent) - currentViewWith/2);
						// The marker shows only when the count equals a milestone exactly.
						if (reachDot) {
							currentView.setVisibility(View.VISIBLE);
						} else {
							currentView.setVisibility(View.GONE);
						}
					}
					loadingView.getViewTreeObserver().removeOnPreDrawListener(this); 
				}
				// Returning false cancels this drawing pass, so the next one uses the new layout
				// params.
				return false;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int bgViewWith = loadingViewbg.getWidth();
		System.out.println("---------onDraw---------" +bgViewWith);
	}


}
