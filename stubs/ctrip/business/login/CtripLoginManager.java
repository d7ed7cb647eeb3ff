// Stand-in for the platform's sign-in service: signed out unless a test calls signIn.
package ctrip.business.login;

public class CtripLoginManager {

    public static boolean isMemberLogin() {
        return !User.userId.isEmpty();
    }

    /** For tests: signs in as the given user; null or "" signs out. */
    public static void signIn(String userId) {
        User.userId = userId == null ? "" : userId;
    }
}
