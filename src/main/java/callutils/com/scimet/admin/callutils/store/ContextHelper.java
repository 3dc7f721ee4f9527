/*
 * Holds no state; its constructor accepts a Context and keeps nothing.
 */
package callutils.com.scimet.admin.callutils.store;

import android.content.Context;

public class ContextHelper {

    public ContextHelper(Context context)
    {
    }
}
