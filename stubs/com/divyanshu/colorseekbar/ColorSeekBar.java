// Stand-in for ColorSeekBar (com.divyanshu.colorseekbar), which no registry serves: a bar drawn
// along a run of colours; touching or dragging along it picks the colour under the finger.
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
  public static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
      Color.BLUE, Color.MAGENTA, Color.BLACK};

  private final Paint paint = new Paint();
  private OnColorChangeListener listener;

  public ColorSeekBar(Context context) {
    super(context);
  }

  public ColorSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnColorChangeListener(OnColorChangeListener listener) {
    this.listener = listener;
  }

  /** The colour at a fraction (0 to 1) of the bar, blended between its two nearest colours. */
  public static int colorAt(float fraction) {
    float position = Math.max(0f, Math.min(1f, fraction)) * (COLORS.length - 1);
    int index = Math.min((int) position, COLORS.length - 2);
    float part = position - index;
    int from = COLORS[index];
    int to = COLORS[index + 1];
    return Color.rgb(
        Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * part),
        Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * part),
        Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * part));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
      if (listener != null && getWidth() > 0) {
        listener.onColorChange(colorAt(event.getX() / getWidth()));
      }
      return true;
    }
    return super.onTouchEvent(event);
  }

  public interface OnColorChangeListener {
    void onColorChange(int color);
  }
}
