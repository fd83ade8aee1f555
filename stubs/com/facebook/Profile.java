// Stand-in for Facebook SDK's Profile: present while a user is logged in.
package com.facebook;

/**
 * Holds no id, name or picture, unlike the Facebook SDK's Profile.
 */
public class Profile {
    private static Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
