package write.alltext.onphoto;

import android.app.Application;

/**
 * The application; screens set isAppVisible before leaving for the camera or the gallery.
 */
public class AppController extends Application {

    private static AppController instance;

    public boolean isAppVisible;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
