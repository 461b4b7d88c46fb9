/*
 * Runs a draggable floating button in its own WindowManager window, with a companion menu window
 * that it places beside it. A touch-down cancels the pending tuck, a move past 20 px drags the
 * window within the screen, and the touch-up snaps it to the nearest side edge and restarts the
 * timer; a tap toggles the menu with a scale animation. When the timer fires,
 * clingBoundaryRunnable closes the menu and swaps the logo for a half-hidden edge image.
 * mWindowParams and mMenuViewParams are changed in place and pushed through updateLayout, and
 * position (LEFT or RIGHT) drives menu placement, images and the red dot. The screen width is
 * refreshed on configuration changes and by a ViewSizeWatcher that show() installs and hide()
 * removes.
 */
package com.qualevel.gm99.crop.floatview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualevel.gm99.crop.floatview.FloatViewManagerImpl;
import com.qualevel.gm99.crop.floatview.presenter.FloatViewPresenter;
import com.qualevel.gm99.crop.floatview.viewsizewatcher.OnViewSizeChangedListener;
import com.qualevel.gm99.crop.floatview.viewsizewatcher.ViewSizeWatcher;
import com.qualevel.gm99.crop.utils.ResourceMan;
import com.qualevel.gm99.crop.utils.ScreenUtils;

import java.util.ArrayList;

public class FloatView extends FrameLayout implements
		OnViewSizeChangedListener {

	public static final String TAG = FloatView.class.getSimpleName();
	private Context mContext;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;
	private WindowManager.LayoutParams mMenuViewParams;

	/**
	 * Static, so every FloatView posts to and removes from the same Handler; the tuck runnable
	 * must be removed from this handler for destory() to cancel it.
	 */
	private static Handler handler = new Handler();

	/**
	 * Delays in milliseconds before the tuck runs: TIME normally, and LONG_TIME when timerAgain
	 * runs with the menu open.
	 */
	private int TIME = 5000;
	private int LONG_TIME = 10000;

	private FloatViewManagerImpl mFloatViewManagerImpl;
	private MenuView mMenuView;

	private ViewGroup activityContentView;

	private int mScreenWidth;
	private int mScreenHeigh;
	
	private float mTouchStartX;
	private float mTouchStartY;
	private float mNowX;
	private float mNowY;

	/**
	 * Pixels, compared on view-local coordinates; for example, a down at (10,10) and an up at
	 * (25,40) give a y difference of -30, so the gesture counts as a drag.
	 */
	private final int MOVE_DISTANCE = 20;

	/**
	 * position is the edge chosen on the last touch end, while mLastPosition is the edge the menu
	 * children were last ordered for; invokeAnim reads mLastPosition for its pivot.
	 */
	private int position = 1;
	private final int LEFT = 1;
	private final int RIGHT = 2;

	private ViewGroup mRootView;
	private ViewGroup mRootFloatView;
	private ImageView mRedPointIv;
	private ImageView mSuspendIv;
	private int mLastPosition = LEFT;

	private boolean isMove = false;
	private boolean isCling = false;
	private boolean isAddedMenu = false;
	/**
	 * Width last accepted by onViewSizeChanged, used to notice a new content width.
	 */
	private int mPreScreenWidth=0;
	private boolean isShowing=false;
	private ViewSizeWatcher mWatcher=null;
	private FloatViewPresenter presenter;

	public FloatView(Context context) {
		super(context);
		mContext = context;
		// The window manager, the menu view and both LayoutParams come from the manager; this
		// class only ever changes their x and y values.
		mFloatViewManagerImpl = FloatViewManagerImpl.getInstance(mContext);
		mWindowManager = mFloatViewManagerImpl.getWindowManager();
		mMenuView=mFloatViewManagerImpl.getMenuView();
		mWindowParams = mFloatViewManagerImpl.getLayoutParams(FloatViewManagerImpl.VIEW_MAIN);
		mMenuViewParams = mFloatViewManagerImpl.getLayoutParams(FloatViewManagerImpl.VIEW_MENU);
		try {
		    // Both windows are added here and failures are logged. updateLayout adds a view again
		    // if updating it throws.
		    mWindowManager.addView(this, mWindowParams);
            mWindowManager.addView(mMenuView,mMenuViewParams);
		}catch (Exception e){
		    Log.e(TAG,"addView error:"+e.getMessage());
		}

		initView();
        presenter = new FloatViewPresenter();
		getSreenSize();
	}

	private void getSreenSize() {
		try {
			// The cast fails when the context is not an Activity, and then the window manager's
			// screen size is used; activityContentView stays null in that case, so initWatcher
			// never installs a watcher.
			Activity activity = (Activity) mContext;
			activityContentView = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
			mScreenWidth = activityContentView.getWidth();
			mScreenHeigh = activityContentView.getHeight();
		} catch (Exception e) {
		    Log.e(TAG,"getSreenSize error:"+e.getMessage());
			int[] screenSizes = ScreenUtils.getScreenSize(mWindowManager);
			mScreenWidth = screenSizes[0];
			mScreenHeigh = screenSizes[1];
		}
        mPreScreenWidth=mScreenWidth;
	}

	private void initView() {
		// Starts hidden; nothing appears until show() runs.
		setVisibility(GONE);
		// Tree: this view, then a 50dp square mRootView, then the wrap-content mRootFloatView
		// holding the logo and a 7dp red dot at the top-right with 5dp margins.
		mRootView = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ScreenUtils.dip2px(mContext, 50), ScreenUtils.dip2px(mContext, 50));
		mRootView.setLayoutParams(params);
		addView(mRootView);

		mRootFloatView = new FrameLayout(mContext);
		FrameLayout.LayoutParams rootView_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRootFloatView.setLayoutParams(rootView_params);
		mRootView.addView(mRootFloatView);

		mSuspendIv = new ImageView(mContext);
		FrameLayout.LayoutParams logo_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logo_params.gravity = Gravity.LEFT;
		mSuspendIv.setLayoutParams(logo_params);
		mSuspendIv.setImageResource(ResourceMan.getDrawableId(mContext,
                "a1_sdk_floatview_logo"));
		mSuspendIv.setVisibility(VISIBLE);
		mRootFloatView.addView(mSuspendIv);

		mRedPointIv = new ImageView(mContext);
		FrameLayout.LayoutParams redPoint_params = new FrameLayout.LayoutParams(
				ScreenUtils.dip2px(mContext, 7), ScreenUtils.dip2px(mContext, 7));
		redPoint_params.gravity = Gravity.RIGHT | Gravity.TOP;
		redPoint_params.setMargins(0, ScreenUtils.dip2px(mContext, 5),
                ScreenUtils.dip2px(mContext, 5), 0);
		mRedPointIv.setLayoutParams(redPoint_params);
		mRedPointIv.setImageResource(ResourceMan.getDrawableId(mContext,
                "a1_sdk_floatview_redpoint"));
		mRedPointIv.setVisibility(VISIBLE);
		mRootFloatView.addView(mRedPointIv);

		// Posted, so the default menu entries are filled in later on the menu view's thread rather
		// than inside the constructor.
		mMenuView.post(new Runnable() {
            @Override
            public void run() {
                initMenuData();
            }
        });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw screen coordinates, with the status bar height taken off y; updateViewPosition
		// subtracts the touch offset inside the view from them.
		mNowX = event.getRawX();
		mNowY = event.getRawY() - ScreenUtils.getStatusHeight(mContext);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancels the pending tuck so it cannot fire during the gesture; suspendMoveEnd
			// restarts it on the touch-up.
			destory();
			isMove = false;
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
            break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		    // The side is taken from where the button was dropped, before suspendMoveEnd snaps it,
		    // and changeMenuState reads it to place the menu.
		    judgePosition();
			// Moving more than MOVE_DISTANCE from the down point on either axis is a drag.
			// Anything smaller is a tap and toggles the menu, unless the gesture was cancelled.
			if (mTouchStartY - event.getY() > MOVE_DISTANCE
                    || mTouchStartY - event.getY() < -MOVE_DISTANCE	
					|| mTouchStartX - event.getX() > MOVE_DISTANCE
					|| mTouchStartX - event.getX() < -MOVE_DISTANCE) {
                mTouchStartY = 0;
                mTouchStartX = 0;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
			    changeMenuState();
			}
			// Every up or cancel snaps to an edge and restarts the timer, whether the gesture was
			// a tap or a drag.
			suspendMoveEnd();
			isCling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchStartY - event.getY() > MOVE_DISTANCE
                    || mTouchStartY - event.getY() < -MOVE_DISTANCE
					|| mTouchStartX - event.getX() > MOVE_DISTANCE
					|| mTouchStartX - event.getX() < -MOVE_DISTANCE) {

				// A drag restores the full logo in case the button was tucked, and closes an open
				// menu at once without animation.
				mSuspendIv.setImageResource(ResourceMan.getDrawableId(mContext,
                        "a1_sdk_floatview_logo"));
				isMove = true;
				if (isAddedMenu) {
					isAddedMenu = false;
					mMenuView.setVisibility(GONE);
				}

                updateViewPosition();
			}
			break;
		}
		return true;
	}

	/**
	 * An open menu is closed with an animation whose end shows the button again. A closed menu
	 * opens only if isMove is false; isMove is reset on each touch-down, so an external call made
	 * after a drag does nothing. The menu is placed at the button's y, with x at 0 on the left or
	 * at screen width minus menu width on the right (for example, 1080 - 400 = 680).
	 */
	public void changeMenuState() {
		if (isAddedMenu) {
			isAddedMenu = false;
			invokeAnim(false);
		} else {
			if (!isMove) {
                if(position==LEFT){
                    mMenuViewParams.y = mWindowParams.y;
                    mMenuViewParams.x =0;
                }else if(position==RIGHT){
                    mMenuViewParams.y = mWindowParams.y;
                    mMenuViewParams.x = mScreenWidth
                            - mMenuView.getWidth();
                }
                reverseMenuView(mWindowParams.x, (LinearLayout) mMenuView.getChildAt(0));
				invokeAnim(true);

                updateLayout(mMenuView,mMenuViewParams);
				isAddedMenu = true;
			}

		}
	}

    private void updateViewPosition(){
        // For example, a current point of (500,740) and a touch offset of (20,30) put the window
        // at (480,710) before clamping.
        mWindowParams.x = (int) (mNowX - mTouchStartX);
        mWindowParams.y = (int) (mNowY - mTouchStartY);
        viewMoveRestrict();
        updateLayout(this,mWindowParams);
    }
	
    /**
     * Does nothing when the view or the params are null; the parameter hides the field, so
     * whichever params are passed are the ones applied.
     */
    private void updateLayout(View view,WindowManager.LayoutParams mWindowParams) {
        if(view!=null && mWindowParams!=null){
            try {
                mWindowManager.updateViewLayout(view, mWindowParams);
            }catch (Exception e){
                e.printStackTrace();
                // Updating fails when the view is not attached, so it is added and then updated;
                // when adding fails too (no window rights, a bad token) that is logged.
                try {
                    mWindowManager.addView(view, mWindowParams);
                    mWindowManager.updateViewLayout(view, mWindowParams);
                } catch (Exception addError) {
                    Log.e(TAG, "updateLayout error:" + addError.getMessage());
                }
            }
        }
    }
	/**
	 * Keeps the 50dp button fully on screen: x stays within 0 to width minus 50dp and y within 0
	 * to height minus 50dp. At 3 px per dp and a width of 1080, the largest x is 930.
	 */
	private void viewMoveRestrict() {
		if (mWindowParams.x > (mScreenWidth - ScreenUtils
                .dip2px(mContext, 50))) {
			mWindowParams.x = mScreenWidth - ScreenUtils
                    .dip2px(mContext, 50);
		} else if (mWindowParams.x <= 0) {
			mWindowParams.x = 0;
		}

		if (mWindowParams.y >= (mScreenHeigh - ScreenUtils
                .dip2px( mContext, 50))) {
			mWindowParams.y = mScreenHeigh - ScreenUtils
                    .dip2px(mContext, 50);
		} else if (mWindowParams.y <= 0) {
			mWindowParams.y = 0;
		}
	}

	public void suspendMoveEnd() {
		// Left half goes to x = 0 and anything else to the right edge; for example, with a width
		// of 1080 and x = 600, x becomes 930 at 3 px per dp.
		if ((mScreenWidth / 2) > mWindowParams.x) {
			mWindowParams.x = 0;
		} else {
			mWindowParams.x = mScreenWidth- ScreenUtils
                    .dip2px(mContext, 50);
		}

		updateLayout(this,mWindowParams);
		timerAgain();
	}
	private void timerAgain() {
        if (handler != null) {
            // Removing before posting keeps at most one tuck pending.
            handler.removeCallbacks(clingBoundaryRunnable);
			if(isAddedMenu){
				handler.postDelayed(clingBoundaryRunnable, LONG_TIME);
			}else{
                handler.postDelayed(clingBoundaryRunnable, TIME);
			}
        }
	}
	private void judgePosition() {
		if ((mScreenWidth / 2) > mWindowParams.x) {
			position = LEFT;
		} else {
			position = RIGHT;
		}
	}

	private void initMenuData() {
        // Defaults are added only while the menu layout has at most one child, so repeated calls
        // do not add the entries twice.
        if (mMenuView.getSuspendMenuLayout().getChildCount() <= 1) {
            initMenuDefaultData();
            mMenuView.invalidate();
		}

		updateLayout(mMenuView,mMenuViewParams);
	}

    private void initMenuDefaultData() {
        // Each entry takes a normal image name, a pressed image name and a tag; the "logo" tag is
        // what reverseMenuView looks up.
        mMenuView.addMenuChild("a1_sdk_floatview_menu_logo","a1_sdk_floatview_menu_logo", "logo");
        mMenuView.addMenuChild("a1_sdk_floatview_user", "a1_sdk_floatview_user_press", "user");
        mMenuView.addMenuChild("a1_sdk_floatview_ac", "a1_sdk_floatview_ac_press", "ac");
        mMenuView.addMenuChild("a1_sdk_floatview_fb", "a1_sdk_floatview_fb_press", "fb");
        mMenuView.addMenuChild("a1_sdk_floatview_service", "a1_sdk_floatview_service_press", "service");
        mMenuView.addMenuChild("a1_sdk_floatview_setting", "a1_sdk_floatview_setting_press", "setting");
    }

	/**
	 * Reorders only when the button's side differs from the side the children were last ordered
	 * for. The logo is moved to the end for RIGHT or to the front for LEFT, and the other children
	 * keep their order; for example, [logo, a, b] becomes [a, b, logo].
	 */
	private void reverseMenuView(int currentX,ViewGroup viewGroup) {
		int currrentPosition = LEFT;
		if (mScreenWidth / 2 < currentX) {
			currrentPosition = RIGHT;
		}
		if (mLastPosition != currrentPosition) {
			int count = viewGroup.getChildCount();
			if (count == 0) {
				return;
			}
			ArrayList<View> buttons = new ArrayList<View>();
			ArrayList<Integer> indexs = new ArrayList<Integer>();
			for (int i = 0; i < count; i++) {
				View child = viewGroup.getChildAt(i);
				buttons.add(child);
				indexs.add(i);
			}
			// keep the logo at the edge the menu is attached to
			View logo = viewGroup.findViewWithTag("logo");
			buttons.remove(logo);
			if (currrentPosition == RIGHT) {
				buttons.add(logo);
			} else {
				buttons.add(0,logo);
			}
			// Each pass removes child j from wherever it sits and inserts it at index j, so after
			// pass j the first j+1 slots hold the new order.
			for (int j = 0; j < indexs.size(); j++) {
				viewGroup.removeView(buttons.get(j));
				viewGroup.addView(buttons.get(j), indexs.get(j));
			}
			mLastPosition = currrentPosition;
		}
	}

	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A hidden view stays hidden, with no tuck pending.
        if (isShowing) show();
        // Cancels the tuck that show() just posted, so that it is posted again only after the new
        // layout has been pushed.
        handler.removeCallbacks(clingBoundaryRunnable);
        getSreenSize();
        int oldX=mWindowParams.x;
        int oldY=mWindowParams.y;
        // Only the height is checked here; for example, a y of 1800 in portrait becomes 1080 when
        // the new height is 1080.
        if(oldY>mScreenHeigh){
            oldY=mScreenHeigh;
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (position == RIGHT) {
                    mWindowParams.x = mScreenWidth - getWidth();
                    mWindowParams.y = oldY;
                }else{
                    mWindowParams.x = oldX;
                    mWindowParams.y = oldY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (position == RIGHT) {
                    mWindowParams.x = mScreenWidth - getWidth();
                    mWindowParams.y = oldY;
                }else{
                    mWindowParams.x = oldX;
                    mWindowParams.y = oldY;
                }
                break;
        }
        updateLayout(this,mWindowParams);
        if (isShowing) handler.postDelayed(clingBoundaryRunnable,TIME);
    }

	public void destory() {
		// Only cancels the pending tuck; both windows stay attached.
		handler.removeCallbacks(clingBoundaryRunnable);
	}

	/**
	 * Cancels the tuck, hides the menu without animation, shows the red dot when either manager
	 * flag is non-zero, restores the full logo, posts a new tuck after TIME and installs the
	 * watcher once. It does not set isShowing, which only setShowing changes.
	 */
	public void show() {
		Log.e(TAG, "----------------show-----------------");
		destory();
		if (mMenuView.getVisibility() ==  View.VISIBLE) {
			mMenuView.setVisibility(GONE);
		}

		if (mFloatViewManagerImpl.getAc_state_flag() == 0
                && mFloatViewManagerImpl.getFb_state_flag() == 0) {
			mRedPointIv.setVisibility(GONE);
		} else {
			mRedPointIv.setVisibility(VISIBLE);
		}

		if (mSuspendIv != null)
			mSuspendIv.setImageResource(ResourceMan.getDrawableId(mContext,
                    "a1_sdk_floatview_logo"));

		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}

		if (mRootFloatView.getVisibility() != View.VISIBLE) {
			mRootFloatView.setVisibility(View.VISIBLE);
		}

        handler.postDelayed(clingBoundaryRunnable, TIME);
        initWatcher(mContext);
    }
	

	/**
	 * Resets the menu and drag flags, hides all three views and removes the watcher; isShowing is
	 * left as it is.
	 */
	public void hide() {
		Log.e(TAG, "----------------hide-----------------");
		destory();
		isAddedMenu = false;
		isMove = false;

		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}

		if (mRootFloatView.getVisibility() == View.VISIBLE) {
			mRootFloatView.setVisibility(View.GONE);
		}

        if (mMenuView.getVisibility() == View.VISIBLE) {
            mMenuView.setVisibility(View.GONE);
        }
		disposeWatcher();
	}

	/**
	 * Scales the menu's first child horizontally between zero and full width over 350 ms, pivoting
	 * on its bottom edge and on the left or right side given by mLastPosition. Opening hides the
	 * button when the animation starts and calls mMenuView.show(); closing starts a 350 ms fade-in
	 * on mRootFloatView, and when the animation ends it hides the menu and calls show(), which
	 * also posts a new tuck.
	 */
	private void invokeAnim(final boolean isShow) {
		final View targetView = mMenuView.getChildAt(0);
		float pivotXValue = 0.0f;
		float pivotYValue = 1.0f;
		if (mLastPosition == RIGHT) {
			pivotXValue = 1.0f;
		}
		ScaleAnimation scaleAnimation = null;
		if (!isShow) {
			scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, pivotXValue,
					Animation.RELATIVE_TO_SELF, pivotYValue);
		} else {
			scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, pivotXValue,
					Animation.RELATIVE_TO_SELF, pivotYValue);
		}
		// Fill-after holds the end scale until onAnimationEnd clears it.
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(350);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (isShow) {
					setVisibility(GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				targetView.clearAnimation();
				if (!isShow) {
					mMenuView.setVisibility(GONE);
					FloatView.this.show();
				}
			}
		});
		targetView.startAnimation(scaleAnimation);

		if (isShow) {
		    mMenuView.show();
		} else {
			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(350);
            mRootFloatView.startAnimation(aa);
		}
	}

    /**
     * Set only from outside; onConfigurationChanged and onViewSizeChanged act only while it is
     * true.
     */
    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }
	
    private void initWatcher(Context context){
        if(activityContentView!=null && mWatcher==null){
            mWatcher = new ViewSizeWatcher(activityContentView);
            mWatcher.setOnViewSizeChangedListener(this);
            mWatcher.setup();
        }
    }
    private void disposeWatcher(){
        if(mWatcher!=null){
            mWatcher.dispose();
            mWatcher=null;
        }
    }
    
    /**
     * Acts only when the new width differs from the last accepted one and the usable screen width
     * differs from the real screen width. A narrower view takes the usable width and a wider one
     * takes the real width; for example, with a last width of 2340, w = 2210, usable 2210 and real
     * 2340, the width becomes 2210.
     */
    @Override
    public void onViewSizeChanged(View view, int w, int h) {
       int[] curScreenSizes=ScreenUtils.getScreenSize(mWindowManager);
       int[] realScreenSizes=ScreenUtils.getRealScreenSize(mWindowManager);
       if(mPreScreenWidth!=w && curScreenSizes[0]!=realScreenSizes[0]){
        if(w<mPreScreenWidth){
            mScreenWidth=curScreenSizes[0];
        }else{
            mScreenWidth=realScreenSizes[0];
        }
        // While not showing, mPreScreenWidth is not updated, so the next call still compares
        // against the older width.
        if(isShowing){
            if(isAddedMenu){
                if(position==LEFT){
                    mMenuViewParams.y = mWindowParams.y;
                    mMenuViewParams.x =0;
                }else if(position==RIGHT){
                    mMenuViewParams.y = mWindowParams.y;
                    mMenuViewParams.x = mScreenWidth
                            - mMenuView.getWidth();
                }
                updateLayout(mMenuView,mMenuViewParams);
            }
            suspendMoveEnd();
            mPreScreenWidth=w;
        }
       }
    }

	/**
	 * Closes an open menu without animation, then tucks the button against its edge.
	 */
	protected Runnable clingBoundaryRunnable = new Runnable() {
		@Override
		public void run() {
			if (isAddedMenu) {
				isAddedMenu = false;
				mMenuView.setVisibility(GONE);
			}
            suspendClingBoundary();
		}
	};

    private void suspendClingBoundary() {
        // show() posts another tuck after TIME, so while the button is on screen the tuck runs
        // again every TIME milliseconds and reapplies the edge image.
        show();
        if (position == LEFT) {
            mSuspendIv
                    .setImageResource(ResourceMan
                            .getDrawableId(
                                    mContext,
                                    "a1_sdk_floatview_logo_hide_left"));
        } else if (position == RIGHT) {
            mSuspendIv
                    .setImageResource(ResourceMan
                            .getDrawableId(
                                    mContext,
                                    "a1_sdk_floatview_logo_hide_right"));
        }

        refreshFloatLogo();

		updateLayout(this,mWindowParams);
        isCling = true;
    }

	/**
	 * On RIGHT the logo frame aligns right in the 50dp square and the red dot moves to the
	 * top-left with 5dp margins; LEFT restores the layout from initView. The changed params are
	 * set back so that the views lay out again.
	 */
	private void refreshFloatLogo() {
		FrameLayout.LayoutParams root_params = (FrameLayout.LayoutParams) mRootFloatView.getLayoutParams();
		FrameLayout.LayoutParams redPoint_params = (FrameLayout.LayoutParams) mRedPointIv.getLayoutParams();
		if (position == RIGHT) {
			root_params.gravity = Gravity.RIGHT;
			
			redPoint_params.gravity = Gravity.LEFT | Gravity.TOP;
			redPoint_params.setMargins(ScreenUtils.dip2px(mContext, 5),
					ScreenUtils.dip2px(mContext, 5), 0, 0);
		} else if (position == LEFT) {
			root_params.gravity = Gravity.LEFT;
			
			redPoint_params.gravity = Gravity.RIGHT | Gravity.TOP;
			redPoint_params.setMargins(0, ScreenUtils.dip2px(mContext, 5),
					ScreenUtils.dip2px(mContext, 5), 0);
		}
		mRootFloatView.setLayoutParams(root_params);
		mRedPointIv.setLayoutParams(redPoint_params);
	}
}
