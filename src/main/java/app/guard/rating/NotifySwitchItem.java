/*
 * Represents a notification switch row for a list with several item types, with a Builder that
 * fills one Data and wraps it together with the showAllSwitch flag.
 */
package app.guard.rating;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the notification switches. With the all switch shown, the all row (type 1) is the
 * parent row (item type 1) and the feature rows are its children (item type 2); without it every
 * row is a parent row.
 */
public class NotifySwitchItem implements MultiItemEntity {

  public final Data data;
  public final boolean showAllSwitch;

  /**
   * The constructor is package-private, so outside code builds items through the Builder.
   */
  NotifySwitchItem(Data data, boolean showAllSwitch) {
    this.data = data;
    this.showAllSwitch = showAllSwitch;
  }

  @Override
  public int getItemType() {
    // With showAllSwitch, type 1 gives item type 1 and type 3 gives item type 2; without it, every
    // row is item type 1.
    return showAllSwitch && data.getType() != 1 ? 2 : 1;
  }

  public static class Data {
    private int type;
    private String title;
    private String summary;
    private boolean checked;

    public int getType() {
      return type;
    }

    public String getTitle() {
      return title;
    }

    public String getSummary() {
      return summary;
    }

    public boolean isChecked() {
      return checked;
    }

    public void setChecked(boolean checked) {
      this.checked = checked;
    }
  }

  public static class Builder {
    /**
     * Each Builder has one Data: calling build twice gives items that share it, and setters called
     * after build also change items already built.
     */
    private final Data data = new Data();
    private boolean showAllSwitch;

    public Builder setShowAllSwitch(boolean showAllSwitch) {
      this.showAllSwitch = showAllSwitch;
      return this;
    }

    public Builder setType(int type) {
      data.type = type;
      return this;
    }

    public Builder setTitle(String title) {
      data.title = title;
      return this;
    }

    public Builder setSummary(String summary) {
      data.summary = summary;
      return this;
    }

    public Builder setChecked(boolean checked) {
      data.checked = checked;
      return this;
    }

    /**
     * The type is 0 when setType is never called.
     */
    public NotifySwitchItem build() {
      return new NotifySwitchItem(data, showAllSwitch);
    }
  }
}
