/*
 * Builds a horizontal floating menu bar of image buttons and routes each tap through a Handler to
 * a presenter action or to the float view's menu toggle. Callers add items with addMenuChild. Each
 * item is a FrameLayout that carries its button tag, and the forum and announcement items also
 * hold a small red-point image tagged RED_POINT. The tag on each item is the shared key. onClick
 * reads it to choose a message code, and show() looks items up by it to set their visibility and
 * red points from the manager's state and flags.
 */
package com.qualevel.gm99.crop.floatview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualevel.gm99.crop.floatview.FloatViewManagerImpl;
import com.qualevel.gm99.crop.floatview.presenter.FloatViewPresenter;
import com.qualevel.gm99.crop.utils.ResourceMan;
import com.qualevel.gm99.crop.utils.ScreenUtils;

/**
 * @详解: 浮窗菜单View
 * 
 */
public class MenuView extends LinearLayout implements View.OnClickListener {
	public final static String TAG = MenuView.class.getSimpleName();
	private Context mContext;
	private LinearLayout mSuspendMenuLayout;
	private FloatViewPresenter presenter;

	public LinearLayout getSuspendMenuLayout() {
		return mSuspendMenuLayout;
	}
	
	/**
	 * Tag on the red-point image inside the forum and announcement items. show() finds that child
	 * by this exact string, and the button tags below are what onClick matches against.
	 */
	public static final String RED_POINT = "red_point";

	// 几个按钮
	public static final String SERVICE_TAG = "service";// 客服中心
	public static final String SETTING_TAG = "setting";// 设置中心
	public static final String USER_TAG = "user";// 用户中心
	public static final String LOGO_TAG = "logo";// Logo
	public static final String FB_TAG = "fb";// 论坛
	public static final String AC_TAG = "ac";// 公告
	public static final String FB_IMAGE_TAG = "fb_image";
	public static final String AC_IMAGE_TAG = "ac_image";

	/**
	 * Message codes sent from onClick to mHandler. Each value must be distinct so that
	 * handleMessage's switch picks exactly one action.
	 */
	public static final int SHOW_SERVICE = 10001;
	public static final int SHOW_SETTING = 10000;
	public static final int SHOW_USER = 10002;
	public static final int SHOW_LOGO = 10003;
	public static final int SHOW_FB = 10004;
	public static final int SHOW_AC = 10005;

	/**
	 * Runs the action for a tapped item when its message is delivered, rather than inside the
	 * click callback itself. A code not listed in the switch does nothing.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SETTING:
				presenter.showSetting(mContext);
				break;
			case SHOW_SERVICE:
				presenter.showService(mContext);
				break;
            case SHOW_USER:
                presenter.showUserCenter(mContext);
                break;
			case SHOW_LOGO:
				// The logo item opens no screen. It asks the manager's float view to switch its
				// menu state.
				FloatViewManagerImpl.getInstance(mContext).getFloatView().changeMenuState();
				break;
			case SHOW_FB:
				presenter.showFBSocialCenter(mContext);
				break;
			case SHOW_AC:
                presenter.showAnnouncement(mContext);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Puts one horizontal, centred LinearLayout with the menu background inside this view. Every
	 * item is added to that inner layout, so tag lookups in show() search it rather than this
	 * view. The presenter created here serves every handler action.
	 */
	public MenuView(Context context) {
		super(context);
		mContext = context;

		mSuspendMenuLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mLlFloatMenuParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mSuspendMenuLayout.setLayoutParams(mLlFloatMenuParams);
		mSuspendMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
		mSuspendMenuLayout.setGravity(Gravity.CENTER);
		mSuspendMenuLayout.setBackgroundResource(ResourceMan.getDrawableId(
				mContext, "a1_floatview_menu_bg"));
		addView(mSuspendMenuLayout);
		presenter = new FloatViewPresenter();
	}

	/**
	 * @详解:添加菜单项
	 */
	public void addMenuChild(String nameNormal, String namePressed, String tag) {
		// Items appear left to right in the order this method is called.
		View view = buildMenuView(nameNormal, namePressed, tag);
		mSuspendMenuLayout.addView(view);
	}

	/**
	 * @详解:动态构造ui布局
	 */
	private View buildMenuView(String nameNormal, String namePressed, String tag) {
		View view = null;
		// Only the forum and announcement items get a red point. Every other tag is built the same
		// way without one.
		if (FB_TAG.equals(tag) || AC_TAG.equals(tag)) {
            view = buildFrameLayout(nameNormal, namePressed, tag, true);
		} else {
            view = buildFrameLayout(nameNormal, namePressed, tag, false);
		}
		return view;
	}

	/**
	 * @用途: 构建图片状态 - 按下&松开
	 */
	private View buildImageView(String nameNormal, String namePressed, String tag) {
		// Unlike buildFrameLayout, this puts the tag and click listener directly on the ImageView,
		// with no wrapper.
		ImageView view = new ImageView(mContext);
		view.setTag(tag);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.setMargins(0, ScreenUtils.dip2px(mContext, 3), 0,
				ScreenUtils.dip2px(mContext, 3));
		view.setClickable(true);
		view.setFocusable(true);
		view.setPressed(true);
		view.setLayoutParams(params);
		StateListDrawable sd = addStateDrawable(nameNormal, namePressed);
		view.setImageDrawable(sd);
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * @用途: 带红点布局
	 */
	private View buildFrameLayout(String nameNormal, String namePressed, String tag, boolean isAddRedPoint) {
		FrameLayout layout = new FrameLayout(mContext);
		layout.setTag(tag);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A weight of 1 on every item shares the bar's spare width evenly among them.
		params.weight = 1;
		params.setMargins(0, ScreenUtils.dip2px(mContext, 3), 0,
				ScreenUtils.dip2px(mContext, 3));
		layout.setLayoutParams(params);
		// The tag and listener are on the FrameLayout, so a tap anywhere on it, including on the
		// red point, reaches onClick with the item's tag.
		layout.setOnClickListener(this);

		ImageView menuView = new ImageView(mContext);
		FrameLayout.LayoutParams menuView_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		menuView.setLayoutParams(menuView_params);
		StateListDrawable sd = addStateDrawable(nameNormal, namePressed);
		menuView.setImageDrawable(sd);

		layout.addView(menuView);

		if (isAddRedPoint) {
			ImageView redPoint = new ImageView(mContext);
			FrameLayout.LayoutParams redPoint_params = new FrameLayout.LayoutParams(
					ScreenUtils.dip2px(mContext, 5),
					ScreenUtils.dip2px(mContext, 5));
			redPoint.setTag(RED_POINT);
			// The 5dp dot sits in the top-right corner, inset 5dp from the top and right edges.
			redPoint_params.gravity = Gravity.TOP | Gravity.RIGHT;
			redPoint_params.setMargins(0, ScreenUtils.dip2px(mContext, 5),
					ScreenUtils.dip2px(mContext, 5), 0);
			redPoint.setLayoutParams(redPoint_params);
			redPoint.setImageResource(ResourceMan.getDrawableId(mContext,
					"a1_sdk_floatview_redpoint"));
			// Initial visibility comes from the manager's flag for this item. show() rereads the
			// flag each time the menu is shown.
			if (FB_TAG.equals(tag)) {
				int flag = FloatViewManagerImpl.getInstance(mContext).getFb_state_flag();
				redPoint.setVisibility(getVisibilityFromFlag(flag));
			} else if (AC_TAG.equals(tag)) {
				int flag = FloatViewManagerImpl.getInstance(mContext).getAc_state_flag();
				redPoint.setVisibility(getVisibilityFromFlag(flag));
			}
			layout.addView(redPoint);
		}
		return layout;
	}

	private int getVisibilityFromFlag(int flag) {
		// Only a flag of exactly 1 shows the dot. A value of 0, 2 or anything else hides it with
		// GONE, which also frees its space.
		return flag == 1 ? VISIBLE : GONE;
	}

	/***
	 * @详解:动态生成状态切换控件
	 */
	private StateListDrawable addStateDrawable(String normalImage,
			String pressImage) {
		// A StateListDrawable uses the first entry whose states match. The pressed entry therefore
		// comes before the enabled one, and the empty set catches every remaining state. When an
		// id is -1, the matching drawable stays null.
		StateListDrawable sd = new StateListDrawable();
        Drawable normal = null;
                Drawable pressed = null;
		int idNormal = ResourceMan.getDrawableId(mContext, normalImage);
		int idPressed = ResourceMan.getDrawableId(mContext, pressImage);
		if (idNormal != -1) {
			normal = mContext.getResources().getDrawable(idNormal);
		}
		if (idPressed != -1) {
			pressed = mContext.getResources().getDrawable(idPressed);
		}
		sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		sd.addState(new int[] {}, normal);
		return sd;
	}

	@Override
	public void onClick(View view) {
		// Every view wired to this listener gets a tag when it is built. A tag matching none of
		// the constants sends no message.
		String tag = view.getTag().toString();
		if (SERVICE_TAG.equals(tag)) {
			mHandler.sendEmptyMessage(SHOW_SERVICE);
		} else if (SETTING_TAG.equals(tag)) {
			mHandler.sendEmptyMessage(SHOW_SETTING);
		} else if (FB_TAG.equals(tag)) {
			mHandler.sendEmptyMessage(SHOW_FB);
		} else if (LOGO_TAG.equals(tag)) {
			mHandler.sendEmptyMessage(SHOW_LOGO);
		} else if (AC_TAG.equals(tag)) {
			mHandler.sendEmptyMessage(SHOW_AC);
		} else if (USER_TAG.equals(tag)) {
			mHandler.sendEmptyMessage(SHOW_USER);
		}
	}
	
	public void show() {
		// Each item is found by the tag set in buildFrameLayout. Either item may never have been
		// added, hence the null checks. Both tags always receive a red-point child, which the
		// lookups inside rely on.
		View fb_menu = mSuspendMenuLayout.findViewWithTag(FB_TAG);
		View ac_menu = mSuspendMenuLayout.findViewWithTag(AC_TAG);
		if (fb_menu != null) {
			// A state of 0 hides the whole item. Any other value shows it.
			setButtonStatus(FloatViewManagerImpl.getInstance(mContext).getFb_state(), fb_menu);
			View fb_reddPoint = fb_menu.findViewWithTag(RED_POINT);
			fb_reddPoint.setVisibility(getVisibilityFromFlag(FloatViewManagerImpl.getInstance(mContext).getFb_state_flag()));
		}
		if (ac_menu != null) {
			setButtonStatus(FloatViewManagerImpl.getInstance(mContext).getAc_state(), ac_menu);
			View ac_redPoint = ac_menu.findViewWithTag(RED_POINT);
			ac_redPoint.setVisibility(getVisibilityFromFlag(FloatViewManagerImpl.getInstance(mContext).getAc_state_flag()));
		}
		// Both this view and its inner layout are checked, since either may have been set GONE.
		if (this.getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
		}
		if (mSuspendMenuLayout.getVisibility() == View.GONE) {
			mSuspendMenuLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void setButtonStatus(int status, View view) {
		if (status == 0) {
			view.setVisibility(GONE);
		} else {
			view.setVisibility(VISIBLE);
		}
	}

}
