/*
 * Holds one series of a radar chart: its values, a name, fill and line colors, label text size,
 * line width, a fill flag and one label string per value. Every constructor ends in the
 * four-argument one, which sets the display defaults and builds the labels. The values list is
 * kept by reference, so code that changes it in place, such as the zoom animation, changes what
 * this series draws.
 */
package com.pelnotro.android.lib_common.widget.radarchart;

import com.pelnotro.android.lib_common.widget.radarchart.util.RandomColorPicker;

import java.util.ArrayList;
import java.util.List;

public class RadarData {
  private String name;
  private List<Float> values;
  private int color, lineColor;
  private float textSize;
  private float lineWidth;
  private boolean filled;
  private List<String> labels;

  public RadarData(List<Float> values) {
    // Each call makes a fresh RandomColorPicker with all usage counts at zero, so separate series
    // can get the same color.
    this("data", values, new RandomColorPicker().nextColor());
  }

  public RadarData(List<Float> values, String name) {
    this(name, values, new RandomColorPicker().nextColor());
  }

  public RadarData(List<Float> values, int color) {
    this("data", values, color);
  }

  public RadarData(String name, List<Float> values, int color) {
    this.name = name;
    this.values = values;
    this.color = color;
    buildLabels();
    this.lineColor = 0xFF999999;
    this.textSize = 30f;
    this.lineWidth = 1;
    this.filled = false;
  }

  public List<Float> getValues() {
    return values;
  }

  public void setValues(List<Float> values) {
    this.values = values;
    buildLabels();
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public int getLineColor() {
    return lineColor;
  }

  public void setLineColor(int lineColor) {
    this.lineColor = lineColor;
  }

  public float getTextSize() {
    return textSize;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public boolean isFilled() {
    return filled;
  }

  public void setFilled(boolean filled) {
    this.filled = filled;
  }

  public List<String> getLabels() {
    return labels;
  }

  public void setLabels(List<String> labels) {
    this.labels = labels;
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
  }

  private void buildLabels() {
    labels = new ArrayList<>();
    // Each label is Float.toString of its value, so 3f becomes "3.0"; labels are rebuilt only
    // here, from the constructor and setValues, which also overwrites anything set with setLabels.
    for(int i=0; i < values.size(); i++) {
      labels.add(values.get(i).toString());
    }
  }
}
