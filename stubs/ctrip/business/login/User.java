// Stand-in for the platform's signed-in user: no user until a test signs in through CtripLoginManager.
package ctrip.business.login;

public class User {
    static volatile String userId = "";

    public static String getUserID() {
        return userId;
    }
}
