/*
 * Checks the updater whole and in parts: one test runs its main in a child JVM over a staged
 * install tree, and the others point its static folder paths at temporary folders and call the
 * handlers, the worker and the count directly. Because those paths are static, a value set by one
 * test stays for later tests in the same JVM.
 */
package com.seldazo.updates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SeldazoUpdateUtilTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Creates missing parent folders first, then writes the text in the default charset, which
     * read decodes the same way.
     */
    private void write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), text.getBytes());
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Sets the private frame field by reflection, so the handlers find a frame in place although
     * main is never run here.
     */
    private SeldazoUpdateUtil utilWithFrame() throws Exception {
        SeldazoUpdateUtil util = SeldazoUpdateUtil.getInstance();
        Field frame = SeldazoUpdateUtil.class.getDeclaredField("frame");
        frame.setAccessible(true);
        frame.set(util, new SeldazoUpdateFrame("test"));
        return util;
    }

    @Test
    public void mainAppliesTheStagedUpdatesAndRestartsTheClient() throws Exception {
        File install = temp.getRoot();
        // Where the separator is not a backslash, each such path is one folder name inside the
        // temporary root.
        File lib = new File(install, "client\\system\\lib");
        File bin = new File(install, "bin");
        write(lib, "old.jar", "old");
        write(new File(install, "updates\\delete"), "old.jar", "");
        write(lib, "core.jar", "v1");
        write(new File(install, "updates\\new"), "core.jar", "v2");
        write(new File(install, "updates\\new"), "extra.jar", "new");
        write(bin, "seldazo.exe", "old client");
        // The staged client is a shell script that writes started into started.txt beside itself,
        // which shows that the new client was run from bin.
        write(new File(install, "updates\\exe"), "seldazo.exe", "echo started > \"$(dirname \"$0\")/started.txt\"\n");

        // Runs the updater's main in its own JVM with the test's class path and hands it the bin
        // folder as a system property.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Dpassed.bin.folder=" + install + "\\bin",
                SeldazoUpdateUtil.class.getName());
        // Putting stubs/bin first makes the commands the child runs by name resolve there before
        // the system's own.
        builder.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        builder.redirectErrorStream(true).redirectOutput(new File(install, "out.txt"));
        Process process = builder.start();
        // waitFor returns false if the child still runs after 60 seconds, which fails the test;
        // the merged output stays in out.txt.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));

        String[] libFiles = lib.list();
        Arrays.sort(libFiles);
        assertArrayEquals(new String[]{"core.jar", "extra.jar"}, libFiles);
        assertEquals("v2", read(new File(lib, "core.jar")));
        assertTrue(read(new File(bin, "seldazo.exe")).startsWith("echo started"));
        assertEquals("started\n", read(new File(bin, "started.txt")));
        assertFalse(new File(install, "updates\\delete").exists());
        assertFalse(new File(install, "updates\\new").exists());
        assertFalse(new File(install, "updates\\exe").exists());
        File[] logs = new File(install, "client\\logs").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("SELDAZOUpdateUtil-"));
        assertTrue(read(logs[0]).contains("System Info"));
    }

    @Test
    public void aFileInLibThatCantBeDeletedStopsTheDeletesAndTheUpdates() throws Exception {
        File lib = temp.newFolder("lib");
        // In lib, plugins is a folder that still holds a.jar, while the staged delete and new
        // entries named plugins are plain files.
        write(new File(lib, "plugins"), "a.jar", "in use");
        SeldazoUpdateUtil.DIR_SYSTEM_LIB = lib.getPath();
        SeldazoUpdateUtil.DIR_DEL = temp.newFolder("delete").getPath();
        SeldazoUpdateUtil.DIR_NEW = temp.newFolder("new").getPath();
        write(new File(SeldazoUpdateUtil.DIR_DEL), "plugins", "");
        write(new File(SeldazoUpdateUtil.DIR_NEW), "plugins", "v2");
        SeldazoUpdateUtil util = utilWithFrame();

        // Both handlers must return false and leave a.jar and each staged entry where they were.
        assertFalse(util.handleDeletes());
        assertTrue(new File(lib, "plugins/a.jar").exists());
        assertTrue(new File(SeldazoUpdateUtil.DIR_DEL, "plugins").exists());
        assertFalse(util.handleNewAndUpdates());
        assertTrue(new File(SeldazoUpdateUtil.DIR_NEW, "plugins").exists());
    }

    @Test
    public void handleExecutablesInstallsAnExecutableNewToBin() throws Exception {
        SeldazoUpdateUtil.DIR_BIN = temp.newFolder("bin").getPath();
        SeldazoUpdateUtil.DIR_EXE = temp.newFolder("exe").getPath();
        // helper.exe has no counterpart in bin, so it must be moved there and the handler must
        // return true.
        write(new File(SeldazoUpdateUtil.DIR_EXE), "helper.exe", "helper");

        assertTrue(utilWithFrame().handleExecutables());
        assertEquals("helper", read(new File(SeldazoUpdateUtil.DIR_BIN, "helper.exe")));
        assertFalse(new File(SeldazoUpdateUtil.DIR_EXE, "helper.exe").exists());
    }

    @Test
    public void theWorkerThreadEndsOnceItsRunIsDone() throws Exception {
        // A one-element array, since the anonymous class can only capture effectively final
        // locals.
        Thread[] worker = new Thread[1];
        CountDownLatch finished = new CountDownLatch(1);
        new UpdateWorker() {
            @Override
            protected void doWorkOutsideAWT() {
                worker[0] = Thread.currentThread();
            }

            @Override
            protected void doWorkInsideAWT() {
                finished.countDown();
            }
        }.start();

        // Relies on doWorkOutsideAWT running before doWorkInsideAWT, or worker[0] would still be
        // null; join then waits up to 5 seconds for the thread to end.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        worker[0].join(5000);
        assertFalse(worker[0].isAlive());
    }

    @Test
    public void calculateNumberOfUpdatesCountsTheEntriesOfTheThreeFolders() throws Exception {
        SeldazoUpdateUtil.DIR_DEL = temp.newFolder("delete").getPath();
        SeldazoUpdateUtil.DIR_NEW = temp.newFolder("new").getPath();
        // The exe folder is never created and must add nothing: a.jar in delete plus b.jar and sub
        // in new give 3.
        SeldazoUpdateUtil.DIR_EXE = new File(temp.getRoot(), "exe").getPath();
        write(new File(SeldazoUpdateUtil.DIR_DEL), "a.jar", "");
        write(new File(SeldazoUpdateUtil.DIR_NEW), "b.jar", "");
        new File(SeldazoUpdateUtil.DIR_NEW, "sub").mkdir();

        assertEquals(3, SeldazoUpdateUtil.getInstance().calculateNumberOfUpdates());
    }
}
