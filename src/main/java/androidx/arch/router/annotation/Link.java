/*
 * Retained at runtime, but the router takes its routes only from bridges, so a path added here
 * opens nothing until App_BridgeImpl lists it too.
 */
package androidx.arch.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The router paths an activity or fragment opens for, listed in App_BridgeImpl.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Link {

  String[] value();
}
