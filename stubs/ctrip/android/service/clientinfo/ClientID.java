// Stand-in for the platform's client id: a random 20-digit id made once per process.
package ctrip.android.service.clientinfo;

import java.security.SecureRandom;

public class ClientID {
    private static String clientId;

    public static synchronized String getClientID() {
        if (clientId == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            sb.append(1 + random.nextInt(9));
            while (sb.length() < 20) {
                sb.append(random.nextInt(10));
            }
            clientId = sb.toString();
        }
        return clientId;
    }
}
