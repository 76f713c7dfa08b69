/*
 * Static helpers that each make one direct Android framework call, either a constructor or a
 * member access, and return its result unchanged. No state is kept between calls, so any method
 * may be called alone and in any order; noOp does nothing.
 */
package androidx.tracing;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.sharetarget.ChooserTargetServiceCompat;

import java.util.Map;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Creates a new media notification style on every call; nothing is cached or reused.
     */
    public static /* synthetic */ Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * The service must be non-null, or the call throws a NullPointerException.
     */
    public static /* synthetic */ Context m(ChooserTargetServiceCompat chooserTargetServiceCompat) {
        return chooserTargetServiceCompat.getApplicationContext();
    }

    public static /* synthetic */ MediaSessionManager.RemoteUserInfo m(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * All five arguments go straight to the platform constructor; the score is not checked or
     * clamped here.
     */
    public static /* synthetic */ ChooserTarget m(CharSequence title, Icon icon, float score, ComponentName componentName, Bundle intentExtras) {
        return new ChooserTarget(title, icon, score, componentName, intentExtras);
    }

    public static /* synthetic */ WindowInsets m(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static /* synthetic */ void noOp() {
    }

    /**
     * Stores the caller's array reference rather than a copy and replaces any earlier value;
     * passing null sets the field to null.
     */
    public static /* synthetic */ void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
