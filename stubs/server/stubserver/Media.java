/*
 * Stand-in for the app's backend server, written from the app's callers: the media helpers of the
 * upload endpoints (a small multipart/form-data parser, the MP4 duration from the mvhd box, and a
 * plain placeholder PNG for pictures the server has no real image for, e.g. video thumbnails).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    private Media() {
    }

    /** One part of a multipart/form-data body; filename is null for a plain field. */
    static final class Part {
        String name;
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Splits a multipart body. The boundary comes from the Content-Type header, or, when that header
     * has none, from the body's first line.
     */
    static List<Part> parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null) {
            for (String item : contentType.split(";")) {
                item = item.trim();
                if (item.startsWith("boundary=")) {
                    boundary = item.substring(9).replace("\"", "");
                }
            }
        }
        if (boundary == null) {
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol < 2) {
                return new ArrayList<>();
            }
            boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, headEnd, start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    }
                }
                int dataStart = headerEnd + headEnd.length;
                int dataEnd = next - 2; // CRLF before the next delimiter
                part.data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        for (String item : header.split(";")) {
            item = item.trim();
            if (item.startsWith(key + "=")) {
                return item.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Duration in whole seconds from an MP4 file's moov/mvhd box (duration / timescale), or null when
     * the file has no such box.
     */
    static Integer mp4DurationSeconds(byte[] mp4) {
        int moov = findBox(mp4, 0, mp4.length, "moov");
        if (moov < 0) {
            return null;
        }
        int mvhd = findBox(mp4, moov + 8, moov + (int) Math.min(boxSize(mp4, moov), mp4.length - moov), "mvhd");
        if (mvhd < 0) {
            return null;
        }
        int p = mvhd + 8;
        int version = mp4[p] & 0xff;
        long timescale;
        long duration;
        if (version == 1) {
            timescale = readUInt(mp4, p + 20, 4);
            duration = readUInt(mp4, p + 24, 8);
        } else {
            timescale = readUInt(mp4, p + 12, 4);
            duration = readUInt(mp4, p + 16, 4);
        }
        if (timescale <= 0) {
            return null;
        }
        return (int) Math.round((double) duration / timescale);
    }

    /** Offset of the first box of the given type between from and to, or -1. */
    private static int findBox(byte[] data, int from, int to, String type) {
        int p = from;
        while (p + 8 <= to) {
            long size = boxSize(data, p);
            String t = new String(data, p + 4, 4, StandardCharsets.ISO_8859_1);
            if (t.equals(type)) {
                return p;
            }
            if (size < 8 || size > to - p) {
                return -1; // not a box (e.g. a picture's bytes)
            }
            p += size;
        }
        return -1;
    }

    private static long boxSize(byte[] data, int p) {
        long size = readUInt(data, p, 4);
        if (size == 1 && p + 16 <= data.length) {
            size = readUInt(data, p + 8, 8); // 64-bit largesize
        } else if (size == 0) {
            size = data.length - p; // box runs to the end of the file
        }
        return size;
    }

    private static long readUInt(byte[] data, int p, int bytes) {
        long v = 0;
        for (int i = 0; i < bytes && p + i < data.length; i++) {
            v = (v << 8) | (data[p + i] & 0xff);
        }
        return v;
    }

    /** A plain one-colour PNG (RGB, 8 bit), the colour taken from the name. */
    static byte[] placeholderPng(String name, int width, int height) {
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3]; // filter byte 0, then RGB triples
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
