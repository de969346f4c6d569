/*
 * Stand-in for AppCompatUtil's native overlay-permission query (libchecks.so), which can't be had:
 * answers from the platform setting.
 */
package standin.caldefen;

import android.content.Context;
import android.provider.Settings;

import com.caldefen.android.internal.vguard.util.AppCompatUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppCompatUtil.class)
public class ShadowAppCompatUtil {

    @Implementation
    protected boolean drawingOverOtherAppsStatus(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
