package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds a control (a switch) and shows a spinner in its place while its change is being saved.
 */
public class LoadingContainer extends FrameLayout {

    private ProgressBar progress;

    public LoadingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading(boolean loading) {
        if (progress == null) {
            progress = new ProgressBar(getContext());
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The control keeps its room under the spinner; the spinner leaves none once it is gone.
            child.setVisibility((child == progress) == loading ? VISIBLE : child == progress ? GONE : INVISIBLE);
        }
    }
}
