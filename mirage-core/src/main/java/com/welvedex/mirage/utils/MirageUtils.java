/*
 * Static helpers that read bean properties and turn message codes into localized text and
 * fail-result maps. The message source sits in a static field filled when Spring creates this
 * component, so the message methods only work once that bean exists.
 */
package com.welvedex.mirage.utils;

import com.welvedex.mirage.context.MirageErrorCode;
import com.welvedex.mirage.context.MirageException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

@Component
public class MirageUtils {

	private static MessageSource messageSource;

	@Autowired
	public void setMessageSource(MessageSource messageSource) {
		MirageUtils.messageSource = messageSource;
	}

	/**
	 * 获取对象属性值
	 * @param bean 对象
	 * @param property 属性名
	 * @return 属性值
	 */
	public static Object getValue(Object bean, String property) {
		try {
			// Any failure, such as a missing property, becomes a MirageException with code
			// ATTRIBUTE_VALUE_REFLECT_FAIL and the property name as its argument.
			return PropertyUtils.getProperty(bean, property);
		} catch (Exception e) {
			throw new MirageException(MirageErrorCode.ATTRIBUTE_VALUE_REFLECT_FAIL, property);
		}
	}

	public static String getMessage(String code) {
		return getMessage(code, null);
	}

	public static String getMessage(String code, Object[] args) {
		// Passing the code as the default message means an unknown code returns the code itself;
		// the locale comes from the current thread's LocaleContextHolder.
		return messageSource.getMessage(code, args, code, LocaleContextHolder.getLocale());
	}

	public static Map<String, Object> buildFailResult(MirageException ex) {
		return buildFailResult(ex.getCode(), getMessage(ex.getCode(), ex.getArgs()));
	}

	public static Map<String, Object> buildFailResult(String code) {
		return buildFailResult(code, getMessage(code));
	}

	/**
	 * Each call builds a new map with three keys, for example result=fail, errorCode=000002 and
	 * the resolved errorMessage.
	 */
	public static Map<String, Object> buildFailResult(String code, String message) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("result", "fail");
		result.put("errorCode", code);
		result.put("errorMessage", message);
		return result;
	}

}
