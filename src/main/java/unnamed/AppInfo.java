package unnamed;

import Midlet.ApplicationMidlet;

public final class AppInfo {

	public static String websiteUrl = "www.gamestudio.example";

	public static String storeId;
	public static String appId;

	// Privacy Policy Link
	public static String privacyPolicyUrl;

	static {
		int[] offsets = { 0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76 };
		storeId = ApplicationMidlet.isStoreOvi;
		appId = ApplicationMidlet.App_ID;
		privacyPolicyUrl = "http://www.gamestudio.example/privacy-policy.html";
	}
}
