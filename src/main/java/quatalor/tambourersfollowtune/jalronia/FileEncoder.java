/*
 * Reads a file, passes its bytes through the XXTEA-style decryptor, and returns the result as
 * Base64 text. Files without the cipher marker pass through unchanged, and any failure is printed
 * and gives null.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileEncoder {
    public static FileEncoder instance;
    /**
     * Static and replaced on each constructor call, so every FileEncoder shares whichever cipher
     * was made last.
     */
    public static XxteaCipher cipher;

    public FileEncoder() {
        cipher = new XxteaCipher();
    }

    // Reads the file, decrypts it if it carries the cipher header and returns it as Base64.
    public String encodeFile(File file) {
        try {
            byte[] bytes = null;

            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                // The array is sized from available(), so it is filled by one read of that length.
                bytes = ReadUtils.readBytes(fileInputStream, fileInputStream.available());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // decrypt returns its input unchanged when the marker is absent.
            return Base64.encodeToString(cipher.decrypt(bytes), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
