package hello;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the stand-in server (java stubs/PayServer.java port) and the MIDlet in MicroEmulator's
 * Headless once per JVM, and drives the MIDlet as the emulator does.
 */
final class Emu {
    static ExpressPay m;
    static int port;

    static synchronized void start() throws Exception {
        if (m != null) return;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File log = new File("target/payserver.log");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "stubs/PayServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; !log.exists() || !new String(Files.readAllBytes(log.toPath())).contains("listening"); i++) {
            if (i > 600 || !server.isAlive()) throw new IllegalStateException("the stand-in server did not start");
            Thread.sleep(100);
        }
        restart();
    }

    /** Starts the MIDlet (again) in Headless, with an empty record store. */
    static void restart() throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "hello.ExpressPay"});
        for (int i = 0; MIDletBridge.getCurrentMIDlet() == before || current() == null; i++) {
            if (i > 300) throw new IllegalStateException("the MIDlet did not start");
            Thread.sleep(100);
        }
    }

    /** The screen shown once the display has taken the screens asked for so far. */
    static Displayable current() throws InterruptedException {
        MIDlet now = MIDletBridge.getCurrentMIDlet();
        if (now instanceof ExpressPay) m = (ExpressPay) now;
        if (now == null) return null;
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(now).callSerially(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        return Display.getDisplay(now).getCurrent();
    }

    /** Gives a command to a screen and waits for the server exchange it started, if any. */
    static Displayable press(Command c, Displayable d) throws InterruptedException {
        Thread before = m.t;
        m.commandAction(c, d);
        if (m.t != null && m.t != before) m.t.join(20000);
        return current();
    }

    /** Chooses a list entry as the emulator does. */
    static Displayable choose(List list, int index) throws InterruptedException {
        list.setSelectedIndex(index, true);
        return press(List.SELECT_COMMAND, list);
    }

    /** The labels of the commands a screen offers. */
    static java.util.List<String> commands(Displayable d) throws Exception {
        Method get = Displayable.class.getDeclaredMethod("getCommands");
        get.setAccessible(true);
        java.util.List<String> labels = new ArrayList<>();
        for (Object c : (Vector<?>) get.invoke(d)) labels.add(((Command) c).getLabel());
        return labels;
    }
}
