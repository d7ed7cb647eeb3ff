// Stand-in for the app's application object: the running Application, as the platform type the code asks for.
package ctrip.base.component;

import android.app.Application;

public class CtripBaseApplication extends Application {

    private static CtripBaseApplication instance;

    /**
     * The running application when it is a CtripBaseApplication; otherwise one made lazily on the
     * running application's context (made again when that application changes).
     */
    public static synchronized CtripBaseApplication getInstance() {
        Application app = currentApplication();
        if (app instanceof CtripBaseApplication) {
            instance = (CtripBaseApplication) app;
        } else if (instance == null || instance.getBaseContext() != app) {
            instance = new CtripBaseApplication();
            instance.attachBaseContext(app);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
