/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
 * served: no server; it checks topic names as Firebase does and records the topics this install
 * is subscribed to.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Pattern;

public class FirebaseMessaging {

  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

  private final Set<String> topics = new ConcurrentSkipListSet<>();

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  /**
   * @throws IllegalArgumentException for a name Firebase does not allow
   */
  public Task<Void> subscribeToTopic(String topic) {
    topics.add(check(topic));
    return Tasks.forResult(null);
  }

  public Task<Void> unsubscribeFromTopic(String topic) {
    topics.remove(check(topic));
    return Tasks.forResult(null);
  }

  /**
   * The topics subscribed to now (live set).
   */
  public Set<String> getSubscribedTopics() {
    return topics;
  }

  private static String check(String topic) {
    if (topic == null || !TOPIC.matcher(topic).matches()) {
      throw new IllegalArgumentException("Invalid topic name: " + topic);
    }
    return topic;
  }
}
