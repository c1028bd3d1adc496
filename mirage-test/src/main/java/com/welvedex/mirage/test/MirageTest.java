/*
 * Base for Spring integration tests that run each test in a transaction. It lets a test expect a
 * failure by error code through JUnit's ExpectedException rule, and lets subclasses flush pending
 * Hibernate changes mid-test.
 */
package com.welvedex.mirage.test;

import com.welvedex.mirage.context.MirageException;

import javax.persistence.PersistenceContext;

import org.hamcrest.CoreMatchers;
import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;
import org.hibernate.jpa.HibernateEntityManager;
import org.junit.Rule;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.RedisSystemException;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@Transactional
public class MirageTest {

	@PersistenceContext
	private HibernateEntityManager entityManager;
	
	protected Logger logger = LoggerFactory.getLogger(getClass());

	@Rule
	public ExpectedException expectedException = ExpectedException.none();

	/**
	 * Call this before the statement that should fail; the test then passes only if a
	 * RuntimeException carrying exactly this code is thrown.
	 */
	public void expectErrorCode(String errorCode) {
		expectedException.expect(withErrorCode(errorCode));
	}

	private Matcher<?> withErrorCode(final String errorCode) {
		return CoreMatchers.allOf(CoreMatchers.instanceOf(RuntimeException.class), new TypeSafeMatcher<RuntimeException>() {

			@Override
			public boolean matchesSafely(RuntimeException item) {
				String code = null;
				// Redis wraps the original MirageException as its cause
				if (item instanceof RedisSystemException) {
					// The cause is cast without a check, so a Redis failure is taken to wrap a
					// MirageException.
					code = ((MirageException) item.getCause()).getCode();
				} else if (item instanceof MirageException) {
					code = ((MirageException) item).getCode();
				}

				// Any other exception leaves code null, which never equals the expected code.
				return errorCode.equals(code);
			}

			public void describeTo(Description description) {
				description.appendText("exception with error code[" + errorCode + "]");
			}
		});
	}

	/**
	 * Sends queued SQL to the database now, so database errors show up at this point in the test.
	 */
	protected void flush() {
		entityManager.getSession().flush();
	}
}
