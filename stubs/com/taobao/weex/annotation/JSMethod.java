// Stand-in for the Weex SDK's @JSMethod (com.taobao.weex, not on Maven Central): marks a module or
// component method that pages may call. Read by nobody here (no JS runs); kept at run time for tests.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    boolean uiThread() default true;
}
