/*
 * Serializable string key and value pair with public fields and no accessors.
 */
package ctrip.android.tour.search.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class KeyValueDto implements Serializable {

    public String key;

    public String value;
}
