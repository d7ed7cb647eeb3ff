/*
 * Immutable failure value built by TourServerSenderManager and handed to onFailure.
 */
package ctrip.android.tour.business.sender;

/**
 * Why a post failed: the HTTP status of a reply outside 2xx, or -1 when no reply came (network
 * error or timeout), with a message.
 */
public class TourHttpFailure {

    private final int statusCode;
    private final String message;

    public TourHttpFailure(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Appears in the manager's log line, e.g. a 404 gives "TourHttpFailure{404, Not Found}"
        // when the server sends that message.
        return "TourHttpFailure{" + statusCode + ", " + message + "}";
    }
}
