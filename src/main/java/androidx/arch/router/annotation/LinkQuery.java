/*
 * Runtime retention lets Router find these fields by reflection; the value is the lookup key, and
 * the field keeps its current value when that key is absent.
 */
package androidx.arch.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field that {@link androidx.arch.router.service.Router#injectQueryData} fills from the link's
 * query parameter or extra of that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkQuery {

  String value();
}
