/*
 * Starts the example as a Mirage web application through Spring Boot, and gives the embedded
 * servlet container an empty temporary directory as its document root.
 */
package com.welvedex;

import com.welvedex.mirage.context.MirageApplication;
import com.welvedex.mirage.context.MirageWebApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.context.annotation.Bean;

/**
 * 示例应用：位于com.welvedex，组件扫描因此包含Mirage自身的组件
 */
@MirageApplication
public class ExampleApplication extends MirageWebApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	/**
	 * Names this class to the base type as the application class, matching the class main passes
	 * to run.
	 */
	@Override
	protected Class<?> getApplicationClass() {
		return ExampleApplication.class;
	}

	// 以java -jar启动war时，Tomcat以war为文档根给出的war:地址，Boot 1.2的加载器读不了（表单校验因此失败），改用空目录
	@Bean
	public EmbeddedServletContainerCustomizer documentRootCustomizer() throws IOException {
		// Created once when the bean is built and captured by the lambda; an IOException here
		// fails startup.
		File documentRoot = Files.createTempDirectory("mirage-example").toFile();
		return container -> container.setDocumentRoot(documentRoot);
	}

}
