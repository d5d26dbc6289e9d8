/*
 * When a Timer runs it, this task tells its GameLauncher owner to make the login control visible.
 */
package quatalor.tambourersfollowtune.jalronia;

import java.util.TimerTask;

public class ShowLoginButtonTask extends TimerTask {
    public final GameLauncher owner;

    public ShowLoginButtonTask(GameLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setLoginVisibleOnUi(true);
    }
}
