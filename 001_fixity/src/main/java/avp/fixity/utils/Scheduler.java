/*
 * createScheduler turns a project's repeat type, run day and "HH:mm" time into either a plist
 * written to disk and reloaded with launchctl, or a single schtasks /Create call, and delete
 * undoes either. Both paths go through taskName, so one title always maps to the same file or task
 * name, and saving again overwrites the earlier task. Bad day or time values are logged and
 * replaced by defaults instead of failing the save. Every external command goes through run, which
 * captures its output and never throws on a non-zero exit.
 */
package avp.fixity.utils;

import avp.fixity.entities.Project;
import avp.fixity.enums.RepeatScanEnum;
import avp.fixity.ui.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Keeps one scheduled task of the operating system per project, keyed by the project title, that
 * starts this program with the title as its only argument. macOS gets a launchd agent in
 * ~/Library/LaunchAgents loaded with launchctl, Windows a task of schtasks. A project on manual
 * scans gets none.
 */
public class Scheduler {

    private static final Logger log = Logger.getLogger(Scheduler.class.getName());
    private static final String MAIN_CLASS = "avp.fixity.ui.Fixity";
    /**
     * Indexed by weekDay's 0..6 result, so index 0 must stay Sunday to match the launchd Weekday
     * numbering that plistContent writes.
     */
    private static final String[] WEEK_DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private final Debugger debug;

    public Scheduler(AppManager manager) {
        this.debug = new Debugger(log, manager);
    }

    /**
     * Creates the task of the project, or replaces the one under its title.
     */
    public void createScheduler(Project project) {
        // A null title would make taskName throw, so either null ends quietly without a task.
        if (project == null || project.getTitle() == null) {
            return;
        }
        // An existing task under this title is left in place here; only delete removes it.
        if (project.isDisableSchedule() || project.getDurationType() == RepeatScanEnum.MANUAL.getCode()) {
            debug.infoLog("Manual scans only, no scheduled task for " + project.getTitle());
            return;
        }
        try {
            if (isMacOs()) {
                File plist = plistFile(project.getTitle());
                // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
                // below throws and the catch logs it.
                plist.getParentFile().mkdirs();
                try (Writer w = new OutputStreamWriter(new FileOutputStream(plist), StandardCharsets.UTF_8)) {
                    w.write(plistContent(project));
                }
                // Unloading first drops a previously loaded copy so that load picks up the
                // rewritten file; on a first save the unload just fails and run only logs its exit
                // code.
                run("launchctl", "unload", plist.getAbsolutePath());
                run("launchctl", "load", plist.getAbsolutePath());
            } else if (isWindows()) {
                // /TN gets the same encoded name that delete uses, so a later delete finds this
                // task.
                List<String> cmd = new ArrayList<>(Arrays.asList("schtasks", "/Create", "/TN", taskName(project.getTitle()), "/TR", windowsCommand(project.getTitle())));
                int type = project.getDurationType();
                if (type == RepeatScanEnum.MONTHLY.getCode()) {
                    cmd.addAll(Arrays.asList("/SC", "MONTHLY", "/D", String.valueOf(monthDay(project))));
                } else if (type == RepeatScanEnum.WEEKLY.getCode()) {
                    cmd.addAll(Arrays.asList("/SC", "WEEKLY", "/D", WEEK_DAYS[weekDay(project)]));
                } else {
                    // Any other type, including an unknown code, becomes a daily task.
                    cmd.addAll(Arrays.asList("/SC", "DAILY"));
                }
                int[] time = runTime(project);
                // %02d gives the HH:mm form, e.g. {7, 5} becomes "07:05"; /F replaces a task of
                // the same name instead of failing.
                cmd.addAll(Arrays.asList("/ST", String.format("%02d:%02d", time[0], time[1]), "/F"));
                run(cmd.toArray(new String[0]));
            } else {
                // Neither macOS nor Windows: nothing is written and the success line below is
                // skipped.
                debug.errorLog("No task scheduler known for " + System.getProperty("os.name"));
                return;
            }
            debug.infoLog("Scheduled task saved for " + project.getTitle());
        } catch (Exception e) {
            // Failures are only logged; the caller is not told that the task was not saved.
            debug.errorLog("Scheduled task not saved for " + project.getTitle() + ": " + e.getMessage());
        }
    }

    /**
     * Removes the task kept under this title, if any.
     */
    public void delete(String title) {
        if (title == null) {
            return;
        }
        try {
            if (isMacOs()) {
                File plist = plistFile(title);
                // A title never saved on macOS has no plist, so no command runs.
                if (plist.exists()) {
                    run("launchctl", "unload", plist.getAbsolutePath());
                    if (!plist.delete()) {
                        debug.errorLog("Could not remove " + plist.getAbsolutePath());
                    }
                }
            } else if (isWindows()) {
                // Runs even when no task exists; schtasks then exits non-zero and run only logs
                // it.
                run("schtasks", "/Delete", "/TN", taskName(title), "/F");
            }
        } catch (Exception e) {
            debug.errorLog("Scheduled task not removed for " + title + ": " + e.getMessage());
        }
    }

    private static boolean isMacOs() {
        // os.name is lowercased before the prefix test, so "Mac OS X" matches.
        return System.getProperty("os.name").toLowerCase().startsWith("mac os x");
    }

    private static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    /**
     * The title with every character other than a letter, a digit, '-' or '.' written as '_'
     * and four hex digits, so that two titles never share a task.
     */
    private static String taskName(String title) {
        StringBuilder name = new StringBuilder("avp.fixity.");
        for (char c : title.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '.') {
                name.append(c);
            } else {
                // A space (0x20) becomes "_0020" and '_' becomes "_005f", so "My Set" gives
                // "avp.fixity.My_0020Set", and a title that literally contains "_0020" cannot
                // collide with one that has a space.
                name.append(String.format("_%04x", (int) c));
            }
        }
        return name.toString();
    }

    private static File plistFile(String title) {
        // Built from user.home, so the agent belongs to the user running this program.
        return new File(System.getProperty("user.home"), "Library" + File.separator + "LaunchAgents" + File.separator + taskName(title) + ".plist");
    }

    /**
     * This program's own start: the running jar, or the class path and main class when it does
     * not run from a jar, with the title as argument.
     */
    private static List<String> programArguments(String title) {
        List<String> args = new ArrayList<>();
        // Reuses the running JVM, so the scheduled run uses the same Java installation.
        args.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        File jar = null;
        try {
            // getLocation gives the jar when packaged, or a classes folder otherwise; a failure
            // leaves jar null and falls back to the class path.
            jar = new File(Scheduler.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        // The isFile check and the .jar suffix send a classes folder to the -cp branch.
        if (jar != null && jar.isFile() && jar.getName().toLowerCase().endsWith(".jar")) {
            args.add("-jar");
            args.add(jar.getAbsolutePath());
        } else {
            StringBuilder cp = new StringBuilder();
            // Relative class path entries are made absolute, since the scheduled process need not
            // start in this working directory.
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                // Empty entries, such as those from a trailing separator, are dropped.
                if (!entry.isEmpty()) {
                    cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(entry).getAbsolutePath());
                }
            }
            args.add("-cp");
            args.add(cp.toString());
            args.add(MAIN_CLASS);
        }
        // The title goes last as a single argument, so spaces in it are not split.
        args.add(title);
        return args;
    }

    /**
     * The /TR value: each argument in quotes written as \" (schtasks reads them back as quotes),
     * the whole value being quoted by ProcessBuilder since it holds spaces.
     */
    private static String windowsCommand(String title) {
        StringBuilder cmd = new StringBuilder();
        for (String arg : programArguments(title)) {
            // For java, -jar, app.jar, T this builds \"java\" \"-jar\" \"app.jar\" \"T\", joined
            // by spaces.
            cmd.append(cmd.length() == 0 ? "" : " ").append("\\\"").append(arg).append("\\\"");
        }
        return cmd.toString();
    }

    private String plistContent(Project project) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
        xml.append("<plist version=\"1.0\">\n<dict>\n");
        // Label reuses the task name, so it matches the plist file name.
        xml.append("\t<key>Label</key>\n\t<string>").append(escape(taskName(project.getTitle()))).append("</string>\n");
        xml.append("\t<key>ProgramArguments</key>\n\t<array>\n");
        for (String arg : programArguments(project.getTitle())) {
            // Text inside a string element only needs &, < and > escaped, which is what escape
            // covers.
            xml.append("\t\t<string>").append(escape(arg)).append("</string>\n");
        }
        xml.append("\t</array>\n");
        // A daily project gets only Hour and Minute, which launchd runs every day.
        xml.append("\t<key>StartCalendarInterval</key>\n\t<dict>\n");
        int type = project.getDurationType();
        if (type == RepeatScanEnum.MONTHLY.getCode()) {
            xml.append("\t\t<key>Day</key>\n\t\t<integer>").append(monthDay(project)).append("</integer>\n");
        } else if (type == RepeatScanEnum.WEEKLY.getCode()) {
            xml.append("\t\t<key>Weekday</key>\n\t\t<integer>").append(weekDay(project)).append("</integer>\n");
        }
        int[] time = runTime(project);
        xml.append("\t\t<key>Hour</key>\n\t\t<integer>").append(time[0]).append("</integer>\n");
        xml.append("\t\t<key>Minute</key>\n\t\t<integer>").append(time[1]).append("</integer>\n");
        xml.append("\t</dict>\n</dict>\n</plist>\n");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Day of the month 1..31; 1 when runDayOrMonth holds none. */
    private int monthDay(Project project) {
        // Out-of-range values such as 0 or 32 also become 1.
        int day = number(project.getRunDayOrMonth(), 1);
        return day < 1 || day > 31 ? 1 : day;
    }

    /** Week day 0 (Sunday) .. 6 (Saturday), as saveProject stores it; Sunday when none. */
    private int weekDay(Project project) {
        // A value such as 7 or -1 becomes 0, Sunday.
        int day = number(project.getRunDayOrMonth(), 0);
        return day < 0 || day > 6 ? 0 : day;
    }

    /** Hour and minute of runTime "HH:mm"; 00:00 when it does not read. */
    private int[] runTime(Project project) {
        // "9:30" gives {9, 30} and "09:30:00" uses its first two parts; "930" has one part and
        // yields 00:00 without logging.
        String[] parts = project.getRunTime() == null ? new String[0] : project.getRunTime().trim().split(":");
        int hour = parts.length > 1 ? number(parts[0], 0) : 0;
        int minute = parts.length > 1 ? number(parts[1], 0) : 0;
        // A readable but out-of-range time such as "25:10" is logged and replaced by midnight.
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            debug.errorLog("Run time not understood: " + project.getRunTime());
            return new int[]{0, 0};
        }
        return new int[]{hour, minute};
    }

    private int number(String text, int fallback) {
        try {
            // A null text throws on trim and is caught like a parse failure, so null yields the
            // fallback.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            debug.errorLog("Not a number: " + text + ", using " + fallback);
            return fallback;
        }
    }

    /**
     * Runs a command found on PATH, waits at most a minute for it and logs its output.
     */
    private void run(String... command) throws IOException, InterruptedException {
        // Output goes to a temp file rather than a pipe, so a command that writes a lot cannot
        // stall on a full buffer while waitFor waits.
        File output = File.createTempFile("fixity-task", ".log");
        try {
            ProcessBuilder pb = new ProcessBuilder(command);
            // stderr is merged so that error messages land in the same log line.
            pb.redirectErrorStream(true);
            pb.redirectOutput(output);
            Process process = pb.start();
            // Closing stdin lets a command that reads input see its end instead of waiting.
            process.getOutputStream().close();
            // False means the command was still running after 60 seconds; it is destroyed and its
            // output is not read.
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroy();
                debug.errorLog(String.join(" ", command) + " did not finish");
                return;
            }
            String text = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8).trim();
            // The exit code is only logged, so a non-zero exit never throws.
            debug.infoLog(String.join(" ", command) + " -> " + process.exitValue() + (text.isEmpty() ? "" : ": " + text));
        } finally {
            // Removes the temp file on every path, including the timeout return.
            output.delete();
        }
    }
}
