package common.bean;

/**
 * Bean holding the logged user's data.
 */
public class UserBean implements UserData {

	/**
	 * Stays 0 until set, and UserData reads 0 as nobody logged in, so a bean bound without an id
	 * never counts as logged in.
	 */
	private int userId;
	/**
	 * Login and names stay null until set.
	 */
	private String login;
	private String lastname;
	private String firstname;
	private int level;

	/**
	 * Getter del userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * Setter del userId
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Getter del login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Setter del login
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Getter del lastname
	 */
	public String getLastname() {
		return lastname;
	}

	/**
	 * Setter del lastname
	 */
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	/**
	 * Getter del firstname
	 */
	public String getFirstname() {
		return firstname;
	}

	/**
	 * Setter del firstname
	 */
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	/**
	 * Getter del level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Setter del level
	 */
	public void setLevel(int level) {
		this.level = level;
	}
}
