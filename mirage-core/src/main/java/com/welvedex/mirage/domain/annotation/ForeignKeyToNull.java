/*
 * Runtime type-level annotation, inherited by subclasses. `targets` is required, and
 * `foreignKeyPropertyNames` defaults to an empty array.
 */
package com.welvedex.mirage.domain.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface ForeignKeyToNull {

	String[] targets();

	String[] foreignKeyPropertyNames() default {};

}
