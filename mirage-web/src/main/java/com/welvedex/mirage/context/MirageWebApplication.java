/*
 * Base for container-deployed apps: configure registers the class that subclasses return from
 * getApplicationClass as the Spring Boot source.
 */
package com.welvedex.mirage.context;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.web.SpringBootServletInitializer;

public abstract class MirageWebApplication extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(getApplicationClass());
	}

	protected abstract Class<?> getApplicationClass();
}
