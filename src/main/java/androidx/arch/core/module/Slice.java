/*
 * The contract for registrable module pieces: the key class returned here is the lookup key in
 * SliceComponent.
 */
package androidx.arch.core.module;

/**
 * A piece of a module that other modules reach through {@link SliceComponent}, keyed by the class
 * that {@link #getKeyClass()} returns (usually the service interface the slice implements).
 */
public interface Slice {

  Class<?> getKeyClass();
}
