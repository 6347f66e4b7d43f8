/*
 * Floating button that the player can drag anywhere over the activity and that, on release, slides
 * to the nearest screen edge; a press that did not move opens the red packet dialog instead. A
 * touch listener on the inner image moves the whole view by rewriting its margin layout params. On
 * release, closeToBound picks an edge from the last finger position and the screen size read once
 * in the constructor, and moveTranslation animates one margin to that edge. The parent must give
 * this view MarginLayoutParams, because both paths cast to that type.
 */
package com.dorrivan.integrate.redpacket.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.dlg.FragmentManagerDlgUtils;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

public class FloatWindowView extends LinearLayout {

    public EnvelopesMainFragment getMainFragment() {
        return mainFragment;
    }

    /**
     * Edge codes for moveTranslation: left and right animate leftMargin, top and bottom animate
     * topMargin.
     */
    private static final int MOVE_LEFT = 0;
    private static final int MOVE_RIGHT = 1;
    private static final int MOVE_TOP = 2;
    private static final int MOVE_BOTTOM = 3;
    /**
     * Button width in dp, turned into pixels as viewWidth so the right and bottom snap targets
     * keep the whole button on screen.
     */
    private static final int WIDTH_OF_VIEW = 45;
    private int location = 0;
    //移动过则消费触摸事件，不触发点击
    private boolean isMoved;
    //动画执行时间
    private final long animTime = 600;
    /**
     * Raw screen coordinates of the latest touch event; closeToBound reads them as the release
     * point.
     */
    private float currentX;
    private float currentY;
    private EnvelopesMainFragment mainFragment;
    private ImageView floatImgBtn;
    private int screenWidth;
    private int screenHeight;
    private int viewWidth;

    public FloatWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "dyb_redpacket_float_window"), this);
        floatImgBtn = findViewById(ResourceUtil.getId(context, "btn_img_float_window"));
        floatImgBtn.setOnTouchListener(onTouchListener);
        floatImgBtn.setOnClickListener(onClickListener);
        // The context must be an Activity, since the display metrics come from its window manager.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtil.i("screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);
        viewWidth = DeviceUtil.dip2px(WIDTH_OF_VIEW);
        LogUtil.i("viewWidth=" + viewWidth);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startDlg();
        }
    };

    /**
     * Each tap creates a new fragment, so getMainFragment returns the dialog shown last, or null
     * before the first tap.
     */
    private void startDlg() {
        mainFragment = new EnvelopesMainFragment();
        FragmentManagerDlgUtils.showDialog(SDKDYB.getInstance().getContext().getFragmentManager(), mainFragment,
                "envFloatFragment");
    }

    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            float dx;
            float dy;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMoved = false;
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    floatImgBtn.setAlpha(1f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    isMoved = true;
                    // The step is taken from the previous event and added to the view's current
                    // left and top. For example, a move from raw x 500 to 520 with getLeft() 300
                    // sets leftMargin to 320.
                    dx = event.getRawX() - currentX;
                    dy = event.getRawY() - currentY;
                    layoutParams.leftMargin = getLeft() + (int) dx;
                    layoutParams.topMargin = getTop() + (int) dy;
                    setLayoutParams(layoutParams);
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A press that moved counts as a drag and is consumed, however quick. One
                    // that did not goes on to onClick, however long.
                    closeToBound();
                    break;
                default:
                    break;
            }
            // ACTION_DOWN always returns false here, so the view's own click handling still sees
            // the press.
            return isMoved;
        }
    };

    /**
     * 实现location边移动
     */
    private void closeToBound() {
        //随手指动到的最终坐标
        float x = currentX;
        float y = currentY;
        // 横屏
        LogUtil.i("x=" + x + ",y=" + y);
        if (SdkUtil.isScreenLandscape(getContext())) {
            // 贴上
            if (y < x && y < screenWidth - x && y < screenHeight / 2) {
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if (y >= x && y <= screenHeight - x) {// 贴左
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if (y >= screenWidth - x && y <= x - screenWidth + screenHeight) {// 贴右
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if (y > screenHeight - x
                    && y > x - screenWidth + screenHeight
                    && y > screenHeight / 2) {// 贴下
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        } else {// 竖屏
            // 贴上
            if (y < x && y < screenWidth - x) {
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if (y >= x
                    && x <= screenWidth / 2
                    && y <= screenHeight - x) {// 贴左
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if (y >= screenWidth - x
                    && x >= screenWidth / 2
                    && y <= x - screenWidth + screenHeight) {// 贴右
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if (y > screenHeight - x
                    && y > x - screenWidth + screenHeight) {// 贴下
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        }
    }

    /**
     * Animates from the first value to the second over animTime, and on every frame writes the int
     * into one margin and reapplies the params; the other margin keeps its dragged value.
     */
    private void moveTranslation(final int direction, int... values) {
        location = direction;
        final MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        ValueAnimator animator = ObjectAnimator.ofInt(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                switch (direction) {
                    case MOVE_LEFT:
                    case MOVE_RIGHT:
                        lp.leftMargin = x;
                        break;
                    case MOVE_TOP:
                    case MOVE_BOTTOM:
                        lp.topMargin = x;
                        break;
                    default:
                        break;
                }
                setLayoutParams(lp);
            }
        });
        animator.setDuration(animTime);
        animator.start();
    }
}
