/*
 * Copies the email, display name, photo URL and id of a Google sign-in account into a new
 * UserProfile, leaving each field at the profile's default whenever the account returns null for
 * it.
 */
package app.auth.profile;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleProfileMapper {
	private GoogleSignInAccount account;
	public GoogleProfileMapper(GoogleSignInAccount profile) {
		account=profile;
	}
	public UserProfile toUserProfile(){
		UserProfile profile=new UserProfile();
		GoogleSignInAccount account=this.account;
		String email = account.getEmail();
		String personPhotoUrl = null;
		// The photo URL comes back as a Uri, so it becomes a String only when one is present.
		if (account.getPhotoUrl() != null) {
			personPhotoUrl = account.getPhotoUrl().toString();
		}
		String personName = account.getDisplayName();
		String personGooglePlusId = account.getId();

		if (email != null) {
			profile.setEmail(email);
		}

		if (personName != null) {
			profile.setName(personName);
		}

		if (personPhotoUrl != null) {
			profile.setProfilePic(personPhotoUrl);
		}

		if (personGooglePlusId != null) {
			profile.setId(personGooglePlusId);
		}
		return profile;
	}
}
