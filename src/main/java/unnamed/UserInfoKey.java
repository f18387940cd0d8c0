package unnamed;

/** The user data a licence carries. */
public enum UserInfoKey {
	USER_NAME, USER_MAIL, USER_COMPANY
}
