/*
 * Read at runtime by Channel.toIntent: a target class that carries this annotation opens as the
 * named activity, with the target's name in EXTRA_FRAGMENT.
 */
package androidx.arch.router.annotation;

import android.app.Activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The activity that hosts a linked fragment.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Forward {

  Class<? extends Activity> value();
}
