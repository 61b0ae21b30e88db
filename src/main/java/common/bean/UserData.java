package common.bean;

/**
 * The logged user's data, as the http session holds it.
 */
public interface UserData {

	/**
	 * @return The user id, 0 when no user is logged
	 */
	int getUserId();

	/**
	 * @return The login value
	 */
	String getLogin();

	/**
	 * @return The lastname value
	 */
	String getLastname();

	/**
	 * @return The firstname value
	 */
	String getFirstname();

	/**
	 * @return The level value
	 */
	int getLevel();
}
