package com.qualevel.game;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StandIns;

/**
 * The start: does the host's part for one run of the app. Starts the stand-ins, launches
 * LaunchActivity with its permissions granted, starts each activity the app asks for, idles the
 * loopers and prints each screen, dialog and toast reached. As the person at the screen it agrees
 * to the agreement, taps the game's login button and logs in with an account made beforehand,
 * until the login check passes and the game screen shows. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String ACCOUNT = "player01", PASSWORD = "secret01";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();
    private int toasts;
    private boolean loggedIn;
    private long loginTapped;
    private final int loginText = app.getResources().getIdentifier("login", "string", app.getPackageName());

    @Test
    public void start() throws Exception {
        StandInServer server = StandIns.start();
        StandIns.post("/mpsw/index.php", "do=reg&uname=" + ACCOUNT + "&pwd=" + PASSWORD);
        launch(new Intent(Intent.ACTION_MAIN).setClassName(app, "com.qualevel.game.LaunchActivity"));
        long end = System.currentTimeMillis() + 180_000;
        for (int after = 0; after < 10 && !activities.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
            follow();
            if (!activities.isEmpty()) {
                show();
                act();
            }
            after += server.loginChecks.isEmpty() ? 0 : 1;
        }
        StandIns.stop();
        assertFalse("the game screen was not reached", server.loginChecks.isEmpty());
        System.out.println("game screen shows, login checked for " + server.loginChecks);
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.add(Robolectric.buildActivity(screen, intent).setup());
    }

    /** Starts the activities the app asked for and ends those it finished. */
    private void follow() throws ClassNotFoundException {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            } else {
                System.out.println("opens outside the app: " + next.getAction() + " " + next.getData());
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                activities.remove(c);
            }
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.add(d);
            }
        }
        return shown;
    }

    private void show() {
        print("screen " + top().getClass().getSimpleName() + ": " + texts(top().getWindow().getDecorView()));
        for (Dialog d : dialogs()) {
            print("dialog " + d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(String line) {
        if (seen.add(line)) {
            System.out.println(line);
        }
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The person's taps: agree, log in with the account, or tap the game's login button. */
    private void act() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        View agree = find(roots, "xinxin_agreement_tv_agree");
        View account = find(roots, "xinxin_account_login_account");
        if (agree != null) {
            System.out.println("person: agrees");
            agree.performClick();
        } else if (account != null && !loggedIn) {
            loggedIn = true;
            System.out.println("person: logs in as " + ACCOUNT);
            ((TextView) account).setText(ACCOUNT);
            ((TextView) find(roots, "xinxin_account_login_password")).setText(PASSWORD);
            find(roots, "xinxin_btn_login_account").performClick();
        } else if (roots.isEmpty() && System.currentTimeMillis() - loginTapped > 5000 && loginText != 0) {
            Button login = button(top().getWindow().getDecorView(), app.getString(loginText));
            if (login != null) {
                loginTapped = System.currentTimeMillis();
                System.out.println("person: taps " + login.getText());
                login.performClick();
            }
        }
    }

    private View find(List<View> roots, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : roots) {
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
