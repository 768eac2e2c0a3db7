// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry serves: a plain seek bar
// that tells an OnSeekChangeListener of each progress and of the start and stop of a drag.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Extends SeekBar, unlike the library's bar, which extends View and draws its own indicator and
 * ticks.
 */
public class IndicatorSeekBar extends SeekBar {
  public IndicatorSeekBar(Context context) {
    super(context);
  }

  public IndicatorSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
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
