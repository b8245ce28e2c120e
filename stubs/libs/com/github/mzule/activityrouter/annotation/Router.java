/* Stand-in for ActivityRouter (com.github.mzule.activityrouter): only the members this app calls; routes by scanning the manifest instead of generated code. */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an activity as the target of URIs whose host is one of the values. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();
}
