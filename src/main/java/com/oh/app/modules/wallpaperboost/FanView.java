package com.oh.app.modules.wallpaperboost;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oh.app.R;
import com.talnelin.boost.ActivityUtils;
import com.talnelin.boost.ClickListener;

/**
 * A fan button: a click (ClickListener 20) shows the fan and spins it, then it slides right by its
 * right margin and hides again.
 */
public class FanView extends FrameLayout {
    public boolean running;
    public View contentView;
    public ValueAnimator expandAnimator;
    public ValueAnimator rotateAnimator;
    /** The fan's layout params; the slide-out travels its right margin. */
    public ViewGroup.MarginLayoutParams layoutParams;

    public FanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = ActivityUtils.dpToPx(40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.rightMargin = ActivityUtils.dpToPx(24);
        layoutParams = params;
        contentView = new View(context);
        contentView.setBackgroundResource(R.drawable.alerts_fan);
        contentView.setVisibility(INVISIBLE);
        addView(contentView, params);
        setMinimumWidth(size + params.rightMargin);
        setMinimumHeight(size);
        setOnClickListener(new ClickListener(this, 20));
    }
}
