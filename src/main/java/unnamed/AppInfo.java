/*
 * Holds app-wide strings: a website address, store and app identifiers copied from
 * ApplicationMidlet at class load, and a privacy-policy address.
 */
package unnamed;

import Midlet.ApplicationMidlet;

public final class AppInfo {

	public static String websiteUrl = "www.gamestudio.example";

	public static String storeId;
	public static String appId;

	// Privacy Policy Link
	public static String privacyPolicyUrl;

	static {
		storeId = ApplicationMidlet.isStoreOvi;
		appId = ApplicationMidlet.App_ID;
		privacyPolicyUrl = "http://www.gamestudio.example/privacy-policy.html";
	}
}
