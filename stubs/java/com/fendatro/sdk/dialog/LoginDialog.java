package com.fendatro.sdk.dialog;

import android.app.DialogFragment;

/**
 * Stand-in for the fendatro channel SDK's login dialog (outside SDK, not in the tree). The
 * channel's sign-in screen is absent, so it signs no one in.
 */
public class LoginDialog extends DialogFragment {
}
