/*
 * Boots a Mirage application with a JNDI data source, Redis cache settings, an extra message
 * basename and a GreenMail SMTP server. It then checks mail sending, Redis caching with expiry,
 * the JNDI lookup, message resolution and failing property reads. The data source is bound into a
 * mock JNDI context before the Spring context loads, and each test works through the injected
 * beans.
 */
package com.welvedex.mirage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.welvedex.mirage.config.env.JndiEnvironment;
import com.welvedex.mirage.config.support.RedisCacheManagerConfig;
import com.welvedex.mirage.context.MirageApplication;
import com.welvedex.mirage.context.MirageException;
import com.welvedex.mirage.context.MirageMessageSourceRegistration;
import com.welvedex.mirage.utils.EmailSender;
import com.welvedex.mirage.utils.MirageUtils;

import java.util.Collections;
import java.util.Map;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.stereotype.Component;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(classes = MirageCoreTest.Application.class)
public class MirageCoreTest {

	/**
	 * Built once at class load, so the very same object can be bound into JNDI and then compared
	 * by identity in takesDataSourceFromJndi.
	 */
	private static final DataSource JNDI_DATA_SOURCE = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).build();

	@MirageApplication
	static class Application {
	}

	@Configuration
	static class JndiConfig extends JndiEnvironment {
	}

	@Configuration
	static class CacheConfig extends RedisCacheManagerConfig {
		@Override
		protected void addExpires(Map<String, Long> expires) {
			// Entries in the mirage cache get a 60-second expiry, which cachesIntoRedisWithExpiry
			// checks as a remaining time from 1 to 60.
			expires.put("mirage", 60L);
		}
	}

	@Component
	static class TestMessages implements MirageMessageSourceRegistration {
		/**
		 * Adds the test_messages basename so its codes resolve alongside the built-in ones.
		 */
		public String getBasename() {
			return "test_messages";
		}
	}

	/**
	 * The rule starts a fresh SMTP server around each test, so the received messages are only
	 * those sent by that test.
	 */
	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	@Autowired
	private EmailSender emailSender;

	@Autowired
	private CacheManager cacheManager;

	@Autowired
	private RedisTemplate<Object, Object> redisTemplate;

	@Autowired
	private DataSource dataSource;

	@BeforeClass
	public static void bindDataSource() throws Exception {
		// Runs before the runner loads the Spring context, so the JNDI environment finds the data
		// source under this name.
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/mirage", JNDI_DATA_SOURCE);
	}

	@Test
	public void sendsPlainAndVelocityMail() throws Exception {
		emailSender.send("plain", "content", "to@localhost");
		emailSender.send("velocity", "welcome", Collections.<String, Object> singletonMap("name", "Mirage"),
				"to@localhost");
		// Messages arrive in send order: the plain one first, with sender name Mirage, then the
		// Velocity one, rendered as HTML with name=Mirage.
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(2, messages.length);
		assertEquals("Mirage", ((InternetAddress) messages[0].getFrom()[0]).getPersonal());
		assertEquals("content", ((String) messages[0].getContent()).trim());
		assertTrue(messages[0].getContentType().startsWith("text/plain"));
		assertEquals("<b>Hello Mirage</b>", ((String) messages[1].getContent()).trim());
		assertTrue(messages[1].getContentType().startsWith("text/html"));
	}

	@Test
	public void cachesIntoRedisWithExpiry() {
		cacheManager.getCache("mirage").put("key", "value");
		// The cache stores the bare key, so the same value can be read straight through
		// RedisTemplate.
		assertEquals("value", redisTemplate.opsForValue().get("key"));
		long expire = redisTemplate.getExpire("key");
		assertTrue(expire > 0 && expire <= 60);
	}

	@Test
	public void takesDataSourceFromJndi() {
		assertSame(JNDI_DATA_SOURCE, dataSource);
	}

	@Test
	public void buildsMessagesFromMirageAndRegisteredBasenames() {
		assertEquals("用户名不能为空", MirageUtils.getMessage("100001"));
		// The argument is formatted into the text resolved for code 000002, so the expected
		// errorMessage contains it.
		Map<String, Object> result = MirageUtils.buildFailResult(new MirageException("000002", "用户名"));
		assertEquals("fail", result.get("result"));
		assertEquals("000002", result.get("errorCode"));
		assertEquals("用户名已存在", result.get("errorMessage"));
	}

	@Test
	public void failsToReadMissingProperty() {
		// getValue must throw MirageException with code 000001; reaching the AssertionError means
		// no exception was thrown.
		try {
			MirageUtils.getValue(new Object(), "missing");
		} catch (MirageException e) {
			assertEquals("000001", e.getCode());
			return;
		}
		throw new AssertionError();
	}

}
