// Stand-in for the platform's feedback model: the page, source, product type and questions a feedback form shows.
package ctrip.business.feedback.model;

import java.util.LinkedHashMap;

public class CommonFeedbackModel {
    public String pageId;
    public int source;
    public int productType;
    /** Question code to preset answer, in display order. */
    public LinkedHashMap<Integer, String> questions;
}
