/*
 * Copies the entries of the app's main OBB zip into a target directory while a progress bar and a
 * percentage label report the progress. init must run first: it stores the views and target and
 * builds the OBB name and directory. extract skips the work if a ".done" marker already exists or
 * the OBB is missing. Otherwise it sums the entry sizes, streams each entry to disk, posts
 * progress through the activity, deletes the OBB once the last entry has been read, and then
 * writes the marker. isDone reports that marker.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import quatalor.jalronia.jalronia.jalronia.StringBuilderUtil;

public class ObbExtractor {

    @SuppressLint("StaticFieldLeak")
    public static ObbExtractor instance;
    public ProgressBar progressBar;
    public String obbDir;
    public Activity activity;
    public String obbFileName;
    public String targetDir;
    public TextView statusText;

    /**
     * Created lazily and not synchronized; its fields stay set between calls.
     */
    public static ObbExtractor getInstance() {
        if (instance == null) {
            instance = new ObbExtractor();
        }
        return instance;
    }

    /**
     * The views and target are stored before the package lookup. If the lookup throws, the error
     * is printed, obbFileName stays null, and a later extract returns at once.
     */
    public ObbExtractor init(String targetDir, Activity activity, ProgressBar progressBar, TextView statusText, String regionCode) {
        try {
            this.targetDir = targetDir;
            this.activity = activity;
            this.progressBar = progressBar;
            this.statusText = statusText;

            Application application = activity.getApplication();
            String packageName = application.getPackageName();
            Context context = activity.getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;

            // For example, version code 12 and package a.b give "main.12.a.b.obb".
            this.obbFileName = "main." + versionCode + "." + packageName + ".obb";
            this.obbDir = context.getObbDir().getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    // A ".done" marker in the target directory records a finished extraction.
    public boolean isDone() {
        File doneFile = new File(StringBuilderUtil.concat(new StringBuilder().append(this.targetDir).append("/"), this.obbFileName, ".done"));
        return doneFile.exists();
    }

    public void extract() {

        File doneFile = new File(StringBuilderUtil.concat(new StringBuilder().append(this.targetDir).append("/"), this.obbFileName, ".done"));
        File obbFile = new File(this.obbDir + "/" + this.obbFileName);

        // An OBB that is missing is not an error; the method simply returns without showing the
        // views.
        if (this.obbFileName == null || doneFile.exists() || !obbFile.exists()) {
            return;
        }

        activity.runOnUiThread(() -> {
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        });

        String targetDir = this.targetDir;
        String zipFile = obbFile.getAbsolutePath();

        long length = 0L;

        // Total uncompressed size, used for the progress percentage.
        try {
            // The sizes come from the zip's central directory. If the zip cannot be opened, length
            // stays 0.
            ZipFile zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();

            while (entries.hasMoreElements()) {
                length += entries.nextElement().getSize();
            }
            zip.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        long current = 0L;

        try {
            FileInputStream fileInputStream = new FileInputStream(obbFile.getAbsolutePath());
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fileInputStream));

            // The loop ends when getNextEntry returns null. Any exception returns early, so the
            // OBB and the marker are left as they were and the next call starts over.
            while (true) {
                ZipEntry zipEntry = zipStream.getNextEntry();

                if (zipEntry == null) {
                    zipStream.close();
                    // The OBB is removed only after every entry was extracted.
                    obbFile.delete();
                    break;
                }

                try {
                    byte[] buffer = new byte[4096];
                    String name = zipEntry.getName();
                    // The entry name is appended to targetDir with no separator, so a targetDir
                    // ending in "/" puts the entries inside it.
                    File file = new File(targetDir + name);

                    // Entries whose canonical path falls outside the target, such as "../x", are
                    // skipped without being written.
                    if (!isWithin(targetDir, file)) {
                        continue;
                    }

                    if (name.endsWith("/")) {
                        file.mkdirs();
                    } else {
                        // Parent directories are made here because an archive may list a file
                        // before its directory entry.
                        File parentFile = new File(Objects.requireNonNull(file.getParent()));
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4096);

                        while (true) {
                            int readCount = zipStream.read(buffer, 0, 4096);

                            if (readCount == -1) {
                                break;
                            }

                            current += readCount;
                            // The product is formed in long before dividing. For example, 512
                            // bytes written out of 2048 gives 25.
                            final int progress = (int) (100 * current / length);

                            // progress is copied into a final local so that each posted update
                            // shows the value of its own chunk.
                            this.activity.runOnUiThread(() -> {
                                progressBar.setProgress(progress);
                                statusText.setText(progress + "%");
                            });
                            bufferedOutputStream.write(buffer, 0, readCount);
                        }

                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    }

                } catch (Exception e2) {
                    // A failure on one entry stops the whole extraction; files already written
                    // stay on disk.
                    e2.printStackTrace();
                    return;
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            return;
        }

        try {
            // Reached only after the loop has run past the last entry, so the marker means the
            // extraction finished.
            doneFile.createNewFile();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * When targetDir is empty or ends with "/", the file must equal the canonical base or start
     * with base plus a separator. For example, base "/data/x" accepts "/data/x/f" and rejects
     * "/data/xy/f". Otherwise a plain prefix test on the canonical paths is used.
     */
    private static boolean isWithin(String targetDir, File file) throws IOException {
        String basePath = new File(targetDir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (targetDir.isEmpty() || targetDir.endsWith("/")) {
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        }
        return filePath.startsWith(basePath);
    }
}
