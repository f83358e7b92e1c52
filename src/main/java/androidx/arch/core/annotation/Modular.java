/*
 * A runtime-retained class marker that Module.install requires; a module class without it is
 * rejected with IllegalArgumentException before anything is created.
 */
package androidx.arch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@link androidx.arch.core.module.Module} that the application installs at start.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Modular {

  int flag() default 0;
}
