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
import android.widget.CheckBox;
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
 * loopers and prints each screen, dialog and toast reached. As the person at the screen it taps
 * the game's login button, agrees to the agreement and registers with the account the SDK offers,
 * until the login check passes and the game screen shows. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();
    private int toasts;
    private long tapped;
    private final int loginText = app.getResources().getIdentifier("login", "string", app.getPackageName());

    @Test
    public void start() throws Exception {
        StandInServer server = StandIns.start();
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
        show();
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
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("toast: " + (text != null ? text : texts(ShadowToast.getLatestToast().getView())));
        }
    }

    private void print(String line) {
        if (seen.add(line)) {
            System.out.println(line);
        }
    }

    /** The texts a person sees, and the kind of each other view (game view, image, progress bar). */
    private static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        if (!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0) {
            return "<" + v.getClass().getSimpleName() + "> ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * The person's taps, one every few seconds: agree to the agreement, register with the account
     * the SDK offers (from the account view through its register link), or tap the game's login
     * button when no dialog is up.
     */
    private void act() {
        if (System.currentTimeMillis() - tapped < 3000) {
            return;
        }
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        View agreement = find(roots, "xinxin_cb_register_agreement");
        if (agreement instanceof CheckBox && !((CheckBox) agreement).isChecked()) {
            tap(agreement);
            return;
        }
        for (String id : new String[] {"xinxin_agreement_tv_agree", "xinxin_account_login_reg", "xinxin_account_register"}) {
            View v = find(roots, id);
            if (v != null) {
                tap(v);
                return;
            }
        }
        Button login = roots.isEmpty() && loginText != 0 ? button(top().getWindow().getDecorView(), app.getString(loginText)) : null;
        if (login != null) {
            tap(login);
        }
    }

    private void tap(View v) {
        tapped = System.currentTimeMillis();
        System.out.println("person: taps " + (v instanceof TextView ? ((TextView) v).getText() : app.getResources().getResourceEntryName(v.getId())));
        v.performClick();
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
