/*
 * Base for controller tests: before each test, sets up Mockito annotations on the subclass and
 * wraps the controller it supplies in a standalone MockMvc.
 */
package com.welvedex.mirage.test;

import org.junit.Before;
import org.mockito.MockitoAnnotations;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

public abstract class MirageControllerTest {

	protected MockMvc mockMvc;

	@Before
	public void setup() {
		MockitoAnnotations.initMocks(this);
		// Mocks are set up first, so the controller returned here already holds its injected
		// mocks.
		this.mockMvc = MockMvcBuilders.standaloneSetup(getController()).build();
	}
	
	protected abstract Object getController();
}
