/*
 * Applies staged file changes to an installed client and then relaunches it. main takes the
 * singleton and runs startTheUpdate, which derives paths from the passed.bin.folder system
 * property, sets up log4j and shows the progress window. A worker then counts the staged files,
 * removes the library files named in updates\delete, copies updates\new into client\system\lib and
 * updates\exe into bin, deletes the staging folders and runs seldazo.exe from bin. The static
 * DIR_* fields, set by buildSystemPropertiesBasedOnPath, are shared by every file step, and
 * opCountTotal and opCountCurrent carry progress across the three apply steps. A failure in any
 * apply step shows an error dialog and ends in shutdown, which runs taskkill and halts the JVM.
 */
package com.seldazo.updates;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class SeldazoUpdateUtil {

    private static Logger logger = Logger.getLogger(SeldazoUpdateUtil.class);
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SeldazoUpdateUtil updateUtilSingleton;

    /**
     * Install-relative suffixes, joined to the install folder with File.separator. They contain
     * backslashes, so the resulting paths are Windows-style.
     */
    public static final String DIR_LOG_SUFFIX = "client\\logs";
    public static final String DIR_DEL_SUFFIX = "updates\\delete";
    public static final String DIR_NEW_SUFFIX = "updates\\new";
    public static final String DIR_EXE_SUFFIX = "updates\\exe";
    public static final String DIR_SYSTEM_LIB_SUFFIX = "client\\system\\lib";
    public static final String DIR_BIN_SUFFIX = "bin";

    /**
     * Absolute paths filled in by buildSystemPropertiesBasedOnPath. Each is null until then, and
     * every file step reads them.
     */
    public static String DIR_LOG;
    public static String DIR_DEL;
    public static String DIR_NEW;
    public static String DIR_EXE;
    public static String DIR_SYSTEM_LIB;
    public static String DIR_BIN;

    private SeldazoUpdateFrame frame;
    /**
     * Progress counters: opCountTotal is the number of staged entries, and opCountCurrent is the
     * 1-based index of the entry being applied. All three apply steps advance the same counter.
     */
    protected int opCountTotal;
    protected int opCountCurrent;

    public static void main(String[] args) {
        getInstance().startTheUpdate();
    }

    public static SeldazoUpdateUtil getInstance() {
        if (updateUtilSingleton == null) {
            updateUtilSingleton = new SeldazoUpdateUtil();
        }
        return updateUtilSingleton;
    }

    private void startTheUpdate() {
        // the log directory is derived from the install path
        buildSystemPropertiesBasedOnPath();
        // Must follow buildSystemPropertiesBasedOnPath, because the log folder and file name start
        // from DIR_LOG.
        startLoggingSystem();

        frame = new SeldazoUpdateFrame("Seldazo Update Utility");
        // The size is set first because centerAndSetVisible computes the position from the frame's
        // current size.
        frame.setSize(600, 400);
        centerAndSetVisible(frame, true);

        updateTheClient();
    }

    private void updateTheClient() {
        if (logger.isInfoEnabled()) {
            logger.info("SeldazoUpdateUtil.updateTheClient() - invoked.");
        }

        // Recomputes the same paths from the same system property, so the values set in
        // startTheUpdate stay unchanged.
        buildSystemPropertiesBasedOnPath();

        // All update work is in doWorkOutsideAWT, and doWorkInsideAWT is left empty. Changes to
        // the Swing components are posted with invokeLater.
        UpdateWorker worker = new UpdateWorker() {
            @Override
            protected void doWorkOutsideAWT() throws RuntimeException {
                fallAsleep(4000);
                // Counted before anything is applied, so the total covers every staged entry,
                // including delete markers whose target in lib no longer exists.
                opCountTotal = calculateNumberOfUpdates();
                logger.info("SeldazoUpdateUtil.updateTheClient().new UpdateWorker() {...}.doWorkOutsideAWT() - opCountTotal = [" + opCountTotal + "]");
                // Starts at 1 so the first entry reads as 1 of N. With 6 staged entries the label
                // runs from 1 of 6 to 6 of 6.
                opCountCurrent = 1;


                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        frame.getLabelStatus().setText("Found " + opCountTotal + " updates.");
                        frame.getProgressBar().setMaximum(opCountTotal);
                    }
                });

                // Deletes run before new files are copied, so a name staged in both updates\delete
                // and updates\new ends up as the new copy in lib.
                boolean proceed = handleDeletes();
                if (!proceed) {
                    displayErrorMessageAndShutDown();
                }

                proceed = handleNewAndUpdates();
                if (!proceed) {
                    displayErrorMessageAndShutDown();
                }

                proceed = handleExecutables();
                if (!proceed) {
                    displayErrorMessageAndShutDown();
                }

                // Removes the three staging folders themselves, including the marker files left in
                // updates\delete.
                emptyTheUpdatesFolder();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        frame.getLabelStatus().setText("System has been updated, restarting Seldazo.");
                    }
                });

                // Keeps the final message on screen for two seconds. Each applied entry adds
                // another 2 seconds, so 6 entries give at least 4 + 12 + 2 = 18 seconds of pauses.
                fallAsleep(2000);
                frame.setVisible(false);

                // Does not return: restartSeldazo ends with shutdown, which halts the JVM.
                restartSeldazo();
            }

            @Override
            protected void doWorkInsideAWT() throws RuntimeException {
            }
        };
        worker.start();
    }

    /**
     * Derives the install folder from the passed.bin.folder system property, falling back to a
     * fixed path when the property is unset or blank. It then sets every DIR_* field from that
     * folder.
     */
    private void buildSystemPropertiesBasedOnPath() {
        String passedBinFolder = System.getProperty("passed.bin.folder");
        if (passedBinFolder == null || passedBinFolder.trim().length() == 0) {
            passedBinFolder = "C:\\Program Files\\FASTTAC\\bin";
        }

        // The install folder is everything before the first \bin: for D:\apps\bin it is D:\apps,
        // so DIR_LOG becomes D:\apps\client\logs. The value must contain \bin, or indexOf returns
        // -1 and substring throws.
        int indexOfBin = passedBinFolder.indexOf("\\bin");
        String installDir = passedBinFolder.substring(0, indexOfBin);


        StringBuilder pathBuilder = new StringBuilder(installDir);
        pathBuilder.append(File.separator);
        pathBuilder.append(DIR_LOG_SUFFIX);
        DIR_LOG = pathBuilder.toString();

        pathBuilder = new StringBuilder(installDir);
        pathBuilder.append(File.separator);
        pathBuilder.append(DIR_DEL_SUFFIX);
        DIR_DEL = pathBuilder.toString();

        pathBuilder = new StringBuilder(installDir);
        pathBuilder.append(File.separator);
        pathBuilder.append(DIR_NEW_SUFFIX);
        DIR_NEW = pathBuilder.toString();

        pathBuilder = new StringBuilder(installDir);
        pathBuilder.append(File.separator);
        pathBuilder.append(DIR_EXE_SUFFIX);
        DIR_EXE = pathBuilder.toString();

        pathBuilder = new StringBuilder(installDir);
        pathBuilder.append(File.separator);
        pathBuilder.append(DIR_SYSTEM_LIB_SUFFIX);
        DIR_SYSTEM_LIB = pathBuilder.toString();

        pathBuilder = new StringBuilder(installDir);
        pathBuilder.append(File.separator);
        pathBuilder.append(DIR_BIN_SUFFIX);
        DIR_BIN = pathBuilder.toString();
    }

    /**
     * Deletes updates\exe, updates\new and updates\delete in that order, with all their contents.
     * The first folder that can't be fully removed makes it return false, and the later folders
     * are left as they are.
     */
    protected boolean emptyTheUpdatesFolder() {
        File fileEXE = new File(DIR_EXE);
        if (fileEXE.exists()) {
            boolean proceed = deleteDir(fileEXE);
            if (!proceed) {
                return false;
            }
        }

        File fileNEW = new File(DIR_NEW);
        if (fileNEW.exists()) {
            boolean proceed = deleteDir(fileNEW);
            if (!proceed) {
                return false;
            }
        }

        File fileDEL = new File(DIR_DEL);
        if (fileDEL.exists()) {
            boolean proceed = deleteDir(fileDEL);
            if (!proceed) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies each file in updates\exe into bin under the same name, then deletes the source.
     * Returns false at once if an existing file in bin can't be deleted or a copy or a source
     * delete fails, leaving the remaining files in place.
     */
    protected boolean handleExecutables() {
        File folder = new File(DIR_EXE);
        // A missing updates\exe folder means there are no executables to apply, and the method
        // returns true.
        if (folder.exists()) {

            File[] executables = folder.listFiles();
            // listFiles gives no guaranteed order, so files are applied in whatever order the file
            // system returns them.
            for (File file : executables) {
                logger.info("SeldazoUpdateUtil.handleExecutables() - executable = [" + file.getName() + "]");
                StringBuilder builderDestination = new StringBuilder();
                builderDestination.append(DIR_BIN);
                builderDestination.append(File.separator);
                builderDestination.append(file.getName());

                File fileDestination = new File(builderDestination.toString());

                // Rebuilt from DIR_EXE and the file name, so it names the same file as the listed
                // entry.
                StringBuilder builderSource = new StringBuilder();
                builderSource.append(DIR_EXE);
                builderSource.append(File.separator);
                builderSource.append(file.getName());
                File fileSource = new File(builderSource.toString());

                // Progress is posted before the file is applied, so the label shows the step still
                // in progress.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        frame.getLabelStatus().setText("Applying update (" + opCountCurrent + " of " + opCountTotal + ")");
                        frame.getProgressBar().setValue(opCountCurrent);
                    }
                });

                // A file new to bin is copied as it is; an existing one is deleted first.
                boolean currentDeleted = !fileDestination.exists() || fileDestination.delete();
                if (currentDeleted) {
                    try {
                        copyFile(fileSource, fileDestination);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }

                    boolean sourceDeleted = fileSource.delete();
                    if (!sourceDeleted) {
                        return sourceDeleted;
                    }
                } else {
                    return false;
                }

                // The pause and the counter advance run only after a successful copy and source
                // delete.
                fallAsleep(2000);
                opCountCurrent++;
            }
        }

        return true;
    }

    /**
     * The dialog blocks until it is dismissed. shutdown then kills seldazo-u.exe and halts the
     * JVM.
     */
    protected void displayErrorMessageAndShutDown() {
        JOptionPane.showMessageDialog(null,
                "An error occurred during update process.  Please contact your SELDAZO Administrator",
                "A Fatal 877129 Error has Occurred",
                JOptionPane.ERROR_MESSAGE);

        shutdown();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getLabelStatus().setText("");
            }
        });
    }

    /**
     * Removes from client\system\lib each file named in updates\delete. It returns false at the
     * first target that exists but can't be deleted, and leaves the remaining markers unprocessed.
     */
    public boolean handleDeletes() {
        File folder = new File(DIR_DEL);
        if (folder.exists()) {

            // Each entry here is a marker: only its name is used, to find the file of that name in
            // lib. emptyTheUpdatesFolder removes the markers later.
            File[] filesToDelete = folder.listFiles();
            for (File file : filesToDelete) {
                // target file for deletion
                logger.info("SeldazoUpdateUtil.handleDeletes() - deleting file = [" + file.getName() + "]");
                StringBuilder builder = new StringBuilder();
                builder.append(DIR_SYSTEM_LIB);
                builder.append(File.separator);
                builder.append(file.getName());


                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        frame.getLabelStatus().setText("Applying update (" + opCountCurrent + " of " + opCountTotal + ")");
                        frame.getProgressBar().setValue(opCountCurrent);
                    }
                });

                File fileToDelete = new File(builder.toString());

                // A target that is already missing is not an error, and the step still counts
                // toward progress.
                if (fileToDelete.exists()) {
                    boolean deleteSuccessful = fileToDelete.delete();
                    if (!deleteSuccessful) {
                        return deleteSuccessful;
                    }
                }

                fallAsleep(2000);
                opCountCurrent++;
            }
        }

        return true;
    }

    /**
     * Copies each file in updates\new into client\system\lib, replacing any file with the same
     * name, then deletes the source. A file in lib that can't be deleted, or any copy or
     * source-delete failure, returns false and stops the loop.
     */
    public boolean handleNewAndUpdates() {
        File folder = new File(DIR_NEW);
        if (folder.exists()) {
            File[] filesToUpdate = folder.listFiles();
            for (File fileToUpdate : filesToUpdate) {
                // source file, i.e. new/updated file (may or may not be existing in lib dir)
                logger.info("SeldazoUpdateUtil.handleNewAndUpdates() - updated or new file = [" + fileToUpdate.getName() + "]");
                StringBuilder builderDestination = new StringBuilder();
                builderDestination.append(DIR_SYSTEM_LIB);
                builderDestination.append(File.separator);
                builderDestination.append(fileToUpdate.getName());

                File fileDestination = new File(builderDestination.toString());

                StringBuilder builderSource = new StringBuilder();
                builderSource.append(DIR_NEW);
                builderSource.append(File.separator);
                builderSource.append(fileToUpdate.getName());
                File fileSource = new File(builderSource.toString());

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        frame.getLabelStatus().setText("Applying update (" + opCountCurrent + " of " + opCountTotal + ")");
                        frame.getProgressBar().setValue(opCountCurrent);
                    }
                });

                if (fileDestination.exists()) {
                    // update of an existing file
                    boolean currentDeleted = fileDestination.delete();
                    if (currentDeleted) {
                        // copy the new file to target
                        try {
                            copyFile(fileSource, fileDestination);
                        } catch (IOException e) {
                            return false;
                        }

                        boolean sourceDeleted = fileSource.delete();
                        if (!sourceDeleted) {
                            return sourceDeleted;
                        }
                    } else {
                        return false;
                    }
                } else {
                    // the file doesn't exist in destination so it must be new, just copy it over
                    try {
                        copyFile(fileSource, fileDestination);
                    } catch (IOException e) {
                        return false;
                    }

                    boolean sourceDeleted = fileSource.delete();
                    if (!sourceDeleted) {
                        return sourceDeleted;
                    }
                }

                // Two-second pause per file, then the shared counter moves on, ready for the next
                // step's label.
                fallAsleep(2000);
                opCountCurrent++;
            }
        }

        return true;
    }

    //Deletes all files and subdirectories under dir.
    //Returns true if all deletions were successful.
    //If a deletion fails, the method stops attempting to delete and returns false.
    public static boolean deleteDir(File dir) {
        // Works depth-first, removing children and nested folders before their parent, because
        // File.delete fails on a non-empty directory. A plain file skips the loop and is deleted
        // directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    public static void copyFile(File src, File dst) throws IOException {
        // in is opened before the try, so if src can't be opened the IOException leaves with
        // nothing open.
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        // Both streams are closed on every path, so a failed copy leaves no file open.
        try {
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            out.flush(); // push the code in for writing
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * An interrupt ends the sleep early; the stack trace is printed and the method returns
     * normally.
     */
    public void fallAsleep(int milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the entries in updates\delete, updates\new and updates\exe, skipping missing folders,
     * so 2 + 3 + 1 entries give 6. Each subfolder counts as one entry.
     */
    public int calculateNumberOfUpdates() {
        int count = 0;
        File folder = new File(DIR_DEL);
        if (folder.exists()) {
            count = count + folder.listFiles().length;
        }

        folder = new File(DIR_NEW);
        if (folder.exists()) {
            count = count + folder.listFiles().length;
        }

        folder = new File(DIR_EXE);
        if (folder.exists()) {
            count = count + folder.listFiles().length;
        }

        return count;
    }

    /**
     * The log file goes to DIR_LOG\SELDAZOUpdateUtil-<yyyyMMddHHmmss><zone offset such as
     * +0100>.log.
     */
    protected void startLoggingSystem() {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(DIR_LOG);
        File logDir = new File(logBuilder.toString());
        // mkdirs creates any missing parent folders, so FileAppender can open the file inside
        // them.
        logDir.mkdirs();

        logBuilder.append(File.separator);
        logBuilder.append("SELDAZOUpdateUtil-");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssZ");
        logBuilder.append(formatter.format(new Date()));
        logBuilder.append(".log");

        Logger root = Logger.getRootLogger();
        // At INFO, this class's info messages reach both appenders.
        root.setLevel(Level.INFO);

        // Each line holds the time of day with milliseconds (%d{ABSOLUTE}), the level, the thread
        // name and the message.
        Layout layout = new PatternLayout("[%d{ABSOLUTE}] - %p - [%t] - %m%n");
        root.addAppender(new ConsoleAppender(layout, ConsoleAppender.SYSTEM_OUT));

        // If the file can't be opened, the error goes to stderr and logging continues on the
        // console only.
        try {
            root.addAppender(new FileAppender(layout, logBuilder.toString()));
        } catch (IOException ex) {
            System.err.println("unable to create log file [" + logBuilder.toString() + "]");
            ex.printStackTrace();
        }
        printSystemInfo();
    }

    /**
     * Logs one INFO block with Java, OS and memory figures, memory in bytes. An unset property
     * such as java.compiler appears as null.
     */
    private static void printSystemInfo() {
        StringBuilder builder = new StringBuilder();

        builder.append("\n\n==============================[ ");
        builder.append("System Info");
        builder.append(" ]==============================\n");
        builder.append(" Java Version  = [");
        builder.append(System.getProperty("java.version"));
        builder.append("]\n");
        builder.append(" Java Vendor   = [");
        builder.append(System.getProperty("java.vendor"));
        builder.append("]\n");
        builder.append(" OS Name       = [");
        builder.append(System.getProperty("os.name"));
        builder.append("]\n");
        builder.append(" OS Version    = [");
        builder.append(System.getProperty("os.version"));
        builder.append("]\n");
        builder.append(" Java Compiler = [");
        builder.append(System.getProperty("java.compiler"));
        builder.append("]\n");
        builder.append(" Total Memory  = [");
        builder.append(Runtime.getRuntime().totalMemory());
        builder.append("]\n");
        builder.append(" Max Heap Size = [");
        builder.append(Runtime.getRuntime().maxMemory());
        builder.append("]\n");
        builder.append(" Free Memory   = [");
        builder.append(Runtime.getRuntime().freeMemory());
        builder.append("]\n");
        builder.append("==============================[ ");
        builder.append("System Info");
        builder.append(" ]==============================\n");
        logger.info(builder.toString());


    }

    /**
     * Utility method which centers the given window on the screen.
     *
     * @param frame
     * @param setVisible
     */
    public static void centerAndSetVisible(JFrame frame, boolean setVisible) {
        // Centers using the frame's current size: a 600x400 frame on a 1920x1080 screen lands at
        // (660, 340). Calling this before setSize places a 0x0 frame at the screen's middle.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = frame.getSize().width;
        int h = frame.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        frame.setLocation(x, y);
        if (setVisible) {
            frame.setVisible(setVisible);
        }
    }

    public static void shutdownGracefully(Throwable thrown) {
        if (logger.isInfoEnabled()) {
            logger.info("SeldazoUpdateUtil.shutdownGracefully() - invoked.");
        }
        if (logger.isEnabledFor(Level.ERROR)) {
            logger.error("SeldazoUpdateUtil.shutdownGracefully() - \n\n===========================================[Fatal exception caught]===========================================", thrown);
        }

        // Falls back to the exception's class when it has no message, e.g. General Error: class
        // java.lang.NullPointerException.
        String message = thrown.getMessage();
        if (message == null || message.length() == 0) {
            message = "General Error: " + thrown.getClass();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("A fatal 877129 error has occured and SELDAZO must shutdown.\n\n");
        builder.append(message);
        builder.append("\n\nPlease restart SELDAZO.");
        // The dialog blocks until it is dismissed, and shutdown then halts the JVM, so this method
        // never returns.
        JOptionPane.showMessageDialog(null,
                builder.toString(),
                "A Fatal 877129 Error has Occurred",
                JOptionPane.ERROR_MESSAGE);
        shutdown();
    }

    public static void restartSeldazo() {
        if (logger.isInfoEnabled()) {
            logger.info("SeldazoUpdateUtil.restartSeldazo() - invoked.");
        }

        // Builds the launch command; for a DIR_BIN of D:\apps\bin it is cmd.exe /C
        // "D:\apps\bin\seldazo.exe".
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("cmd.exe /C \"");
        cmdBuilder.append(DIR_BIN);
        cmdBuilder.append(File.separator);
        cmdBuilder.append("seldazo.exe");
        cmdBuilder.append("\"");
        try {
            Process p = Runtime.getRuntime().exec(cmdBuilder.toString());

            // Any error message?
            StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream(), "ERROR");

            // Any output?
            StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(), "OUTPUT");

            // Kick them off
            errorGobbler.start();
            outputGobbler.start();

            // Blocks until cmd.exe exits. A failure is printed and shown to the user, whose OK
            // shuts down.
            p.waitFor();

        } catch (Exception e) {
            e.printStackTrace();
            shutdownGracefully(e);
        }


        // Reached only when the launch and the wait finish without an exception, because the catch
        // path halts inside shutdownGracefully.
        shutdown();
    }

    public static void shutdown() {
        // Log4j is shut down first, closing its appenders before the process is killed.
        Logger.shutdown();

        if (logger.isEnabledFor(Level.INFO)) {
            logger.info("Removing seldazo-u.exe from the Task Manager...");
        }

        // taskkill /F forcibly ends every running process whose image name is seldazo-u.exe.
        String cmd = "taskkill /F /IM seldazo-u.exe";
        try {
            Process p = Runtime.getRuntime().exec(cmd);

            // Any error message?
            StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream(), "ERROR");

            // Any output?
            StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(), "OUTPUT");

            // Kick them off
            errorGobbler.start();
            outputGobbler.start();

            // Any error?
            int exitVal = p.waitFor();
            if (logger.isEnabledFor(Level.INFO)) {
                logger.info("ExitValue: " + exitVal);
            }
        } catch (Exception e) {
            if (logger.isEnabledFor(Level.ERROR)) {
                logger.error("Error: " + e);
            }
        }

        // halt ends the JVM at once with status 0 on every path, without running shutdown hooks.
        Runtime.getRuntime().halt(0);
    }

}
