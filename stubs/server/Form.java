// Part of the stand-in for the app's backend server: reads form bodies, both
// application/x-www-form-urlencoded and multipart/form-data (fields and files).
package server;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Form {
    /** One file part: the field name, the file name it was sent with, and its bytes. */
    static final class Upload {
        final String field;
        final String fileName;
        final byte[] content;

        Upload(String field, String fileName, byte[] content) {
            this.field = field;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    final Map<String, String> fields = new LinkedHashMap<>();
    final List<Upload> uploads = new ArrayList<>();

    private Form() {
    }

    /** The form of a body, or null when the content type is not a form's; a broken form throws IllegalArgumentException. */
    static Form parse(String contentType, byte[] body) {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            return urlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!m.find()) {
                throw new IllegalArgumentException("multipart body without boundary");
            }
            return multipart(body, m.group(1));
        }
        return null;
    }

    /** The first file sent under the field, or null. */
    Upload file(String field) {
        for (Upload u : uploads) {
            if (u.field.equals(field)) {
                return u;
            }
        }
        return null;
    }

    private static Form urlEncoded(String body) {
        Form form = new Form();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            form.fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Form multipart(byte[] body, String boundary) {
        Form form = new Form();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("multipart body without parts");
        }
        while (true) {
            pos += delimiter.length;
            if (startsWith(body, pos, "--")) {
                return form;
            }
            pos = skipLineBreak(body, pos);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                throw new IllegalArgumentException("broken multipart body");
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - headersEnd - 4);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                throw new IllegalArgumentException("multipart part without name");
            }
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                form.uploads.add(new Upload(name.group(1), fileName.group(1), content.toByteArray()));
            } else {
                form.fields.put(name.group(1), new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static int skipLineBreak(byte[] body, int pos) {
        return startsWith(body, pos, "\r\n") ? pos + 2 : pos;
    }

    private static boolean startsWith(byte[] body, int pos, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        if (pos + b.length > body.length) {
            return false;
        }
        for (int j = 0; j < b.length; j++) {
            if (body[pos + j] != b[j]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] body, byte[] target, int from) {
        outer:
        for (int i = from; i <= body.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (body[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
