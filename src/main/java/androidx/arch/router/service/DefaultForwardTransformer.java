/*
 * The fallback forwarding: it fits every channel and starts the built intent from the fragment
 * when there is one, otherwise from the context.
 */
package androidx.arch.router.service;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * Starts the channel's intent from its fragment or context, for a result when a request code is
 * given and the source can receive one.
 */
public class DefaultForwardTransformer implements ForwardTransformer {

  @Override
  public boolean fit(Channel channel) {
    return true;
  }

  @Override
  public void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode) {
    if (channel.fragment != null) {
      // A negative request code means a plain start; Router.open always passes -1.
      if (requestCode >= 0) {
        channel.fragment.startActivityForResult(channel.toIntent(), requestCode);
      } else {
        channel.fragment.startActivity(channel.toIntent());
      }
    } else if (requestCode >= 0 && channel.context instanceof Activity) {
      ((Activity) channel.context).startActivityForResult(channel.toIntent(), requestCode);
    } else {
      // Also reached when a request code is given but the context is not an Activity; the code is
      // then dropped.
      channel.context.startActivity(channel.toIntent());
    }
  }
}
