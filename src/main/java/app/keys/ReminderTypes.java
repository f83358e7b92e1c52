/*
 * Two lowercase reminder type strings, matched by exact value.
 */
package app.keys;

/**
 * 提醒类型
 */
public interface ReminderTypes {
    String CHARGING = "charging";
    String REMINDER = "reminder";
}
