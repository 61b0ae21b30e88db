/*
 * Tests BaseController's helpers on a Spring mock request and a controller built over it with a
 * null response: cookie lookup, the blank-string check, login state kept through setUserData, and
 * the binder editors for day-first dates, empty numbers and uploaded files. JUnit 4 makes a new
 * test instance for each test method, so every test starts with an empty request and session.
 */
package common.controller;

import static org.junit.Assert.*;

import common.bean.UserBean;

import java.beans.PropertyEditor;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.beans.TypeMismatchException;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.WebDataBinder;

public class BaseControllerTest {

	private final MockHttpServletRequest request = new MockHttpServletRequest();
	private final BaseController controller = new BaseController(request, null);
	/**
	 * GregorianCalendar months are zero-based, so 11 is December; this must equal what the binder
	 * parses from "25/12/2020", at midnight in the default time zone.
	 */
	private final Date christmas = new GregorianCalendar(2020, 11, 25).getTime();

	/** A form object with a date property. */
	public static class Form {
		private Date day;

		/**
		 * Getter del day
		 */
		public Date getDay() {
			return day;
		}

		/**
		 * Setter del day
		 */
		public void setDay(Date day) {
			this.day = day;
		}
	}

	/**
	 * A user with the given id.
	 */
	private UserBean user(int userId) {
		UserBean retVal = new UserBean();
		retVal.setUserId(userId);
		retVal.setLogin("mrossi");
		retVal.setLastname("Rossi");
		retVal.setFirstname("Mario");
		retVal.setLevel(3);
		return retVal;
	}

	/**
	 * Cookies are found whatever the case of their name.
	 */
	@Test
	public void getCookieIgnoresCaseAndGivesNullWhenAbsent() {
		// With no cookies set on the request, the lookup gives null.
		assertNull(controller.getCookie("lang"));
		request.setCookies(new Cookie("Lang", "it"));
		// The cookie is stored as "Lang" and asked for as "LANG", so the name match must ignore
		// case.
		assertEquals("it", controller.getCookie("LANG"));
		assertNull(controller.getCookie("theme"));
	}

	/**
	 * Null and blank strings are empty.
	 */
	@Test
	public void isEmpty() {
		assertTrue(controller.isEmpty(null));
		// Text made only of a space and a tab counts as empty.
		assertTrue(controller.isEmpty(" \t"));
		assertFalse(controller.isEmpty("a"));
	}

	/**
	 * The session user, else the constructor's, is logged only with a non-zero id.
	 */
	@Test
	public void userLoggedOnlyWithNonZeroIdInSession() {
		assertFalse(controller.isUserLogged());
		// A user with id 0 is stored but still counts as not logged.
		controller.setUserData(user(0));
		assertFalse(controller.isUserLogged());
		UserBean user = user(7);
		controller.setUserData(user);
		assertTrue(controller.isUserLogged());
		UserBean bean = controller.createUserBean();
		// createUserBean must give a new bean, not the stored one, with every field copied.
		assertNotSame(user, bean);
		assertEquals(7, bean.getUserId());
		assertEquals("mrossi", bean.getLogin());
		assertEquals("Rossi", bean.getLastname());
		assertEquals("Mario", bean.getFirstname());
		assertEquals(3, bean.getLevel());
		// A fresh request has no session user, so the user passed to the constructor is used.
		BaseController given = new BaseController(new MockHttpServletRequest(), null, user(5));
		assertEquals(5, given.createUserBean().getUserId());
	}

	/**
	 * binder converts dates, empty numbers and uploaded files.
	 */
	@Test
	public void binderRegistersDateNumberAndFileEditors() {
		// A null target is enough, since only conversion is tested.
		WebDataBinder binder = new WebDataBinder(null);
		controller.binder(binder);
		assertEquals(christmas, binder.convertIfNecessary("25/12/2020", Date.class));
		// Empty text converts to a null date rather than failing.
		assertNull(binder.convertIfNecessary("", Date.class));
		PropertyEditor numberEditor = binder.findCustomEditor(Integer.class, null);
		// The number editor is found with a null property path, so it covers every Integer
		// property; empty text must give null.
		numberEditor.setAsText("");
		assertNull(numberEditor.getValue());
		byte[] bytes = { 1, 2, 3 };
		assertArrayEquals(bytes, binder.convertIfNecessary(new MockMultipartFile("file", bytes), byte[].class));
		try {
			// Unparseable text must raise TypeMismatchException; reaching the empty catch is the
			// pass.
			binder.convertIfNecessary("not a date", Date.class);
			fail();
		} catch (TypeMismatchException e) {
		}
	}

	/**
	 * initBinder binds a request date into a form.
	 */
	@Test
	public void initBinderBindsRequestDate() throws Exception {
		Form form = new Form();
		ServletRequestDataBinder binder = new ServletRequestDataBinder(form);
		request.addParameter("day", "25/12/2020");
		// initBinder has to run before bind, or the "day" parameter would not go through the date
		// editor.
		controller.initBinder(request, binder);
		binder.bind(request);
		assertEquals(christmas, form.getDay());
	}
}
