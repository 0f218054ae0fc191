package io.zenbedor.app.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.response.SignUpResponse;
import standin.StandIn;

/**
 * What the login tests share: the server stand-in, the codes it "sends" (it prints them), waiting
 * for the app's background calls, and an account made through the app's data layer.
 */
public final class StandInSession {
    private static final List<String> printed = new ArrayList<>();
    private static final Pattern CODE = Pattern.compile("\\[stand-in] code for (.*) : (\\d{6})");

    private static boolean listening;

    private StandInSession() {
    }

    /**
     * Starts the stand-in once for the whole run, before the app is created (the app reads its
     * address at start); tests keep apart by using their own accounts.
     */
    public static void start() {
        StandIn.start();
    }

    /**
     * A test's own part of the session, in @Before (TestMyApplication sets the device up): keeps
     * what is printed from now on, where the stand-in "sends" its codes (a test's classes are its
     * own, apart from those of @BeforeClass).
     */
    public static synchronized void onDevice() {
        if (listening) return;
        listening = true;
        PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                synchronized (printed) {
                    printed.add(line);
                }
                super.println(line);
            }
        });
    }

    /** The last code the stand-in sent to target. */
    public static String codeFor(String target) {
        synchronized (printed) {
            for (int i = printed.size() - 1; i >= 0; i--) {
                Matcher m = CODE.matcher(printed.get(i));
                if (m.matches() && m.group(1).equals(target)) return m.group(2);
            }
        }
        throw new AssertionError("no code was sent to " + target);
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    public static void await(BooleanSupplier condition) {
        await(condition, 10_000);
    }

    /** The same, for up to timeoutMillis. */
    public static void await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs an email account up (and in) through the app's data layer; verified on request. */
    public static SignUpResponse signUp(String email, String password, boolean verified) {
        SignUpParam param = new SignUpParam();
        param.setName("Ann");
        param.setEmail(email);
        param.setPassword(password);
        param.setRepeatedPassword(password);
        SignUpResponse response = MyApplication.getInstance().getDataRepository().signUpWithEmail(param).blockingFirst();
        if (verified) {
            MyApplication.getInstance().getDataRepository().verifyEmail(codeFor(email), 0, email).blockingFirst();
        }
        return response;
    }
}
