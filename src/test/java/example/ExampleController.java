package example;

import common.bean.UserBean;
import common.controller.BaseController;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Example controller on BaseController, hosted by embedded Tomcat on port 8080:
 * <code>mvn -q test-compile exec:java</code>
 */
@Controller
public class ExampleController extends BaseController {

	/**
	 * Spring hands in proxies that reach the current request and response.
	 */
	public ExampleController(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * Stores the user bound from the form fields in the session.
	 */
	@PostMapping("/login")
	@ResponseBody
	public String login(UserBean user) {
		// A form posted without userId binds 0, so the user is stored but isUserLogged stays
		// false.
		if (isEmpty(user.getLogin()))
			return "login is empty";
		setUserData(user);
		return "logged in: " + user.getFirstname() + " " + user.getLastname();
	}

	/**
	 * Answers the logged user's data.
	 */
	@GetMapping("/user")
	@ResponseBody
	public String user() {
		// Checked first so createUserBean is read only when a user with a non-zero id is in the
		// session.
		if (!isUserLogged())
			return "nobody logged";
		UserBean user = createUserBean();
		return user.getUserId() + " " + user.getLogin() + " " + user.getFirstname() + " "
				+ user.getLastname() + " " + user.getLevel();
	}

	/**
	 * Answers the value of the cookie named <code>name</code>.
	 */
	@GetMapping("/cookie")
	@ResponseBody
	public String cookie(@RequestParam("name") String name) {
		// Names match whatever their case; null when no cookie matches.
		return getCookie(name);
	}

	/**
	 * Answers a day bound through the inherited date editor.
	 */
	@GetMapping("/day")
	@ResponseBody
	public String day(@RequestParam("day") Date day) {
		// For example, ?day=25/12/2020 answers 2020-12-25.
		return new SimpleDateFormat("yyyy-MM-dd").format(day);
	}

	/**
	 * Starts Tomcat with Spring's DispatcherServlet over this controller.
	 */
	public static void main(String[] args) throws Exception {
		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		context.register(ExampleController.class);
		Tomcat tomcat = new Tomcat();
		tomcat.setPort(8080);
		// Creates the default connector on the port set above; without it nothing listens.
		tomcat.getConnector();
		// Context path "" serves at the root; the null base directory means no static files.
		Context root = tomcat.addContext("", null);
		// Load on startup makes the dispatcher and Spring context start with Tomcat rather than on
		// the first request.
		Tomcat.addServlet(root, "dispatcher", new DispatcherServlet(context)).setLoadOnStartup(1);
		root.addServletMappingDecoded("/", "dispatcher");
		tomcat.start();
		// Blocks the main thread so the JVM keeps serving until the server stops.
		tomcat.getServer().await();
	}
}
