/*
 * Computes the size a video surface should take inside the given measure specs, using the video's
 * pixel size, its sample aspect ratio, its rotation and a scale mode. Callers set these inputs,
 * call measure with the view's specs, then read getMeasuredWidth and getMeasuredHeight; the view
 * is held weakly and is only handed back by getView. A 90 or 270 rotation swaps the two specs
 * before anything is computed. Outside MODE_FIXED_WIDTH, a zero video size leaves the
 * View.getDefaultSize result of each spec.
 */
package com.pelnotro.android.lib_common.widget.radarchart.util;

import android.view.View;
import android.view.View.MeasureSpec;

import java.lang.ref.WeakReference;

public final class AspectRatioMeasurer {
  static final int MODE_FIT = 0;
  static final int MODE_FILL = 1;
  static final int MODE_CENTER_CROP = 2;
  static final int MODE_FIXED_WIDTH = 3;
  static final int MODE_16_9 = 4;
  static final int MODE_4_3 = 5;

  private int videoWidth;
  private int videoHeight;
  /**
   * Sample aspect ratio as numerator and denominator; it applies only when both are positive, and
   * only in modes without a fixed ratio.
   */
  private int sarNum;
  private int sarDen;
  private WeakReference<View> viewRef;
  /**
   * Rotation in degrees; only 90 and 270 change the result.
   */
  private int rotation;

  private int scaleMode;
  private int measuredWidth;
  private int measuredHeight;

  public AspectRatioMeasurer(View view) {
    scaleMode = MODE_FIT;
    viewRef = new WeakReference<>(view);
  }

  public View getView() {
    return viewRef == null ? null : viewRef.get();
  }

  public void setVideoSize(int width, int height) {
    videoWidth = width;
    videoHeight = height;
  }

  public void setSampleAspectRatio(int num, int den) {
    sarNum = num;
    sarDen = den;
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }

  /**
   * Measures for the video size, rotation and scale mode; the result is read with
   * getMeasuredWidth/getMeasuredHeight.
   */
  public void measure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpec = widthMeasureSpec;
    int heightSpec = heightMeasureSpec;
    // rotated by 90/270 degrees: swap the specs
    if(rotation == 90 || rotation == 270) {
      widthSpec = heightMeasureSpec;
      heightSpec = widthMeasureSpec;
    }

    // 1. origin video size or default
    int width = View.getDefaultSize(videoWidth, widthSpec);
    int height = View.getDefaultSize(videoHeight, heightSpec);
    if (scaleMode == MODE_FIXED_WIDTH) { // 2.1. fixed width
      width = widthSpec;
      height = heightSpec;
    } else if (videoWidth > 0 && videoHeight > 0) { // 2.2. video size known
      // View尺寸限定, View和视频的属性(宽高比)
      int widthSpecMode = MeasureSpec.getMode(widthSpec);
      int widthSpecSize = MeasureSpec.getSize(widthSpec);
      int heightSpecMode = MeasureSpec.getMode(heightSpec);
      int heightSpecSize = MeasureSpec.getSize(heightSpec);

      // both at most
      if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
        // With both sides bounded, the spec's width-to-height ratio is compared with the picture's
        // to decide which side limits the size.
        float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
        float displayAspectRatio;

        switch (scaleMode) {
          case MODE_16_9:
            displayAspectRatio = 16.f / 9.f;
            if ((rotation == 90 || rotation == 270)) {
              // The specs were swapped for this rotation, so the fixed ratio is inverted to match
              // them.
              displayAspectRatio = 1.f / displayAspectRatio;
            }
            break;
          case MODE_4_3:
            displayAspectRatio = 4.f / 3.f;
            if ((rotation == 90 || rotation == 270)) {
              displayAspectRatio = 1.f / displayAspectRatio;
            }
            break;
          default:
            // The SAR scales the pixel ratio: 720x576 with SAR 16:15 gives 1.25 × 16/15 ≈ 1.33.
            displayAspectRatio = (float) videoWidth / (float) videoHeight;
            if (sarNum > 0 && sarDen > 0) {
              displayAspectRatio = displayAspectRatio * sarNum / sarDen;
            }
        }

        // For example, spec 1080x1920 (ratio 0.5625) with a 1920x1080 video (ratio 1.78) makes the
        // picture wider than the space.
        boolean shouldBeWider = displayAspectRatio > specAspectRatio;

        switch (scaleMode) {
          case MODE_FIT:
          case MODE_16_9:
          case MODE_4_3:
            width = widthSpecSize;
            // In that example width is 1080 and height 1080 / 1.78 = 607; a picture taller than
            // the space is fitted to the full height instead.
            height = (int) (width / displayAspectRatio); // exactly match width

            if (shouldBeWider) {
              // too high -> decrease (use widthSpecSize)
            } else {
              // too wide -> decrease (use heightSpecSize)
              height = heightSpecSize;
              width = (int) (height * displayAspectRatio);
            }
            break;
          case MODE_FILL:
            // fill the spec, the other side may exceed it
            height = heightSpecSize;
            // Fill covers the whole spec and lets one side overflow: in the example height is 1920
            // and width 1920 × 1.78 = 3413; a taller picture takes the full width instead.
            width = (int) (height * displayAspectRatio);

            if (!shouldBeWider) {
              width = widthSpecSize;
              height = (int) (width / displayAspectRatio); // exactly match width
            }
            break;
          case MODE_CENTER_CROP: // use at most size to fit screen
            // zoom in center point on original video size
            if (shouldBeWider) {
              width = widthSpecSize;
              // Same as the default branch: the bounding side is also capped at the video's own
              // size, so the picture is never scaled up; a 640x360 video in a 1080-wide spec stays
              // 640x360.
              width = Math.min(videoWidth, width);
              height = (int) (width / displayAspectRatio); // exactly match width
            } else {
              height = heightSpecSize;
              height = Math.min(videoHeight, height);
              width = (int) (height * displayAspectRatio);
            }
            break;
          default: // default: at most size, cannot over origin video size
            if (shouldBeWider) {
              width = widthSpecSize;
              width = Math.min(videoWidth, width);
              height = (int) (width / displayAspectRatio); // exactly match width
            } else {
              height = heightSpecSize;
              height = Math.min(videoHeight, height);
              width = (int) (height * displayAspectRatio);
            }
        }

      } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) { // both exactly, match smaller side
        int tempHeight = heightSpecSize;
        int tempWidth = widthSpecSize;

        // Cross-multiplying compares the video ratio with the spec ratio using integers only: a
        // 1920x1080 video in an exact 1000x1000 spec is wider, so width stays 1000 and height
        // becomes 1080 × 1000 / 1920 = 562.
        if (videoWidth * tempHeight < videoHeight * tempWidth) { // use widthSpec or heightSpec
          tempWidth = videoWidth * tempHeight / videoHeight;
        } else if (videoWidth * tempHeight > videoHeight * tempWidth) {
          tempHeight = videoHeight * tempWidth / videoWidth;
        }
        height = tempHeight;
        width = tempWidth;
      } else if (widthSpecMode == MeasureSpec.EXACTLY) { // exactly width
        int tempWidth = widthSpecSize;
        int tempHeight = videoHeight * tempWidth / videoWidth;

        // An UNSPECIFIED height keeps the computed value, while an AT_MOST one caps it and leaves
        // the width unchanged.
        if (heightSpecMode == MeasureSpec.AT_MOST && tempHeight > heightSpecSize) { // exceed parent
          tempHeight = heightSpecSize;
        }

        height = tempHeight;
        width = tempWidth;
      } else if (heightSpecMode == MeasureSpec.EXACTLY) { // exactly height
        int tempHeight = heightSpecSize;
        int tempWidth = videoWidth * tempHeight / videoHeight;

        // Mirror of the exact-width case, with the roles of width and height swapped.
        if (widthSpecMode == MeasureSpec.AT_MOST && tempWidth > widthSpecSize) { // exceed parent
          tempWidth = widthSpecSize;
        }
        height = tempHeight;
        width = tempWidth;
      } else { // exactly both are not specified
        // use video size
        int tempWidth = videoWidth;
        int tempHeight = videoHeight;
        // Shrinks to the height bound first and then to the width bound, keeping the video ratio
        // each time: 1920x1080 with AT_MOST 800 width and UNSPECIFIED height becomes 800x450.
        if (heightSpecMode == MeasureSpec.AT_MOST && tempHeight > heightSpecSize) {
          tempHeight = heightSpecSize;
          tempWidth = videoWidth * tempHeight / videoHeight;
        }

        if (widthSpecMode == MeasureSpec.AT_MOST && tempWidth > widthSpecSize) {
          tempWidth = widthSpecSize;
          tempHeight = videoHeight * tempWidth / videoWidth;
        }
        height = tempHeight;
        width = tempWidth;
      }
    }

    // Results stay until the next measure call, and both read 0 before the first one.
    measuredWidth = width;
    measuredHeight = height;
  }

  public int getMeasuredWidth() {
    return measuredWidth;
  }

  public int getMeasuredHeight() {
    return measuredHeight;
  }

  public void setScaleMode(int scaleMode) {
    this.scaleMode = scaleMode;
  }
}
