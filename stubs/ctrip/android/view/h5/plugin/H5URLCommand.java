// Stand-in for the H5 container's JS command: a JSON text whose fields are the arguments, with an optional callback tag.
package ctrip.android.view.h5.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class H5URLCommand {
    private JSONObject arguments;

    public H5URLCommand(String command) {
        try {
            arguments = new JSONObject(command);
        } catch (JSONException | NullPointerException e) {
            arguments = new JSONObject();
        }
    }

    public JSONObject getArgumentsDict() {
        return arguments;
    }

    public String getCallbackTagName() {
        return arguments.optString("callback_tagname", "");
    }
}
