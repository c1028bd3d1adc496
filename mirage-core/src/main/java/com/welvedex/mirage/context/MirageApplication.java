/*
 * Marks an application class with one meta-annotation. The class becomes a configuration class
 * whose own package is component-scanned, with scheduling, transaction management and
 * configuration properties enabled. JPA repositories are created through
 * `MirageRepositoryFactoryBean`.
 */
package com.welvedex.mirage.context;

import com.welvedex.mirage.repository.MirageRepositoryFactoryBean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.elasticsearch.ElasticsearchAutoConfiguration;
import org.springframework.boot.autoconfigure.elasticsearch.ElasticsearchDataAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
@Configuration
@ComponentScan
@EnableScheduling
@EnableAutoConfiguration(exclude = { ElasticsearchAutoConfiguration.class, ElasticsearchDataAutoConfiguration.class })
@EnableTransactionManagement
@EnableConfigurationProperties
@EnableJpaRepositories(repositoryFactoryBeanClass = MirageRepositoryFactoryBean.class)
public @interface MirageApplication {

}
