/*
 * Robolectric tests, run at SDK 33, that check the app's manifest, its generated resource table
 * and its layouts load as expected. Every test reads from the single Application Robolectric
 * builds, and the layout test passes each layout through a helper that inflates it and checks the
 * class of each view it looks up by id.
 */
package com.veltetra.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationLoadsFromItsManifest() throws Exception {
        assertEquals("com.veltetra.union", app.getPackageName());
        // The permission must be declared by this package itself, not merely used, so its info
        // names the app's own package.
        assertEquals(app.getPackageName(), app.getPackageManager()
                .getPermissionInfo(Manifest.permission.INTERACT_ACROSS_USERS_FULL, 0).packageName);
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void everyIdInRNamesItsResource() throws Exception {
        Resources resources = app.getResources();
        // Reflection walks each nested class of R, such as R.string, and each of its public
        // fields, so any resource added later is checked too.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // The fields are static, so getInt takes a null receiver.
                int id = field.getInt(null);
                // The id must map back to its own name, e.g. R.string.app_name to
                // "com.veltetra.union:string/app_name".
                assertEquals("com.veltetra.union:" + type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceName(id));
                if (type == R.string.class) {
                    assertFalse(resources.getString(id).isEmpty());
                } else if (type == R.drawable.class) {
                    assertNotNull(resources.getDrawable(id, null));
                }
            }
        }
    }

    @Test
    public void eachLayoutInflatesWithItsViews() {
        assertViews(R.layout.bubble_left, R.id.icon, ImageView.class, R.id.title, TextView.class,
                R.id.subTitle, TextView.class);
        for (int layout : new int[] {R.layout.mo_amap_bubble_left, R.layout.mo_amap_bubble_right}) {
            View root = assertViews(layout, R.id.ll, LinearLayout.class,
                    R.id.mo_amap_textlinearlayout, LinearLayout.class);
            // Checks nesting, not just presence: the text layout's direct parent must be the view
            // with id ll.
            assertSame(root.findViewById(R.id.ll), root.findViewById(R.id.mo_amap_textlinearlayout).getParent());
        }
        assertViews(R.layout.mo_amap_bubble_webview, R.id.mo_amap_bubble_webview, WebView.class);
        assertViews(R.layout.mo_uiselector_main, R.id.imageView, ImageView.class, R.id.textView, TextView.class);
        assertViews(R.layout.uiloading_keyframe_layout, R.id.frameAnimImage, ImageView.class,
                R.id.frameAnimText, TextView.class);
        assertViews(R.layout.webview, R.id.rl, RelativeLayout.class);
    }

    /**
     * Arguments alternate id, then expected class. An id absent from the layout yields null, and
     * getClass then throws, failing the test. The class must match exactly, so a subclass fails.
     */
    private View assertViews(int layout, Object... idsAndClasses) {
        // No parent is given, so the root is returned detached.
        View root = LayoutInflater.from(app).inflate(layout, null);
        for (int i = 0; i < idsAndClasses.length; i += 2) {
            assertEquals(idsAndClasses[i + 1], root.findViewById((Integer) idsAndClasses[i]).getClass());
        }
        return root;
    }
}
