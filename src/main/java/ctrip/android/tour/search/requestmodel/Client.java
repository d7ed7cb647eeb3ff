/*
 * Plain serializable holder for the client identity and trace values sent with a search request.
 * It has a getter and setter for each field and a copy method used when a request is duplicated.
 */
package ctrip.android.tour.search.requestmodel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Client implements Serializable {
    private String source;
    private String device;
    private String cip;
    private String uid;
    private String cid;
    private String trace;
    /**
     * Free-form list of key/value maps; copy shares this list rather than duplicating it.
     */
    private List<Map<String, Object>> variables;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCip() {
        return cip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public List<Map<String, Object>> getVariables() {
        return variables;
    }

    public void setVariables(List<Map<String, Object>> variables) {
        this.variables = variables;
    }

    /**
     * Copies every field into a new Client. The strings need no duplication, but variables points
     * at the same list, so edits to its contents show in both objects.
     */
    public Client copy(){
        Client client = new Client();
        client.source = this.source;
        client.device = this.device;
        client.cip = this.cip;
        client.cid = this.cid;
        client.uid = this.uid;
        client.trace = this.trace;
        client.variables = this.variables;

        return client;
    }
}
