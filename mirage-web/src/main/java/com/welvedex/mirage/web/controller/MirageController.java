/*
 * Exception advice for classes annotated RestController or Controller. Each handler turns an
 * exception into a failure map from MirageUtils and returns it as the response body. A
 * MirageException maps directly, and a RedisSystemException that wraps one is unwrapped to the
 * same path. Anything else goes to handleError, which can take its code from a nested constraint
 * violation.
 */
package com.welvedex.mirage.web.controller;

import com.welvedex.mirage.context.MirageException;
import com.welvedex.mirage.utils.MirageUtils;

import java.util.Map;

import javax.validation.ConstraintViolationException;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.RedisSystemException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@ControllerAdvice(annotations = { RestController.class, Controller.class })
public class MirageController {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	@ExceptionHandler(MirageException.class)
	@ResponseBody
	public Map<String, Object> handleMirageException(MirageException ex) {
		// The exception's code is logged at info level as the log message, with the stack trace
		// attached.
		logger.info(ex.getCode(), ex);
		return MirageUtils.buildFailResult(ex);
	}

	@ExceptionHandler(RedisSystemException.class)
	@ResponseBody
	public Map<String, Object> handleRedisException(RedisSystemException ex) {
		if (ex.getCause() instanceof MirageException) {
			return handleMirageException((MirageException) ex.getCause());
		} else {
			return handleError(ex);
		}

	}

	@ExceptionHandler(Exception.class)
	@ResponseBody
	public Map<String, Object> handleError(Exception ex) {
		ex.printStackTrace();
		String code = "999999";
		String message = ex.getMessage();
		if (ex.getCause() != null) {
			// Only a violation exactly two causes deep is recognised, as in ex, then wrapper, then
			// ConstraintViolationException. A violation that is the direct cause keeps the default
			// code "999999" and the exception's own message.
			if (ex.getCause().getCause() instanceof ConstraintViolationException) {
				// 约束校验异常：首个违反项的消息作为错误码或错误信息
				ConstraintViolationException validateException = (ConstraintViolationException) ex.getCause()
						.getCause();
				// The set's iteration order decides which violation is used. A numeric message
				// such as "100123" stays as the code and its text is looked up. Any other message
				// becomes the text under code "000000".
				code = validateException.getConstraintViolations().iterator().next().getMessage();
				if (NumberUtils.isNumber(code)) {
					message = MirageUtils.getMessage(code);
				} else {
					message = code;
					code = "000000";
				}
			}
		}
		return MirageUtils.buildFailResult(code, message);

	}

}
