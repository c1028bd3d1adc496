/*
 * Runs around every method annotated with MirageFormValidation. Before the method runs, it scans
 * the arguments for a Spring Errors binding result. If one holds errors, the call is aborted with
 * a FORM_VALIDATION_FAIL MirageException that carries the joined messages. Otherwise the target
 * proceeds unchanged.
 */
package com.welvedex.mirage.aspect;

import com.welvedex.mirage.context.MirageErrorCode;
import com.welvedex.mirage.context.MirageException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;

@Aspect
@Component
public class MirageFormValidationAspect {
    private Logger logger = LoggerFactory.getLogger(getClass());

	@Around("@annotation(com.welvedex.mirage.context.MirageFormValidation)")
	public Object validateForm(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
		// Only the first Errors argument that has errors is reported, because the throw ends the
		// scan.
		for (Object param : proceedingJoinPoint.getArgs()) {
			if (param instanceof Errors) {
				Errors errors = (Errors) param;
				if (errors.hasErrors()) {
					StringBuffer message = new StringBuffer();
					for (ObjectError error : errors.getAllErrors()) {
						logger.info(error.getDefaultMessage());
						// Each message gets a trailing period, so errors "a" and "b" become
						// "a.b.".
						message.append(error.getDefaultMessage() + ".");
					}
					throw new MirageException(MirageErrorCode.FORM_VALIDATION_FAIL, message.toString());
				}
			}
		}
		return proceedingJoinPoint.proceed();
	}
}
