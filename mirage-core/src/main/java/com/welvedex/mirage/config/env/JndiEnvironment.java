/*
 * Looks up a `DataSource` in JNDI under the name given by `spring.datasource.name`, which has no
 * default, so the property must be set.
 */
package com.welvedex.mirage.config.env;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.jndi.JndiObjectFactoryBean;

public class JndiEnvironment {

	@Value("${spring.datasource.name}")
	private String name;

	@Bean
	public DataSource dataSource() throws IllegalArgumentException, NamingException {
		JndiObjectFactoryBean jndiObjectFactoryBean = new JndiObjectFactoryBean();
		jndiObjectFactoryBean.setJndiName(name);
		// The JNDI lookup runs here; if this call were skipped, `getObject` would have nothing to
		// return.
		jndiObjectFactoryBean.afterPropertiesSet();
		return (DataSource) jndiObjectFactoryBean.getObject();
	}

}
