/*
 * Cancel listener that ends the process with status 0; SdkFactory attaches its single instance to
 * the dialog shown when the login check gets no answer.
 */
package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

import android.content.DialogInterface;

public final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    public final static ExitOnCancelListener INSTANCE = new ExitOnCancelListener();

    private ExitOnCancelListener(){}

    @Override
    public final void onCancel(DialogInterface dialog) {
        System.exit(0);
    }
}
