/*
 * A horizontal scroll view that takes every touch from its children and reports swipes and taps to
 * an OnScrollChangedListener. onInterceptTouchEvent records where a gesture starts, onTouchEvent
 * counts its moves and decides swipe or tap, and onScrollChanged schedules autoScrollTask once
 * when scrolling begins. touchCount is also exposed as the current index.
 */
package com.fenlemex.dootamall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import task.ViewTask;

import listener.OnScrollChangedListener;

public class CustomHorizontalScrollView extends HorizontalScrollView{

    public int touchCount = 0;
    public float touchStartX;

    /**
     * -1 means no autoScrollTask has been posted; any other value is the time of the latest scroll
     * change.
     */
    public long lastScrollTime = -1;
    public int scrollTaskInterval = 100;

    public OnScrollChangedListener scrollListener;

    public final ViewTask autoScrollTask = new ViewTask(15, this);


    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true takes the gesture from the children, so its later events go straight to
        // onTouchEvent and the X saved here is its start.
        touchStartX = ev.getX();

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch (e.getAction()){

            case MotionEvent.ACTION_MOVE:

                touchCount++;
                // Only the fifth move is checked, so one swipe report at most per gesture: moving
                // from x=100 to x=130 by then gives a distance of 30, over 10, and calls
                // onScrolled(130, 100).
                if (touchCount == 5) {

                    if (Math.abs(e.getX() - touchStartX) > 10) {

                        scrollListener.onScrolled(e.getX(), touchStartX);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:

                // 이동 거리가 작으면 탭으로 처리 (취소된 제스처는 제외)
                if (e.getAction() != MotionEvent.ACTION_CANCEL && Math.abs(e.getX() - touchStartX) <= 10){

                    scrollListener.onTouch(e.getX(), touchStartX);
                }

                // Resetting here lets the next gesture count moves from zero.
                touchCount = 0;
                break;
        }

        // super.onTouchEvent is never called, so touches do not scroll the view by themselves.
        return true;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {

        scrollListener = listener;
    }

    public int getCurIndex(){

        return this.touchCount;
    }

    public void setCurIndex(int idx){

        this.touchCount = idx;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {

            // Only the first change posts the task; later changes just refresh lastScrollTime
            // while lastScrollTime stays set.
            if (lastScrollTime == -1) {
                postDelayed(autoScrollTask, scrollTaskInterval);
            }

            lastScrollTime = System.currentTimeMillis();
        }
    }

    /**
     * The interval in milliseconds takes effect at the next posting of autoScrollTask.
     */
    public void setScrollTaskInterval(int intervalMS) {
        this.scrollTaskInterval = intervalMS;
    }


}
