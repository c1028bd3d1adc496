/*
 * Lets controller methods take the project's PageRequest as well as Spring Data's Pageable. The
 * parent parses page, size and sort from the request. When the declared type is exactly
 * PageRequest, those values are copied into a new PageRequest; any other supported parameter gets
 * the parent's Pageable as it is.
 */
package com.welvedex.mirage.web.resolver;

import com.welvedex.mirage.web.support.PageRequest;

import org.springframework.core.MethodParameter;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableHandlerMethodArgumentResolver;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;

public class MiragePageableHandlerMethodArgumentResolver extends PageableHandlerMethodArgumentResolver {

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return super.supportsParameter(parameter) || PageRequest.class.equals(parameter.getParameterType());
	}

	@Override
	public Pageable resolveArgument(MethodParameter methodParameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
		Pageable pageable = super.resolveArgument(methodParameter, mavContainer, webRequest, binderFactory);
		// The copy is needed because the parent's object need not be this PageRequest class, so it
		// could not be handed to such a parameter directly.
		if (PageRequest.class.equals(methodParameter.getParameterType()))
			return new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), pageable.getSort());
		return pageable;
	}

}
