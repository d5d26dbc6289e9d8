/*
 * Checks that each of the launcher's three unzip paths drops entries whose names climb out of the
 * target folder while still writing the normal ones. The archive built by zip puts the escaping
 * entry between js/a.js and js/b.js, so the entry after it must still be written. unzipBytes,
 * extractZip and ObbExtractor.extract each run on such an archive, and after each run no
 * escaped.txt may exist above the folder.
 */
package quatalor.tambourersfollowtune.jalronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualevel.game.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The zips the launcher unpacks (bundled, downloaded, OBB) write only inside their folder. */
@RunWith(RobolectricTestRunner.class)
public class UnzipPathsTest {

    /**
     * Each entry holds its own name as UTF-8; names are stored as given, so a ../ prefix stays in
     * the archive.
     */
    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void entriesStayInsideTheirFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).create().get(); // no permission: no flow
        GameUpdater launcher = new GameUpdater(activity);
        File root = new File(activity.getExternalFilesDir(""), "game");
        File dir = new File(root, "bundled");
        byte[] evil = zip("js/a.js", "../escaped.txt", "js/b.js");

        launcher.unzipBytes(evil, dir.getPath());
        assertTrue(new File(dir, "js/a.js").exists());
        assertFalse(new File(root, "escaped.txt").exists());

        // extractZip writes next to the archive, into download/, as the assertion on
        // download/js/a.js shows.
        File download = new File(root, "download/tmp.zip");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), evil);
        launcher.extractZip(download);
        assertTrue(new File(root, "download/js/a.js").exists());
        assertFalse(new File(root, "escaped.txt").exists());

        File obbDir = new File(root, "obb");
        obbDir.mkdirs();
        // init gets from-obb as the target; obbDir is then pointed at the test folder and the
        // archive written under obbFileName, so extract reads this file.
        ObbExtractor obb = new ObbExtractor().init(root + "/from-obb/", activity, launcher.progressBar, launcher.progressText, "XX");
        obb.obbDir = obbDir.getPath();
        // from-obb/../../escaped.txt would land in the external files folder itself, one level
        // above root, which the check after root's one covers.
        Files.write(new File(obbDir, obb.obbFileName).toPath(), zip("js/a.js", "../../escaped.txt", "js/b.js"));
        obb.extract();
        assertTrue(new File(root, "from-obb/js/b.js").exists());
        assertFalse(new File(root, "escaped.txt").exists());
        assertFalse(new File(activity.getExternalFilesDir(""), "escaped.txt").exists());
        assertTrue(obb.isDone());
        // extract leaves nothing in the OBB folder, so the archive is gone after a run.
        assertEquals(0, obbDir.list().length);
    }
}
