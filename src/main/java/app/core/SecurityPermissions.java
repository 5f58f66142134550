/*
 * Builds a permission name by appending a fixed suffix to the context's package name.
 */
package app.core;

import android.content.Context;

public class SecurityPermissions {
    public static String getFrameworkPermission(Context context) {
        return context.getPackageName() + ".permission.FRAMEWORK_SECURITY";
    }


}
