package ctrip.android.tour.business.component;

import java.io.Serializable;

/**
 * Base of the tour reply models, so they can be cached and handed on in a Bundle.
 */
public class BasePojo implements Serializable {
}
