// Stand-in for Facebook's Profile: the signed-in account's profile, or null.
package com.facebook;

public final class Profile {

    private static Profile currentProfile;
    public final String id;
    public final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
