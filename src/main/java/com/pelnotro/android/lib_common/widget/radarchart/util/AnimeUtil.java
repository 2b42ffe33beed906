/*
 * Runs chart animations per RadarData and tracks each running ValueAnimator in a map keyed by
 * series; only ZOOM does anything. A zoom scales the series' values list in place from 0 up to the
 * values it started with and redraws the view on each frame. The view is held weakly, and an
 * animator cancels itself once the view is gone; each animator removes itself from the map when it
 * ends or is cancelled.
 */
package com.pelnotro.android.lib_common.widget.radarchart.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.pelnotro.android.lib_common.widget.radarchart.RadarData;
import com.pelnotro.android.lib_common.widget.radarchart.RadarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimeUtil {
  private WeakReference<RadarView> viewRef;
  private HashMap<RadarData, ValueAnimator> animators;

  public AnimeUtil(RadarView view) {
    this.viewRef = new WeakReference<>(view);
    this.animators = new HashMap<>();
  }

  public void animate(AnimeType type, int duration, RadarData dataset) {
    switch (type) {
      case ZOOM:
        startZoom(duration, dataset);
        break;
      case ROTATE:
        break;
    }
  }

  public boolean isAnimating() {
    boolean is = false;
    // Stops at the first started animator, so the result is true if any series is animating and
    // false for an empty map.
    for(ValueAnimator anim : animators.values()) {
      is = anim.isStarted();
      if(is) {
        break;
      }
    }
    return is;
  }

  public boolean isAnimating(RadarData dataset) {
    ValueAnimator anim = animators.get(dataset);
    return anim != null && anim.isStarted();
  }

  /* Private methods for animating the data points*/

  private void startZoom(int duration, final RadarData dataset) {
    final ValueAnimator zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
    ValueAnimator running = animators.get(dataset);
    if(running != null) {
      // Ending a running zoom first jumps it to its last frame, which restores the full values
      // before they are copied below; copying them mid-animation would keep the shrunk values as
      // the new originals.
      running.end();
    }
    final List<Float> values = dataset.getValues();
    final List<Float> original = new ArrayList<>(values);
    zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        RadarView view = viewRef.get();
        if(view == null) {
          // Once the view is gone, the animation is cancelled, and onAnimationEnd removes it from the
          // map.
          zoomAnimator.cancel();
          return;
        }
        float val = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
          for (int i=0; i < values.size(); i++) {
            // For example, an original value of 8 at fraction 0.25 is set to 2.
            values.set(i, original.get(i)*val);
          }
        view.invalidate();
      }
    });
    zoomAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        animators.remove(dataset);
      }
    });
    zoomAnimator.setDuration(duration).start();
    animators.put(dataset, zoomAnimator);
  }

  public enum  AnimeType {
    ZOOM,
    ROTATE
  }
}
