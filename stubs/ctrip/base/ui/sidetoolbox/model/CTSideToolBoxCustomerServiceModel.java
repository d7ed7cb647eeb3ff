// Stand-in for the platform side tool box customer-service entry: the URL it opens.
package ctrip.base.ui.sidetoolbox.model;

public class CTSideToolBoxCustomerServiceModel {

    private String jumpUrl;

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
