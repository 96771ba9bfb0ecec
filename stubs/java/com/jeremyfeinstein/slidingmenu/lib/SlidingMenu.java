package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu, with this app's own setBackgroundImage.
 * A small side menu without animation: attachToActivity moves the activity's content into this
 * layout; above it lie a dimming view and the menu (the inflated layout plus a shadow strip on
 * its right). showMenu makes them VISIBLE, showContent makes them GONE. A tap on the dimmed
 * content closes the menu; a sideways swipe opens or closes it as the touch modes allow.
 */
public class SlidingMenu extends RelativeLayout {
    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final View dim;
    private final LinearLayout behind;
    private final View shadow;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private float downX;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
        dim = new View(context);
        dim.setBackgroundColor(Color.BLACK);
        dim.setAlpha(0);
        dim.setVisibility(GONE);
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind = new LinearLayout(context);
        behind.setClickable(true);
        behind.setVisibility(GONE);
        shadow = new View(context);
        behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only LEFT is used: the menu always sits at the left edge. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    /** The strip of content left uncovered on the right of the open menu. */
    public void setBehindOffsetRes(int resId) {
        ((LayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
    }

    /** How dark the content gets while the menu is open (0 to 1). */
    public void setFadeDegree(float degree) {
        dim.setAlpha(degree);
    }

    /** The menu appears without sliding, so there is no scroll to scale. */
    public void setBehindScrollScale(float scale) {
    }

    public void setBackgroundImage(int resId) {
        behind.setBackgroundResource(resId);
    }

    /** Only SLIDING_CONTENT is used: the views of the activity's content view move in here. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int index = 0;
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, index++, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        View menu = LayoutInflater.from(getContext()).inflate(layoutId, behind, false);
        behind.addView(menu, 0, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        dim.setVisibility(VISIBLE);
        behind.setVisibility(VISIBLE);
    }

    public void showContent() {
        dim.setVisibility(GONE);
        behind.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // MARGIN: the swipe must start within 48dp of the left edge; FULLSCREEN: anywhere.
                int mode = isMenuShowing() ? touchModeBehind : touchModeAbove;
                downX = ev.getX();
                tracking = mode == TOUCHMODE_FULLSCREEN
                        || (mode == TOUCHMODE_MARGIN && downX < 48 * getResources().getDisplayMetrics().density);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (tracking && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    tracking = false;
                    if (dx > 0) {
                        showMenu();
                    } else {
                        showContent();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
