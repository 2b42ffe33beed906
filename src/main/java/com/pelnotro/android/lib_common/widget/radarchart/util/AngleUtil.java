/*
 * Geometry helpers for a point around a center in screen coordinates, where y grows downward. They
 * number quadrants, measure the angle of the line through two points, normalize angles into [0,
 * 2π), and scale a size so its longer side matches a target.
 */
package com.pelnotro.android.lib_common.widget.radarchart.util;

import android.graphics.PointF;

public class AngleUtil {
  public static final double TWO_PI = 2 * Math.PI;

  public static double angleDifference(PointF p1, PointF p2, PointF center) {
    int q1,q2;
    double a1, a2;
    double diff = 0;

    q1 = quadrant(p1, center);
    q2 = quadrant(p2, center);
    a1 = slopeAngle(p1, center);
    a2 = slopeAngle(p2, center);

    // A difference of a1 minus a2 is returned only when both points get the same quadrant number,
    // including -1 for both; any other pair returns 0.
    if(q1 == q2) {
      if(q1 == 1 || q1 == 4) {
        diff = a1 - a2;
      }
      else {
        diff = a1 - a2;
      }
    }
    return diff;
  }

  public static double slopeAngle(PointF p1, PointF p2) {
    // The y difference is taken as p2 minus p1 to undo the downward screen axis, so p1 (2,0)
    // around p2 (0,2) gives slope 1 and angle π/4; atan yields values in (−π/2, π/2), which
    // normalizeAngle maps into [0, 2π).
    double slope = (p2.y-p1.y)/(p1.x-p2.x);
    return normalizeAngle(Math.atan(slope));
  }

  public static int quadrant(PointF point, PointF center) {
    int q = -1;
    float x = point.x;
    float y = point.y;

    // A point lying on either axis through the center keeps -1.
    if(x > center.x) {
      if(y > center.y) {
        q = 4;
      }
      else if(y < center.y) {
        q = 1;
      }
    }
    else if(x < center.x) {
      if(y > center.y) {
        q = 3;
      }
      else if(y < center.y) {
        q = 2;
      }
    }
    return q;
  }

  public static double normalizeAngle(double angle) {
    while(angle < 0) {
      angle += TWO_PI;
    }
    angle %= TWO_PI;
    return angle;
  }

  public static int[] computeScaledSize(int width, int height, float aspectRatio) {
    int w;
    int h;

    /* The width becomes the target size and
         * the height is scaled by the same factor */
    if(width > height) {
      // aspectRatio acts as the target length of the longer side: 200x100 with 50 gives ratio 4,
      // so w = 50 and h = 25.
      float ratio = width / aspectRatio;
      h = (int) (height / ratio);
      w = (int) aspectRatio;
    }
    /* The height becomes the target size and
        * the width is scaled by the same factor */
    else if(width < height) {
      float ratio = height / aspectRatio;
      w = (int) (width / ratio);
      h = (int) aspectRatio;
    }
    else {
      w = (int) aspectRatio;
      h = (int) aspectRatio;
    }
    return new int[] {w,h};
  }
}
