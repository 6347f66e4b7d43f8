/*
 * Draws a draggable floating ball over the host activity that snaps to the nearest screen edge
 * and, after a second without touch, dims and tucks part of itself past that edge. The touch
 * listener moves the view by rewriting its margins from raw finger deltas. On release it restarts
 * touchUpTimer and calls closeToBound, which picks an edge and stores it in location through
 * moveTranslation. touchUpTimer later reads location to choose where to tuck. A tap without
 * movement opens the user center dialog, first asking for storage permission if it is missing.
 */
package com.dorrivan.gamecenter.sdk.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorrivan.gamecenter.sdk.activity.FloatWindowActivity;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.newdlg.UserCenterDlg;
import com.dorrivan.gamecenter.sdk.permissions.OnPermission;
import com.dorrivan.gamecenter.sdk.permissions.XXPermissions;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.List;

/**
 * 描述：自定义的悬浮窗view
 */
public class FloatWindowView extends LinearLayout{
    /**
     * Edge codes kept in location and passed to moveTranslation; LEFT and RIGHT animate
     * leftMargin, TOP and BOTTOM animate topMargin.
     */
    private final int MOVE_LEFT = 0;
    private final int MOVE_RIGHT = 1;
    private final int MOVE_TOP = 2;
    private final int MOVE_BOTTOM = 3;

    /**
     * Ball size in dp, converted to pixels as viewWidth and used as both width and height when
     * placing the ball flush with the right or bottom edge.
     */
    private final int WIDTH_OF_VIEW = 45;    //悬浮球的大小

    /**
     * Edge the ball last snapped to; it starts at MOVE_LEFT, so the first timer run tucks the ball
     * into the left edge.
     */
    private int location = MOVE_LEFT;

    /**
     * Last raw screen position of the finger, updated on down and on each move; closeToBound
     * treats it as the release point.
     */
    private float currentX;
    private float currentY;

    private int screenWidth;
    private int screenHeight;
    private int viewWidth;

    private boolean isMoved;

    private ImageButton floatImgBtn;

    /**
     * The timer runs once for one second; with an equal interval and an empty onTick, only
     * onFinish does any work.
     */
    private final long millisInFuture = 1 * 1000;  //最长时间
    private final long countDownInterval = 1 * 1000;  //计时间隔

    private final long animTime = 600;  //变换动画时间
    private final float ALPHA = 0.6f;   //透明度

    public FloatWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayout("dyb_float_window"), this);
        floatImgBtn = findViewById(ResourceUtil.getId("img_float_window"));
        // Field initializers, including both listeners and touchUpTimer, run before this
        // constructor body, so they are already set even though they are declared further down.
        floatImgBtn.setOnTouchListener(onTouchListener);
        floatImgBtn.setOnClickListener(onClickListener);

        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels comes from the host activity's default display; the snap and tuck
        // targets compare margins against it.
        DybSdkMatrix.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Starts the idle countdown at once, so an untouched new ball dims and tucks left after
        // one second.
        touchUpTimer.start();
        LogUtil.i("screenWidth="+ screenWidth + ",screenHeight=" + screenHeight);

        viewWidth = SdkUtil.dip2px(context, WIDTH_OF_VIEW);
        LogUtil.i("viewWidth="+viewWidth);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startDlg();
        }
    };

    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // The cast requires the parent to give this view MarginLayoutParams; dragging and the
            // snap animation both move the ball only through these margins.
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMoved = false;

                    currentX = event.getRawX();
                    currentY = event.getRawY();

                    floatImgBtn.setAlpha(1.0f);     //开始点击时设为完全不透明
                    // Holding the ball keeps it opaque and cancels any pending tuck until release.
                    touchUpTimer.cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    // A press that moved returns true and swallows the click, however quick. A
                    // tap without a move reaches onClick and opens the dialog, however long.
                    touchUpTimer.start();
                    closeToBound();
                    break;
                case MotionEvent.ACTION_MOVE:
                    isMoved = true;
                    float moveX = event.getRawX() - currentX;
                    float moveY = event.getRawY() - currentY;
                    // The new margin is the current laid-out position plus the finger delta since
                    // the last event. For example, left 100 and a 30 px move to the right gives
                    // leftMargin 130.
                    lp.leftMargin = getLeft() + (int) moveX;
                    lp.topMargin = getTop() + (int) moveY;
                    setLayoutParams(lp);
                    // Resetting the anchor makes each move event apply only the step since the
                    // previous one.
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    break;
                default:
                    break;
            }
            return isMoved;
        }
    };

    /**
     * Opens FloatWindowActivity in a new task from the host activity and plays an entrance
     * animation that matches the orientation, with no exit animation.
     */
    private void startActivity() {
        Intent intent = new Intent(getContext(), FloatWindowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DybSdkMatrix.getActivity().startActivity(intent);
        if (SdkUtil.isScreenLandscape(getContext())) {
            DybSdkMatrix.getActivity().overridePendingTransition(ResourceUtil.getAnim("landscape_float_in"), 0);
        } else {
            DybSdkMatrix.getActivity().overridePendingTransition(ResourceUtil.getAnim("portrait_float_in"), 0);
        }
    }

    private void startDlg() {
        // The granted path and the request callback both show the same UserCenterDlg under the tag
        // floatWindowDlg; a denial shows the reminder dialog instead.
        if (XXPermissions.isHasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivity().getFragmentManager(),new UserCenterDlg(),"floatWindowDlg");
        } else {
            XXPermissions.with(DybSdkMatrix.getActivity()).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivity().getFragmentManager(),new UserCenterDlg(),"floatWindowDlg");
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            showRemindDlg("存储内容");
                        }
                    });
        }
    }

    private void showRemindDlg(String permission) {
        // The title embeds the given permission label; Cancel only dismisses, while the positive
        // button opens the app's permission settings.
        new AlertDialog.Builder(getContext())
                .setTitle("您还未获得" + permission + "权限")
                .setMessage("为了能更好体验游戏，建议开启")
                .setNegativeButton("取消",null)
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XXPermissions.gotoPermissionSettings(getContext());
                    }
                }).show();
    }

    //松手后黏贴至最近的边缘
    private void closeToBound() {
        // The finger's release point, not the view's corner, decides which edge is nearest.
        float x = currentX;
        float y = currentY;
        LogUtil.i("x=" + x + ",y=" + y);
        // x is the distance to the left edge, y to the top, screenWidth - x to the right and
        // screenHeight - y to the bottom, and each branch picks the edge with the smallest
        // distance. For example, on a 1920x1080 landscape screen a release at x=100, y=500 fails
        // the top test because 500 is not below 100. It passes the left test because 100 <= 500 <=
        // 980, so the ball slides to leftMargin 0. In portrait, the left and right tests are also
        // split at the vertical midline.
        if (SdkUtil.isScreenLandscape(getContext())) {
            //横屏状态
            if ((y < x) && (y < screenWidth - x) && (y < screenHeight /2)) {
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if ((y >= x) && (y <= screenHeight - x)) {
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if ((y >= screenWidth - x) && (y <= x - screenWidth + screenHeight)) {
                // Right and bottom targets subtract viewWidth so the whole ball stays on screen.
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if ((y > screenHeight - x) && (y > x - screenWidth + screenHeight) && (y > screenHeight / 2)) {
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        } else {
            //竖屏状态
            if ((y < x) && (y < screenWidth - x)) {
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if ((y >= x) && (x <= screenWidth / 2) && (y <= screenHeight - x)) {
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if ((y >= screenWidth - x) && (x >= screenWidth / 2) && (y <= x - screenWidth + screenHeight)) {
                // If no test holds, nothing animates and location keeps its earlier edge.
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if ((y > screenHeight - x) && (y > x - screenWidth + screenHeight)) {
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        }
    }

    /**
     * Records the edge first so touchUpTimer later tucks toward it. It then animates one margin
     * from the first to the last value over animTime, and every frame writes the shared layout
     * params back.
     */
    private void moveTranslation(int direction, int... value) {
        location = direction;
        final MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

        ValueAnimator animator = ObjectAnimator.ofInt(value);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();

                // Horizontal edges drive leftMargin and vertical edges drive topMargin.
                switch (direction) {
                    case MOVE_LEFT:
                    case MOVE_RIGHT:
                        lp.leftMargin = x;
                        break;
                    case MOVE_TOP:
                    case MOVE_BOTTOM:
                        lp.topMargin = x;
                    default:
                        break;
                }
                setLayoutParams(lp);
            }
        });
        animator.setDuration(animTime);
        animator.start();

    }

    //停止触摸至一定时间后透明度变成0.6，并向边缘内缩
    private CountDownTimer touchUpTimer = new CountDownTimer(millisInFuture, countDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Dims the ball, then slides it from the flush edge position that closeToBound
            // animates to, out to where only about radius pixels stay on screen.
            floatImgBtn.setAlpha(ALPHA);
            int radius = SdkUtil.dip2px(getContext(), 22f);  //约为宽度的一半
            switch (location) {
                case MOVE_LEFT:
                case MOVE_TOP:
                    moveTranslation(location, 0, -  radius);
                    break;
                case MOVE_RIGHT:
                    // At density 2, viewWidth is 90 and radius is 44. On a 1080 px wide screen
                    // this animates leftMargin from 990 to 1036, leaving 44 px visible; left and
                    // top go from 0 to -44.
                    moveTranslation(location, screenWidth - viewWidth, screenWidth - radius);
                    break;
                case MOVE_BOTTOM:
                    moveTranslation(location, screenHeight - viewWidth, screenHeight - radius);
                    break;
                default:
                    break;
            }
        }
    };


}
