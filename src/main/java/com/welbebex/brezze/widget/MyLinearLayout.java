/*
 * A LinearLayout that, while its SlideMenu reports the Open drag state, keeps every touch from its
 * children, consumes it itself and calls close() when the finger lifts. In any other state, or
 * before setSlideMenu is called, touches are handled as in a plain LinearLayout.
 */
package com.welbebex.brezze.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

	private SlideMenu slideMenu;

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	/**
	 * 
	 * 打开左面板的时候，拦截子view的事件，自己处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (slideMenu!=null) {
			if (slideMenu.getCurrentState()==SlideMenu.DragState.Open) {
				//让当前linearLayout处理事件，拦截子控件的事件
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (slideMenu!=null) {
			if (slideMenu.getCurrentState()==SlideMenu.DragState.Open) {
				// Every event of the gesture is consumed while open, but only ACTION_UP calls
				// close(), so the close happens once, when the finger lifts.
				if(event.getAction() == MotionEvent.ACTION_UP){
					//关闭左面板
					slideMenu.close();
				}
				return true;
			}
		}

		return super.onTouchEvent(event);
	}


	/**
	 * Until this is set, both touch overrides fall through to the default behavior.
	 */
	public void setSlideMenu(SlideMenu slideMenu) {
		this.slideMenu = slideMenu;
	}
	
	
}
