package in.android.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for code that has none at hand (Webservice.createFolders).
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
