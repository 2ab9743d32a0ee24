/*
 * Stand-in for the speed-dial library's SpeedDialView (its served releases are built on AndroidX,
 * which this support-library app can't load). Each action item is shown as a tappable button with
 * the item's drawable; a tap hands the item to the OnActionSelectedListener.
 */
package com.leinardi.android.speeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SpeedDialView extends LinearLayout {

    public interface OnActionSelectedListener {
        boolean onActionSelected(SpeedDialActionItem actionItem);
    }

    private OnActionSelectedListener onActionSelectedListener;

    public SpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addActionItem(final SpeedDialActionItem actionItem) {
        ImageView button = new ImageView(getContext());
        button.setId(actionItem.getId());
        button.setImageResource(actionItem.getDrawable());
        button.setClickable(true);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionSelectedListener != null) {
                    onActionSelectedListener.onActionSelected(actionItem);
                }
            }
        });
        addView(button);
    }

    public void setOnActionSelectedListener(OnActionSelectedListener listener) {
        onActionSelectedListener = listener;
    }
}
