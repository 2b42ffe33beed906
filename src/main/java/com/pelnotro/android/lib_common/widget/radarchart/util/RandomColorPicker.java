package com.pelnotro.android.lib_common.widget.radarchart.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Eleven fixed colors, each with a usage count local to this picker instance.
 */
public class RandomColorPicker {
  private HashMap<Integer, Integer> colorPool;
  private HashMap<Integer, Integer> colorUsage;

  public RandomColorPicker() {
    this.colorPool = new HashMap<>();
    this.colorUsage = new HashMap<>();

    colorUsage.put(0xFFE84E40, 0);
    colorUsage.put(0xFFAB47BC, 0);
    colorUsage.put(0xFF7E57C2, 0);
    colorUsage.put(0xFF738FFE, 0);
    colorUsage.put(0xFF29B6F6, 0);
    colorUsage.put(0xFF26C6DA, 0);
    colorUsage.put(0xFF9CCC65,0);
    colorUsage.put(0xFFD4E157, 0);
    colorUsage.put(0xFFFFCA28, 0);
    colorUsage.put(0xFFFF7043, 0);
    colorUsage.put(0xFF8D6E63, 0);
  }

  /**
   * Draws random colors until one whose usage count is at most limit. limit starts at 0; once there
   * have been more draws than colors, it grows by one per draw. Each draw makes a new Random.
   */
  public int nextColor() {
    ArrayList<Integer> sorted = new ArrayList<>(colorUsage.keySet());
    int idx = -1;
    int limit = 0;
    int i = 0;
    // pick a color used no more often than the others, allowing more reuse after many tries
    while(true) {
      idx = sorted.get(new Random().nextInt(sorted.size()));
      i += 1;
      if(i > sorted.size()) {
        limit += 1;
      }
      if(colorUsage.get(idx) <= limit) {
        break;
      }
    }
    colorUsage.put(idx, colorUsage.get(idx) + 1);
    return idx;
  }
}
