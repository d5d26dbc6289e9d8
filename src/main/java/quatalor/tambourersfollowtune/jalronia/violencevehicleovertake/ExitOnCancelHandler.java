/*
 * Cancel listener that ends the process with status 0; SdkFactory attaches its single instance to
 * the dialog shown for a non-zero server code.
 */
package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

import android.content.DialogInterface;

public final class ExitOnCancelHandler implements DialogInterface.OnCancelListener {
    public final static ExitOnCancelHandler INSTANCE = new ExitOnCancelHandler();

    private ExitOnCancelHandler(){}

    @Override
    public final void onCancel(DialogInterface dialog) {
        System.exit(0);
    }
}
