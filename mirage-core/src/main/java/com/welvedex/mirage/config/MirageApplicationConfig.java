/*
 * Builds the shared infrastructure beans: the error message bundle, the mail sender, the Velocity
 * template engine, the Elasticsearch template, the password encoder and the task scheduler. Each
 * bean is configured from `@Value` properties with defaults. Only the message source reads shared
 * state, the optional list of bundle registrations. The Elasticsearch template is lazy, so its
 * transport client connects only when something first asks for it.
 */
package com.welvedex.mirage.config;

import com.welvedex.mirage.context.MirageMessageSourceRegistration;
import com.welvedex.mirage.search.mapper.MirageResultMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.data.elasticsearch.core.ElasticsearchOperations;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.convert.MappingElasticsearchConverter;
import org.springframework.data.elasticsearch.core.mapping.SimpleElasticsearchMappingContext;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.ui.velocity.VelocityEngineFactoryBean;

@Configuration
public class MirageApplicationConfig {

	/**
	 * Left null when no registration beans exist, because `required = false`;
	 * `CollectionUtils.isNotEmpty` in `messageSource` covers both the null and the empty case.
	 */
	@Autowired(required = false)
	private List<MirageMessageSourceRegistration> messageSourceRegistrations;

	@Bean
	public ResourceBundleMessageSource messageSource() {
		ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
		List<String> basenames = new ArrayList<String>();
		// The two built-in bundles come first and registered ones follow in injection order,
		// because `ResourceBundleMessageSource` checks basenames in order and the first match for
		// a key wins.
		basenames.add("mirage_errors");
		basenames.add("application_errors");
		if (CollectionUtils.isNotEmpty(messageSourceRegistrations))
			for (MirageMessageSourceRegistration registration : messageSourceRegistrations)
				basenames.add(registration.getBasename());
		messageSource.setBasenames(basenames.toArray(new String[basenames.size()]));
		return messageSource;
	}

	@Bean
	public JavaMailSender mailSender(@Value("${mirage.email.host:}") String host,
			@Value("${mirage.email.port:25}") Integer port, @Value("${mirage.email.username:}") String username,
			@Value("${mirage.email.password:}") String password) {
		JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
		// The host defaults to an empty string when `mirage.email.host` is unset.
		mailSender.setHost(host);
		if (port != null)
			mailSender.setPort(port);
		// A blank username or password is not set at all, so the sender then connects without
		// authentication.
		if (StringUtils.isNotBlank(username))
			mailSender.setUsername(username);
		if (StringUtils.isNotBlank(password))
			mailSender.setPassword(password);
		return mailSender;
	}

	@Bean
	public VelocityEngine velocityEngine() throws VelocityException, IOException {
		VelocityEngineFactoryBean velocityEngineFactoryBean = new VelocityEngineFactoryBean();
		Map<String, Object> velocityPropertiesMap = new HashMap<String, Object>();
		// Templates are loaded from the classpath only, and template names resolve as classpath
		// resource paths.
		velocityPropertiesMap.put(VelocityEngine.RESOURCE_LOADER, "class");
		velocityPropertiesMap.put("class.resource.loader.class",
				"org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		velocityEngineFactoryBean.setVelocityPropertiesMap(velocityPropertiesMap);
		return velocityEngineFactoryBean.createVelocityEngine();
	}

	@Bean
	@Lazy
	public ElasticsearchOperations elasticsearchTemplate(
			@Value("${spring.elasticsearch.host:127.0.0.1}") String hosts,
			@Value("${spring.elasticsearch.port:9300}") String ports) {
		TransportClient client = new TransportClient();
		// Hosts and ports are paired by position, so the port list needs at least as many entries
		// as the host list. For example, two hosts with ports "9300,9301" give two addresses,
		// while a host list longer than the port list overruns `hostPorts`. The defaults give one
		// local host on port 9300.
		String[] hostIps = StringUtils.split(hosts, ",");
		String[] hostPorts = StringUtils.split(ports, ",");
		for (int i = 0; i < hostIps.length; i++)
			client.addTransportAddress(new InetSocketTransportAddress(hostIps[i], new Integer(hostPorts[i])));
		// Search results are converted by `MirageResultMapper`, which is built on the same mapping
		// context the converter creates.
		return new ElasticsearchTemplate(client,
				new MirageResultMapper(new MappingElasticsearchConverter(new SimpleElasticsearchMappingContext())
						.getMappingContext()));
	}

	@Bean
	public PasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}

	@Bean
	public TaskScheduler taskScheduler() {
		// The scheduler keeps its default settings, which means a pool of one thread.
		return new ThreadPoolTaskScheduler();
	}

}
