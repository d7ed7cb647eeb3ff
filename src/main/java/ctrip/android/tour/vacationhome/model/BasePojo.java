package ctrip.android.tour.vacationhome.model;

import java.io.Serializable;

/**
 * Base of the vacation-home reply models, so they can be cached and handed on in a Bundle.
 */
public class BasePojo implements Serializable {
}
