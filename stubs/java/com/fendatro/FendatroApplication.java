package com.fendatro;

import android.app.Application;

/**
 * Stand-in for the fendatro channel SDK's Application (outside SDK, not in the tree): the parent
 * of XXApplication. The channel's own start-up work is absent, so it is a plain Application.
 */
public class FendatroApplication extends Application {
}
