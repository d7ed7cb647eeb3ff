// Stand-in for the platform side tool box settings: business type, owner page, style and the entries to show.
package ctrip.base.ui.sidetoolbox;

import android.app.Activity;

import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxCustomerServiceModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxFeedbackModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;

public class CTSideToolBoxConfig {

    String bizType;
    Activity ownerActivity;
    CTSideToolBoxStyleType styleType = CTSideToolBoxStyleType.CTSideToolBoxBlack;
    CTSideToolBoxShareModel shareConfig;
    CTSideToolBoxFeedbackModel feedbackConfig;
    CTSideToolBoxCustomerServiceModel customerServiceConfig;

    public static class Builder {
        private final CTSideToolBoxConfig config = new CTSideToolBoxConfig();

        public Builder setBizType(String bizType) { config.bizType = bizType; return this; }
        public Builder setOwnerActivity(Activity activity) { config.ownerActivity = activity; return this; }
        public Builder setStyleType(CTSideToolBoxStyleType styleType) { config.styleType = styleType; return this; }
        public Builder setShareConfig(CTSideToolBoxShareModel share) { config.shareConfig = share; return this; }
        public Builder setFeedbackConfig(CTSideToolBoxFeedbackModel feedback) { config.feedbackConfig = feedback; return this; }
        public Builder setCustomerServiceConfig(CTSideToolBoxCustomerServiceModel service) { config.customerServiceConfig = service; return this; }

        public CTSideToolBoxConfig build() {
            return config;
        }
    }
}
