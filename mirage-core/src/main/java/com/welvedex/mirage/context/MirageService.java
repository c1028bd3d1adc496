/*
 * A composite stereotype that makes a type a Spring service bean and applies `@Transactional` to
 * its public methods.
 */
package com.welvedex.mirage.context;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Service
@Transactional
public @interface MirageService {

	String value() default "";
	
}
