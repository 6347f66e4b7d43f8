/*
 * Shows a draggable floating ball that opens the envelopes dialog on a tap and, after each
 * release, slides to the nearest screen edge. The touch listener moves the view by rewriting its
 * margins and records the last finger position in currentX and currentY. On release closeToBound
 * reads that position, picks an edge and calls moveTranslation, which animates one margin to the
 * edge. The return value of onTouch decides whether the click listener fires. Screen size and ball
 * width are read once, in the constructor.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 悬浮窗
 */
public class EnvFloatWindowView extends LinearLayout {

    /**
     * Replaced by a new fragment on each tap; null until the first tap.
     */
    private EnvelopesMainFragment mainFragment;
    private final int MOVE_LEFT = 0;// 移动到左侧
    private final int MOVE_RIGHT = 1;// 移动到右侧
    private final int MOVE_TOP = 2;// 移动到最上
    private final int MOVE_BOTTOM = 3;// 移动到最下
    /**
     * Converted to pixels in the constructor; also used as the ball's height when snapping to the
     * bottom.
     */
    private final int WIDTH_OF_VIEW = 60;// view的宽度,dp
    /**
     * Raw screen coordinates of the finger at the last down or move event; closeToBound reads them
     * on release.
     */
    private float currentX;
    private float currentY;
    /**
     * Set by moveTranslation to the edge chosen by the last snap.
     */
    private int location = MOVE_LEFT;// 位置
    private int screenWidth, screenHeight;// 屏幕的宽高
    private int viewWidth;// 悬浮球宽度
    private boolean isMoved; // 为true时消费触摸事件,不触发单击
    private ImageView floatImgBtn;
    private final long millisInFuture = 1000;
    private final long countDownInterval = 1000;
    private final long animTime = 600;
    private final float ALPHA = (float) 0.8;

    @SuppressLint("ClickableViewAccessibility")
    public EnvFloatWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayout("dyb_env_float_window"), this);
        floatImgBtn = findViewById(ResourceUtil.getId("img_float_window"));
        floatImgBtn.setOnTouchListener(onTouchListener);
        floatImgBtn.setOnClickListener(onClickListener);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics come from the SDK's activity rather than the given context, so that activity
        // must exist at construction; the size is not re-read after rotation.
        DybSdkMatrix.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Started here and on each release, cancelled on each press.
        touchUpTimer.start();
        LogUtil.i("screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);
        // Example: at density 3.0, 60 dp gives 180 px, so a right snap on a 1080 px wide screen
        // sets leftMargin to 900.
        viewWidth = SdkUtil.dip2px(context, WIDTH_OF_VIEW);
        LogUtil.i("viewWidth=" + viewWidth);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showDlg();
        }
    };


    private void showDlg() {
        mainFragment = new EnvelopesMainFragment();
        FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivity().getFragmentManager(), mainFragment, "envFloatFragment");
    }

    public EnvelopesMainFragment getMainFragment() {
        return mainFragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener onTouchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The return value is isMoved. True consumes the touch so onClickListener never fires;
            // false lets a short tap reach onClick and open the dialog.
            int action = event.getAction();
            // The cast requires the parent to give this view margin layout params.
            ViewGroup.MarginLayoutParams tempParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN://记录下当前坐标和悬浮窗当前位置
                    isMoved = false;
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    floatImgBtn.setAlpha(1.0F);
                    // Stops the timer for as long as the finger is down.
                    touchUpTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE://手指滑动计算出手指滑过的距离，并赋予悬浮窗
                    isMoved = true;
                    // 计算偏移量
                    float deltaX = event.getRawX() - currentX;
                    float deltaY = event.getRawY() - currentY;
                    // The delta is measured from the previous event, not from the press, because
                    // currentX and currentY are reset below. Example: left 200 and finger moved 15
                    // px right gives leftMargin 215.
                    tempParams.leftMargin = getLeft() + (int) deltaX;
                    tempParams.topMargin = getTop() + (int) deltaY;
                    setLayoutParams(tempParams);
                    // 记录当前坐标
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    break;
                // The flag set during ACTION_MOVE decides: a press that moved is consumed, however
                // quick, and one that did not counts as a click, however long.
                case MotionEvent.ACTION_UP:
                    // Runs on every release, a tap included, so a tap also snaps the ball to an
                    // edge.
                    touchUpTimer.start();
                    // 靠边
                    closeToBound();
                    break;
                default:
                    break;
            }
            return isMoved;
        }
    };

    /**
     * 靠边
     */
    private void closeToBound() {
        // For a tap these are the coordinates from ACTION_DOWN.
        final float x = currentX;
        final float y = currentY;
        LogUtil.i("x=" + x + ",y=" + y);
        if (SdkUtil.isScreenLandscape(getContext())) {
            // The lines y = x, y = screenWidth - x, y = screenHeight - x and y = x - screenWidth +
            // screenHeight split the screen into top, left, right and bottom zones by the nearest
            // edge. Landscape also requires the upper half for top and the lower half for bottom.
            // If no branch matches, the ball stays where it was dropped.
            if (y < x && y < (screenWidth - x) && y < (screenHeight / 2)) {
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if (y >= x && y <= screenHeight - x) {
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if (y >= screenWidth - x && y <= x - screenWidth + screenHeight) {
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if (y > screenHeight - x && y > x - screenWidth + screenHeight && y > screenHeight / 2) {
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        } else {
            // Example in portrait 1080x1920: a release at x=900, y=800 fails top (800 < 180 is
            // false), fails left (800 >= 900 is false) and passes right (800 >= 180, 900 >= 540,
            // 800 <= 1740), so it animates to 1080 - viewWidth.
            if (y < x && y < (screenWidth - x)) {//上方
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if (y >= x && x <= screenWidth / 2 && y <= screenHeight - x) {//左侧
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if (y >= screenWidth - x && x >= screenWidth / 2 && y <= x - screenWidth + screenHeight) {//右侧
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if (y > screenHeight - x && y > x - screenWidth + screenHeight) {//下方
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        }
    }

    private CountDownTimer touchUpTimer = new CountDownTimer(millisInFuture, countDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * values holds the start and end margins. The location argument chooses whether leftMargin or
     * topMargin changes.
     */
    private void moveTranslation(final int location, int... values) {
        this.location = location;
        final ViewGroup.MarginLayoutParams tempParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        ValueAnimator animator = ObjectAnimator.ofInt(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated value and reapplies the params, moving the
                // view over animTime (600 ms).
                int x = (int) animation.getAnimatedValue();
                switch (location) {
                    case MOVE_LEFT:
                    case MOVE_RIGHT:
                        tempParams.leftMargin = x;
                        break;
                    case MOVE_TOP:
                    case MOVE_BOTTOM:
                        tempParams.topMargin = x;
                        break;
                }
                setLayoutParams(tempParams);
            }
        });
        animator.setDuration(animTime);
        animator.start();
    }
}
