/*
 * Helpers shared by the Robolectric tests of the launcher and the game screen. reset clears app
 * state before a test, launch builds LaunchActivity from a MAIN intent, and started and dialog
 * wait for an activity start or an alert dialog. Each wait goes through idleUntil, which keeps
 * idling the main looper and polling until its condition holds or 60 s of wall-clock time pass. On
 * a timeout the failure message lists the texts of the dialogs then shown, gathered by shownTexts
 * and texts.
 */
package com.qualevel.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import quatalor.tambourersfollowtune.jalronia.ObbExtractor;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.AddressConfig;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.XxSdkBridgeImpl;

/** What the launcher and game tests share: a fresh start, the launch, waiting on the app's threads. */
final class Screens {

    /** The game folder for the stand-in's game URL http://127.0.0.1:18080/game/index.html. */
    static final String GAME_DIR = "http/127.0.0.1#0A18080/game/";

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app keeps its settings and OBB state in statics, which outlive a test: start each test empty. */
    static void reset() throws ReflectiveOperationException {
        // The private no-argument constructor yields an AddressConfig holding its initial values.
        // Each public non-static field of the shared Holder.instance is copied from it, while the
        // statics below are set back by hand.
        Constructor<AddressConfig> c = AddressConfig.class.getDeclaredConstructor();
        c.setAccessible(true);
        AddressConfig empty = c.newInstance();
        for (Field f : AddressConfig.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.set(AddressConfig.Holder.instance, f.get(empty));
            }
        }
        AddressConfig.overrideType = 0;
        ObbExtractor.instance = null;
        XxSdkBridgeImpl.channel = null;
    }

    static void setSubChannel(String name) throws Exception {
        // Writes into Robolectric's mutable package info, so the app's later meta-data reads see
        // SUB_CHANNEL. metaData is null when the manifest declares none, hence the new Bundle.
        ApplicationInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("SUB_CHANNEL", name);
    }

    static void denyStorage() {
        // From here on, checks for this permission fail for the rest of the test.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static ActivityController<LaunchActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app(), LaunchActivity.class);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup();
    }

    /** Idles the main looper (where the app's threads post their results) until the condition holds. */
    static void idleUntil(String what, BooleanSupplier done) {
        // The deadline is wall-clock because the app's worker threads run in real time. The looper
        // is idled before each check, so results already posted count. fail throws, which ends the
        // loop.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("not reached: " + what + "; dialogs show: " + shownTexts());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts, of the given class (others started before it are passed over). */
    static Intent started(Class<?> screen) {
        return started(screen.getSimpleName() + " started",
                next -> next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()));
    }

    /** The next intent the app starts that is the one looked for. */
    static Intent started(String what, Predicate<Intent> wanted) {
        // A one-element array lets the lambda hand the match back.
        Intent[] found = new Intent[1];
        idleUntil(what, () -> {
            // Drains the started-intent queue and drops each intent that does not match. The
            // found[0] == null test stops the draining at the first match, so intents started
            // after it stay queued for the next call.
            for (Intent next; found[0] == null && (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                found[0] = wanted.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static AlertDialog dialog() {
        // Requiring isShowing keeps an earlier, already dismissed dialog from satisfying the wait.
        idleUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence message(AlertDialog d) {
        return shadowOf(d).getMessage();
    }

    /** What the shown dialogs say, for a failed wait. */
    private static String shownTexts() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts(d.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A depth-first walk that appends every shown TextView. Buttons are TextViews, so their
        // labels are included too.
        if (v instanceof TextView && v.isShown()) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
