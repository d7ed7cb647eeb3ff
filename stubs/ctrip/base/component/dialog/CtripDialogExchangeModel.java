// Stand-in for the platform dialog description: kind and tag, made by its builder.
package ctrip.base.component.dialog;

import java.io.Serializable;

public class CtripDialogExchangeModel implements Serializable {

    private CtripDialogType type;
    private String tag;

    public String getTag() {
        return tag;
    }

    public static class CtripDialogExchangeModelBuilder {
        private final CtripDialogExchangeModel model = new CtripDialogExchangeModel();

        public CtripDialogExchangeModelBuilder(CtripDialogType type, String tag) {
            model.type = type;
            model.tag = tag;
        }

        public CtripDialogExchangeModel creat() {
            return model;
        }
    }
}
