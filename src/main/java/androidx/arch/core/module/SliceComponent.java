/*
 * A process-wide map from key class to slice, held in a ConcurrentHashMap so modules can register
 * and look up slices from different threads.
 */
package androidx.arch.core.module;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of slices: modules register their slices when installed, and anyone looks a slice
 * up by its key class.
 */
public class SliceComponent {

  private static final SliceComponent DEFAULT = new SliceComponent();

  private final Map<Class<?>, Slice> slices = new ConcurrentHashMap<>();

  public static SliceComponent getDefault() {
    return DEFAULT;
  }

  public void register(Slice slice) {
    // A second slice with the same key replaces the first; a null key class throws, because the
    // map accepts no null keys.
    slices.put(slice.getKeyClass(), slice);
  }

  public void unregister(Class<?> keyClass) {
    slices.remove(keyClass);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T getSlice(Class<T> keyClass) {
    return (T) slices.get(keyClass);
  }
}
