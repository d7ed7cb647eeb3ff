// Stand-in for the platform side tool box share entry: the action the share entry calls.
package ctrip.base.ui.sidetoolbox.model;

public class CTSideToolBoxShareModel {

    public interface Callback {
        void onResult();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
