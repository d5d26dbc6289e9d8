package quatalor.tambourersfollowtune.jalronia;

import java.util.TimerTask;

public class PeriodicTask extends TimerTask {
    public final GameLauncher owner;

    public PeriodicTask(GameLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setLoginVisibleOnUi(true);
    }
}
