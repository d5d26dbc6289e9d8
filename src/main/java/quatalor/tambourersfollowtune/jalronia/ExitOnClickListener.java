/*
 * Exits the whole process with status 0 from a dialog button; the single shared instance serves as
 * the listener.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.content.DialogInterface;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {
    public static final ExitOnClickListener INSTANCE = new ExitOnClickListener();

    private ExitOnClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this listener ends the process.
        System.exit(0);
    }
}
