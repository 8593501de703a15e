/*
 * Finds the launcher activity named in the manifest through the package manager's launch intent,
 * loads that class by name and runs it through setup. It then prints the title and the URL last
 * loaded in its WebView. It asserts nothing, so it fails only when an exception is thrown.
 */
package org.obbenor.lectureFulfulde.actLecture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Demarrage : Robolectric tient lieu de telephone ; on lance l'activite de lancement du manifeste
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void demarre() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        // `asSubclass` throws `ClassCastException` if the launcher component is not an `Activity`.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity act = Robolectric.buildActivity(cls, intent).setup().get();
        WebView web = act.findViewById(R.id.monweb);
        System.out.println(act.getTitle() + " : " + shadowOf(web).getLastLoadedUrl());
    }
}
