/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
 * served: no server; it checks topic names as Firebase does and logs each subscribe and
 * unsubscribe.
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.regex.Pattern;

public class FirebaseMessaging {

  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  /**
   * @throws IllegalArgumentException for a name Firebase does not allow
   */
  public Task<Void> subscribeToTopic(String topic) {
    Log.d("FirebaseMessaging", "subscribe " + check(topic));
    return Tasks.forResult(null);
  }

  public Task<Void> unsubscribeFromTopic(String topic) {
    Log.d("FirebaseMessaging", "unsubscribe " + check(topic));
    return Tasks.forResult(null);
  }

  /**
   * A name given as /topics/name fails the pattern and throws here, while Firebase strips that
   * prefix with a warning first.
   */
  private static String check(String topic) {
    if (topic == null || !TOPIC.matcher(topic).matches()) {
      throw new IllegalArgumentException("Invalid topic name: " + topic);
    }
    return topic;
  }
}
