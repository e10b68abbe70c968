package app.auth.profile;

import java.io.Serializable;

/**
 * Serializable user data. Every field starts as "", and null is stored only when a setter is
 * passed null. Only name, profilePic, email and id have setters, so the other fields always stay
 * "".
 */
public class UserProfile implements Serializable {
	/**
	 * Changing the field layout without bumping this version can break deserializing stored
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String profilePic = "";
	private String sex = "";
	private String email = "";
	private String id = "";
	private String birthday = "";
	private String location = "";
	private String education = "";
	private String hometown = "";
	private String married = "";
	private String work = "";

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param profilePic the profilePic to set
	 */
	public void setProfilePic(String profilePic) {
		this.profilePic=profilePic;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		// Lists all fields, including the ones that are always empty. The email and profile
		// picture URL are included in the output.
		return ("userName = " + name + " , profilePic =" + profilePic
				+ " ,sex = " + sex + " , emailId = " + email + " , id = " + id
				+ " ,birthday = " + birthday + " ,location = " + location
				+ " , education =" + education + " , hometown =" + hometown
				+ " ,married = " + married + " , work = " + work);
	}
	public UserProfile() {
	}
}
