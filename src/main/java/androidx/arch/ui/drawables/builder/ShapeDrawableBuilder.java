/*
 * A fluent builder that stores fill color, radius and shape, and creates a new GradientDrawable on
 * each build, so one builder can produce several independent drawables.
 */
package androidx.arch.ui.drawables.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a solid {@link GradientDrawable}: fill color, corner radius in px, and shape type
 * (GradientDrawable.RECTANGLE, OVAL, ...; rectangle unless set).
 */
public class ShapeDrawableBuilder {

  /**
   * Defaults to 0, a fully transparent color, when solidColor is never called.
   */
  private int solidColor;
  private float radius;
  private int shapeType = GradientDrawable.RECTANGLE;

  public static ShapeDrawableBuilder newBuilder() {
    return new ShapeDrawableBuilder();
  }

  public ShapeDrawableBuilder solidColor(int color) {
    solidColor = color;
    return this;
  }

  public ShapeDrawableBuilder radius(float radius) {
    this.radius = radius;
    return this;
  }

  public ShapeDrawableBuilder shapeType(int shapeType) {
    this.shapeType = shapeType;
    return this;
  }

  public Drawable build() {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(shapeType);
    drawable.setColor(solidColor);
    // GradientDrawable applies a corner radius to rectangles only; on an oval it has no effect.
    drawable.setCornerRadius(radius);
    return drawable;
  }
}
