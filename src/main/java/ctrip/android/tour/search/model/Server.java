/*
 * Serializable holder for a version string and three lists of string-keyed maps (poiPath,
 * variables, traces), exposed through plain getters and setters with no validation or copying.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Server implements Serializable {
	private String version;
	/**
	 * Each element is an untyped Map<String, Object>, so callers must cast the values they read;
	 * each list stays null until its setter is called.
	 */
	private List<Map<String, Object>> poiPath;

    private List<Map<String, Object>> variables;

    private List<Map<String, Object>> traces;

    public String getVersion() {
	    return version;
    }

    public void setVersion(String version) {
	    this.version = version;
    }

    public List<Map<String, Object>> getPoiPath() {
	    return poiPath;
    }

    public void setPoiPath(List<Map<String, Object>> poiPath) {
	    this.poiPath = poiPath;
    }

    public List<Map<String, Object>> getVariables() {
	    return variables;
    }

    public void setVariables(List<Map<String, Object>> variables) {
	    this.variables = variables;
    }

    public List<Map<String, Object>> getTraces() {
	    return traces;
    }

    public void setTraces(List<Map<String, Object>> traces) {
	    this.traces = traces;
    }
}
