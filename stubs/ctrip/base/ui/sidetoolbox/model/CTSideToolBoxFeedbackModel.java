// Stand-in for the platform side tool box feedback entry: the feedback form's page, product and questions.
package ctrip.base.ui.sidetoolbox.model;

import ctrip.business.feedback.model.CommonFeedbackModel;

public class CTSideToolBoxFeedbackModel {

    private CommonFeedbackModel feedbackModel;

    public void setFeedbackModel(CommonFeedbackModel feedbackModel) {
        this.feedbackModel = feedbackModel;
    }

    public CommonFeedbackModel getFeedbackModel() {
        return feedbackModel;
    }
}
