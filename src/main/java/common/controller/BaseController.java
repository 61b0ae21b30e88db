package common.controller;

import common.bean.UserBean;
import common.bean.UserData;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.beans.propertyeditors.CustomNumberEditor;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.multipart.support.ByteArrayMultipartFileEditor;

/**
 * Base class for controllers, giving access to the request, the response,
 * the http session and the logged user data.
 */
public class BaseController {

	private HttpServletRequest request;
	private HttpServletResponse response;
	private UserData userData;

	/** Pattern of the dates bound from requests. */
	private static final String DATE_PATTERN = "dd/MM/yyyy";

	/**
	 * Sets the request and response, with no user data.
	 * 
	 * @param request
	 *            The new request value
	 * @param response
	 *            The new response value
	 */
	public BaseController(HttpServletRequest request,
			HttpServletResponse response) {
		this.request = request;
		this.response = response;
		this.userData = null;
	}

	/**
	 * Crea un una UserBean avente gli stessi dati utente della sessione.
	 */
	protected UserBean createUserBean() {
		UserBean retVal = new UserBean();
		// This assumes a logged user. With no user data in the session or from the constructor,
		// this throws NullPointerException.
		UserData datiUtente = getUserData();
		retVal.setUserId(datiUtente.getUserId());
		retVal.setLogin(datiUtente.getLogin());
		retVal.setLastname(datiUtente.getLastname());
		retVal.setFirstname(datiUtente.getFirstname());
		retVal.setLevel(datiUtente.getLevel());
		return retVal;
	}

	/**
	 * Sets user session dati and the request and response
	 * 
	 * @param request
	 *            The new request value
	 * @param response
	 *            The new response value
	 * @param userData
	 *            The new userData value
	 */
	public BaseController(HttpServletRequest request,
			HttpServletResponse response, UserData userData) {
		this.request = request;
		this.response = response;
		this.userData = userData;
	}

	/**
	 * Setter del request
	 * 
	 * @param request
	 *            The new request value
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * Setter del response
	 * 
	 * @param response
	 *            The new response value
	 */
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Getter del request
	 * 
	 * @return The request value
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * Getter del response
	 * 
	 * @return The response value
	 */
	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * Stores the user data in the http session.
	 * 
	 * @param userData
	 */
	public void setUserData(UserData userData) {
		setSessionAttribute("userData", userData);
	}

	/**
	 * Returns the user data stored in the http session, else the one given to the constructor.
	 * 
	 * @return UserData
	 */
	public UserData getUserData() {
		// The session value wins over the constructor value. setUserData writes only to the
		// session, so this field keeps whatever the constructor was given and is used only while
		// the session holds no user data.
		if (getSessionAttribute("userData") == null)
			return userData;
		return (UserData) getSessionAttribute("userData");
	}

	/**
	 * Test whether a user is logged in.
	 * 
	 * @return true if the session holds user data with a non-zero user id
	 */
	public boolean isUserLogged() {
		// A user id of 0 counts as not logged in, even when user data is present.
		return (getUserData() != null && getUserData().getUserId() != 0);
	}

	/**
	 * Returns the value of the cookie referred by <code>cookieName</code>, if available, null otherwise.
	 */
	public final String getCookie(String cookieName) {
		if (request != null) {
			Cookie[] cookies = request.getCookies();
			// getCookies() returns null when the request carries no cookies
			if (cookies != null) {
				for (int i = 0; i < cookies.length; i++) {
					// The name match ignores case and the first matching cookie wins. cookieName
					// must not be null once the request carries cookies.
					if (cookieName.equalsIgnoreCase(cookies[i].getName())) {
						return cookies[i].getValue();
					}
				}
			}
			return null;
		} else
			return null;
	}

	/**
	 * Returns the specified attribute stored in the http session.
	 */
	protected final Object getSessionAttribute(String name) {
		// getSession() with no argument creates a session when none exists, so even a read starts
		// one. The request must not be null here.
		return request.getSession().getAttribute(name);
	}

	/**
	 * Stores the specified attribute into the http session.
	 */
	protected final void setSessionAttribute(String objectName, Object obj) {
		request.getSession().setAttribute(objectName, obj);
	}

	/**
	 * Test se una stringa è vuota.
	 * 
	 * @param str
	 *            La strnga da testare
	 * @return True se la stringa è vuota, false se ha almeno un carattere
	 */
	protected boolean isEmpty(String str) {
		// A string of only whitespace counts as empty.
		if (str == null || str.trim().isEmpty())
			return true;
		else
			return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// SPRING METHODS
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * INIT BINDER METHOD
	 */
	@InitBinder
	public void binder(WebDataBinder binder) {
		// Each binder gets its own SimpleDateFormat, since that class is not thread-safe. With
		// allowEmpty set to true, an empty field binds as null. The format is lenient, so
		// 32/01/2020 binds as 01/02/2020.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat(DATE_PATTERN), true));
		// Lets an uploaded multipart file bind to a byte[] property.
		binder.registerCustomEditor(byte[].class, new ByteArrayMultipartFileEditor());
		// An empty field binds as a null Integer instead of failing conversion.
		binder.registerCustomEditor(Integer.class, new CustomNumberEditor(Integer.class, true));
	}

	/**
	 * Hook that subclasses override to check the bound target; does nothing here.
	 */
	protected void onBindAndValidate(HttpServletRequest request, Object target,
			BindException errors) throws Exception {
	}

	/**
	 * Binder initialization for the current request: registers the date editor.
	 * 
	 * @param request
	 *            current HTTP request
	 * @param binder
	 *            new binder instance
	 * @exception Exception
	 *                in case of invalid state or arguments
	 * @see ServletRequestDataBinder#bind
	 */
	protected void initBinder(HttpServletRequest request,
			ServletRequestDataBinder binder) throws Exception {
		binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat(DATE_PATTERN), true));
	}
}
