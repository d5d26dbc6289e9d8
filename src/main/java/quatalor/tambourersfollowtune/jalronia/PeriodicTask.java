package quatalor.tambourersfollowtune.jalronia;

import java.util.TimerTask;

public class PeriodicTask extends TimerTask {
    public final tambalasdeceive owner;

    public PeriodicTask(tambalasdeceive owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.quatalor(true);
    }
}
