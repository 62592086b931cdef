// Stand-in for warkiz's IndicatorSeekBar (com.warkiz indicatorseekbar is not served): a plain
// seek bar from isb_min to isb_max starting at isb_progress, whose moves and touches reach an
// OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.landevel.customer.R;

public class IndicatorSeekBar extends AppCompatSeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        setMax(Math.round(a.getFloat(R.styleable.IndicatorSeekBar_isb_max, 100f)));
        setMin(Math.round(a.getFloat(R.styleable.IndicatorSeekBar_isb_min, 0f)));
        setProgress(Math.round(a.getFloat(R.styleable.IndicatorSeekBar_isb_progress, getMin())));
        a.recycle();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
