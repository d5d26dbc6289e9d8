/*
 * Reverses an XXTEA-style encryption on buffers that carry a fixed 16-byte marker at offset 16.
 * decrypt unmasks the 16-byte key at offset 32 by XOR with a fixed string, packs the key and the
 * body from offset 48 into little-endian words with toWords, and undoes one round with mix. It
 * then unpacks the words to bytes and trims the padding named by the last byte. Buffers without
 * the marker, and any that throw, are returned as they came.
 */
package quatalor.tambourersfollowtune.jalronia;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class XxteaCipher {

    public long toUnsigned(int i) {
        // Keeps the low 32 bits as a non-negative value, so -1 becomes 4294967295.
        return ((long) i) & 4294967295L;
    }

    // XXTEA MX: ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z))
    public final long mix(long sum, long y, long z, long p, long e, long[] k) {
        int zi = (int) z;
        int yi = (int) y;

        long yii = toUnsigned(zi >>> 5 ^ yi << 2);
        long zii = toUnsigned(zi << 4 ^ yi >>> 3);

        return (int) (y ^ sum) + toUnsigned((int) (z ^ k[(int) (p & 3L ^ e)])) ^ yii + zii;
    }

    // Layout: bytes 16..32 header, 32..48 masked key, 48.. cipher text.
    public byte[] decrypt(byte[] encrypted) {
        try {
            // Inputs shorter than 32 bytes either throw here or fail the compare, and so come back
            // unchanged.
            if (!new String(Arrays.copyOfRange(encrypted, 16, 32), StandardCharsets.UTF_8).equals("onepieceencrypts")) {
                return encrypted;
            }

            long[] longs = toWords(Arrays.copyOfRange(encrypted, 48, encrypted.length), false);
            byte[] keys = Arrays.copyOfRange(encrypted, 32, 48);

            try {
                byte[] keyBytes = "onepiecedecryptk".getBytes("UTF-8");
                final int ksl = keyBytes.length;

                for (int i = 0; i < keys.length; i++) {
                    // Since keys has 16 bytes, i % ksl pairs each key byte with the mask byte at
                    // the same index.
                    keys[i] = (byte) (keys[i] ^ keyBytes[i % ksl]);
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // Sixteen key bytes make four words, and (p & 3) ^ e always lies in 0..3.
            long[] k = toWords(keys, false);
            long length = longs.length;
            long delta = 2654435769L;
            // Only a single round is undone.
            long sum = 1 * delta;
            long y = longs[0];
            // e comes from the round sum and picks which key words each position uses.
            long e = (sum >>> 2) & 3;
            long last = length - 1;
            long p;

            // The loop walks from the last word down to word 1, using the previous word as z and
            // the newly restored word as y. Word 0 is then restored with the last word as z.
            for (p = last; p > 0; p--) {
                long z = longs[(int) (p - 1)];
                long mx = mix(sum, y, z, p, e, k);
                // The difference may be negative or wider than 32 bits. Only its low 32 bits reach
                // the output, because each unpacked byte is masked.
                y = longs[(int) p] - mx;
                longs[(int) p] = y;
            }

            longs[0] -= mix(sum, y, longs[(int) last], p, e, k);

            byte[] result = new byte[(longs.length << 2)];

            for (int i = 0; i < longs.length; i++) {
                int ii = i << 2;

                // Little-endian unpack: the word 0x04030201 becomes the bytes 01 02 03 04.
                result[ii + 0] = (byte) (255 & longs[i]);
                result[ii + 1] = (byte) (255 & (longs[i] >>> 8));
                result[ii + 2] = (byte) (255 & (longs[i] >>> 16));
                result[ii + 3] = (byte) (255 & (longs[i] >>> 24));
            }

            // The last byte holds the padding length.
            return Arrays.copyOfRange(result, 0, result.length - result[result.length - 1]);
        } catch (Exception e) {
            e.printStackTrace();
            return encrypted;
        }
    }

    // Packs bytes little-endian into 32-bit words held in longs.
    public final long[] toWords(byte[] data, boolean includeLength) {

        int length = data.length;
        // Eight bytes give 2 words, and fewer than 4 bytes still give 2 words. With includeLength
        // one extra word is added to hold the padding.
        int n = length < 4 ? 2 : (length >> 2) + (includeLength ? 1 : 0);
        long[] out = new long[n];

        for (int i = 0; i < length; i++) {
            out[i >>> 2] |= (255L & data[i]) << ((i & 3) << 3);
        }

        if (includeLength) {
            // The padding count fills up to the next word boundary and is written into every
            // padding byte. For example, 6 bytes give a count of 2 in bytes 6 and 7, and 2 bytes
            // give a count of 6 in bytes 2 to 7.
            int n2 = 4 - (length & 3);
            if (length < 4) {
                n2 += 4;
            }

            for (int i = length; i < length + n2; i++) {
                out[i >>> 2] |= ((long) n2) << ((i & 3) << 3);
            }
        }

        return out;
    }
}
