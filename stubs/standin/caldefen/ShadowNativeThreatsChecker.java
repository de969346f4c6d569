/*
 * Stand-in for the native threat checks of com.caldefen.android (libchecks.so), which can't be had:
 * a Robolectric shadow of the natives that the threat scan reaches, doing the same checks from Java
 * on the machine the tests run on.
 */
package standin.caldefen;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeThreatsChecker.class)
public class ShadowNativeThreatsChecker {

    static final String[] BINARY_DIRS = {"/system/bin", "/system/xbin", "/sbin", "/vendor/bin", "/su/bin"};

    /** True when one of the first count paths exists. */
    @Implementation
    protected boolean checkForSuFilesNative(Object[] paths, int count) {
        for (int i = 0; i < count && i < paths.length; i++) {
            if (paths[i] != null && new File(paths[i].toString()).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Files with the set-uid or set-gid bit in the system binary directories. */
    @Implementation
    protected String[] findSuidSgidFiles() {
        List<String> found = new ArrayList<>();
        for (String dir : BINARY_DIRS) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                try {
                    Path path = file.toPath();
                    int mode = (Integer) Files.getAttribute(path, "unix:mode", LinkOption.NOFOLLOW_LINKS);
                    if ((mode & 06000) != 0) {
                        found.add(file.getAbsolutePath());
                    }
                } catch (IOException | UnsupportedOperationException | IllegalArgumentException ignored) {
                }
            }
        }
        return found.toArray(new String[0]);
    }

    /**
     * Listening TCP sockets from /proc/net/tcp and tcp6, one per line as "state port uid" (port in
     * decimal); null when the tables can't be read.
     */
    @Implementation
    protected String listPortUsing(Context context) {
        StringBuilder out = new StringBuilder();
        boolean read = false;
        for (String table : new String[]{"/proc/net/tcp", "/proc/net/tcp6"}) {
            List<String> lines;
            try {
                lines = Files.readAllLines(new File(table).toPath());
            } catch (IOException e) {
                continue;
            }
            read = true;
            for (int i = 1; i < lines.size(); i++) {
                String[] fields = lines.get(i).trim().split("\\s+");
                if (fields.length < 8 || !"0A".equals(fields[3])) {
                    continue;
                }
                String local = fields[1];
                int port = Integer.parseInt(local.substring(local.indexOf(':') + 1), 16);
                out.append(fields[3]).append(' ').append(port).append(' ').append(fields[7]).append('\n');
            }
        }
        return read ? out.toString() : null;
    }

    /** Extracts the APK's classes.dex to outputPath (what dexopt starts from); 0 on success. */
    @Implementation
    protected int dexOptFunction(String dexPath, String outputPath) {
        try (ZipFile apk = new ZipFile(dexPath)) {
            ZipEntry dex = apk.getEntry("classes.dex");
            if (dex == null) {
                return -1;
            }
            try (InputStream in = apk.getInputStream(dex); FileOutputStream out = new FileOutputStream(outputPath)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
