package com.dravevo.app.base;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A thin divider between list rows, in the given orientation.
 */
public class BaseDecoration extends DividerItemDecoration {

    public BaseDecoration(Context context, int orientation) {
        // DividerItemDecoration draws the theme's listDivider drawable taken from this context.
        super(context, orientation);
    }
}
