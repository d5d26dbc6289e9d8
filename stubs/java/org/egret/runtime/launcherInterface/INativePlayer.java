/*
 * Stand-in for the Egret native runtime's org.egret.runtime.launcherInterface.INativePlayer
 * (outside engine, not served by any registry): only the callback type of the external
 * interfaces that GameLauncher registers.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    // A native function the game's JavaScript calls by name through the external interface.
    interface INativeInterface {
        void callback(String message);
    }
}
