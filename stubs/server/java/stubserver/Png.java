/*
 * Stand-in for the app's server (which can't be had): draws the small PNGs it serves (seed
 * pictures, captcha digits) with a minimal encoder, so no image library or font is needed.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
    private Png() {}

    /** Encodes w*h RGB pixels (0xRRGGBB) as a PNG. */
    static byte[] encode(int w, int h, int[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int p = rgb[y * w + x];
                raw.write(p >> 16 & 255);
                raw.write(p >> 8 & 255);
                raw.write(p & 255);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** A 160x120 picture whose colours come from the name: a tinted field with a diagonal band. */
    static byte[] placeholder(String name) {
        int w = 160, h = 120, seed = name.hashCode();
        int base = 0x404040 | (seed & 0x7f7f7f) | 0x202020;
        int band = 0xffffff - (base & 0x3f3f3f);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) px[y * w + x] = Math.abs(x - y - 20) < 14 ? band : base;
        }
        return encode(w, h, px);
    }

    // segments a..g of a seven-segment digit
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** The digits drawn as seven-segment figures, dark on light, 24 px per digit. */
    static byte[] digits(String text) {
        int cw = 24, w = cw * text.length() + 8, h = 40;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xf2f2f2);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < '0' || ch > '9') continue;
            int m = SEGMENTS[ch - '0'], x0 = 8 + i * cw, y0 = 6, sw = 12, sh = 13, t = 3;
            if ((m & 1) != 0) rect(px, w, x0, y0, sw, t);                 // a
            if ((m & 2) != 0) rect(px, w, x0 + sw - t, y0, t, sh);        // b
            if ((m & 4) != 0) rect(px, w, x0 + sw - t, y0 + sh, t, sh);   // c
            if ((m & 8) != 0) rect(px, w, x0, y0 + 2 * sh - t, sw, t);    // d
            if ((m & 16) != 0) rect(px, w, x0, y0 + sh, t, sh);           // e
            if ((m & 32) != 0) rect(px, w, x0, y0, t, sh);                // f
            if ((m & 64) != 0) rect(px, w, x0, y0 + sh - 1, sw, t);       // g
        }
        return encode(w, h, px);
    }

    private static void rect(int[] px, int w, int x0, int y0, int rw, int rh) {
        for (int y = y0; y < y0 + rh; y++) for (int x = x0; x < x0 + rw; x++) px[y * w + x] = 0x223355;
    }
}
