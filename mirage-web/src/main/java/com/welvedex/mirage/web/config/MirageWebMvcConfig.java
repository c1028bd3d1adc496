/*
 * Spring MVC setup that turns on Spring Data web support, adds the Mirage pageable argument
 * resolver for controller parameters, and attaches the request-logging interceptor.
 */
package com.welvedex.mirage.web.config;

import com.welvedex.mirage.web.interceptor.MirageRequestLogInfoInterceptor;
import com.welvedex.mirage.web.resolver.MiragePageableHandlerMethodArgumentResolver;

import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.web.config.EnableSpringDataWebSupport;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
@EnableSpringDataWebSupport
public class MirageWebMvcConfig extends WebMvcConfigurerAdapter {
	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
		// The resolver is created here with new rather than taken from the context, so it is not a
		// Spring bean.
		argumentResolvers.add(new MiragePageableHandlerMethodArgumentResolver());
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(new MirageRequestLogInfoInterceptor()).addPathPatterns("/**");
	}

}
