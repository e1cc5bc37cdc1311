package com.jalsarix.myungsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The device as JOBS.md sets it: storage mounted with stubs/device in pkg, permissions granted, a
 * phone number; the stub server (bash stubs/server.sh start) answers for the app's servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String PHONE = "+821012345678";
    /** The first TLS call of a run is slow, and the lists give the server only one second. */
    static boolean warmedUp;
    Application app;
    File pkg;

    @Before
    public void setUpDevice() throws IOException {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(PHONE);
        pkg = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jalsarix.myungsun");
        copy(Paths.get("stubs/device"), pkg.toPath());
        if (!warmedUp) {
            new JSONParser().makeHttpRequest("https://server.example/smartappbook/app/tser/get_all_products.php", "GET", new ArrayList<>());
            warmedUp = true;
        }
    }

    static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Starts a screen as the app does, with string extras given as key, value, key, value ... */
    <T extends Activity> T start(Class<T> screen, String... extras) {
        shadowOf(app).clearNextStartedActivities();
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that from opened last, checking that it is the expected one. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " opened no screen");
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the main looper until the condition holds, for background work such as downloads. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Puts the sample bulletin on the device as pkg/date, as GetNewJoobo2 leaves it. */
    void placeBulletin(String date) throws IOException {
        copy(Paths.get("stubs/data/appbook.example/church/curl/20261214"), new File(pkg, date).toPath());
    }

    /** Waits for the screen that from opens once its background work is done, and starts it. */
    <T extends Activity> T await(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    static String label(Activity reader) {
        return ((TextView) reader.findViewById(R.id.txt1)).getText().toString();
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** What reached the stub server, one request a line. */
    static List<String> serverLog() throws IOException {
        Path log = Paths.get("target/stub-server.log");
        return Files.exists(log) ? Files.readAllLines(log, StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    /** How many times the app has fetched path from appbook.example. */
    static long requests(String path) throws IOException {
        return serverLog().stream().filter(line -> line.startsWith("GET appbook.example " + path)).count();
    }
}
