/*
 * A per-target hook registered with Router by exact target class; when Router calls forward, it
 * passes a null callback and request code -1.
 */
package androidx.arch.router.service;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * Decides how a channel reaches its target. The router asks {@link #fit} first: a transformer
 * that fits the channel lets the default forwarding open the target; otherwise the router hands
 * the channel to {@link #forward}.
 */
public interface ForwardTransformer {

  boolean fit(Channel channel);

  void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode);
}
