/*
 * Decides, for each reported assertion failure or exception, whether to log it quietly, end the
 * process, show a special dialog, or offer an error report. create records the build description
 * in a static field and installs the new handler next to a DefaultAssertionHandler through
 * Preconditions. Both interface callbacks lead into handleThrowable, which asks classify to walk
 * the cause chain; a non-null result only logs, while null makes logger.report show a dialog
 * picked by the recipient and the product's age. The outOfMemory flag is guarded by the instance
 * monitor. Once an OutOfMemoryError is classified, it makes every later call return at once.
 */
package com.miratra.sc.application;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.BuildInfo;
import nortania.DialogButton;
import nortania.FatalError;
import nortania.AppInfo;
import nortania.ProductInfo;
import nortania.ErrorDialog;
import nortania.ErrorLog;
import nortania.OutdatedVersionDialog;
import nortania.BugReportDialog;
import nortania.DateFormats;
import nortania.StackTraces;
import nortania.Platform;
import nortania.Settings;
import nortania.DefaultAssertionHandler;
import nortania.AssertionHandlerPair;
import nortania.Preconditions;
import nortania.AssertionHandler;
import nortania.Checks;
import nortania.MessageDialog;

public final class AssertionErrorHandler implements AssertionHandler {

    private static final DateFormat dateFormat = DateFormats.threadSafe(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
    /**
     * Read once when the class loads; when true it forces the outdated-version dialog even if the
     * product is not too old for a bug report.
     */
    private static final boolean simulateTooOld = Settings.getBoolean("debug.simulateTooOldForBugReport", false);
    /**
     * Written by create before any instance exists, so the out-of-memory dialog can show it; a
     * later create call overwrites it for all instances.
     */
    private static String buildInfo;

    private final ErrorLog logger;
    @NotNull
    private final ProductInfo product;
    private final String reportRecipient;
    private final String reportSubject;
    @NotNull
    private final ThrowableHandler exceptionHandlers;
    private final Executor executor;

    /**
     * Set only in classify when an OutOfMemoryError is found, and never cleared, so from then on
     * handleThrowable ignores every throwable.
     */
    private boolean outOfMemory;

  /** DO NOT USE. */
  @Deprecated
    public static AssertionErrorHandler create(@NotNull ProductInfo product, @Nullable String reportRecipient, @Nullable String reportSubject, @NotNull Executor executor) {
        return create(product, reportRecipient, reportSubject, new DefaultThrowableHandler(), executor);
    }

    /**
     * Installs the handler globally as the second element of an AssertionHandlerPair whose first
     * element is a DefaultAssertionHandler.
     */
    public static AssertionErrorHandler create(@NotNull ProductInfo product, @Nullable String reportRecipient, @Nullable String reportSubject, @NotNull ThrowableHandler exceptionHandlers, @NotNull Executor executor) {
        buildInfo = BuildInfo.getDescription();
        AssertionErrorHandler handler = new AssertionErrorHandler(product, reportRecipient, reportSubject, exceptionHandlers, executor);
        Preconditions.setHandler(new AssertionHandlerPair(new DefaultAssertionHandler(), handler));
        return handler;
    }

    private AssertionErrorHandler(@NotNull ProductInfo product, @Nullable String reportRecipient, @Nullable String reportSubject, @NotNull ThrowableHandler exceptionHandlers, @NotNull Executor executor) {
        this.product = product;
        this.reportRecipient = reportRecipient;
        this.reportSubject = reportSubject;
        this.exceptionHandlers = exceptionHandlers;
        this.logger = ErrorLog.getInstance();
        this.executor = executor;
    }

    @Override
    public void handleAssertion(String message, Throwable exception) {
        handleThrowable(exception);
    }

    @Override
    public void handleException(String message, Throwable exception) {
        handleThrowable(exception);
    }

    private void handleThrowable(Throwable exception) {
        // The flag is read under the same lock classify uses to set it, so after an out-of-memory
        // error nothing more is logged or shown.
        synchronized (this) {
            if (outOfMemory) {
                return;
            }
        }
        HandlingResult handled = classify(exception);
        if (handled != null) {
            // A silently processed throwable is logged with a "SILENT" prefix line; a processed
            // one is logged with a null prefix.
            logger.log(handled == HandlingResult.processedSilently ? "SILENT\n" : null, exception);
            return;
        }

        String info = AppInfo.getSupportEmail();
        // The lambda is a dialog factory that receives the log file, report instructions and icon,
        // and returns the dialog to show over the parent shell.
        logger.report(exception, info, (logFile, instructions, icon) -> {
            // Without a report recipient, the user is only told to contact an administrator.
            if (reportRecipient == null) {
                return new ErrorDialog(
                        "scDialogAssertionHandlerErrorDetected",
                        "An internal error has been detected!",
                        "Please report to your administrator.",
                        logFile, true, icon);
            }

            // A bug report dialog needs a product that is not too old and no simulation setting;
            // otherwise the user is pointed to the update info.
            if (!product.isTooOldForBugReport() && !simulateTooOld) {
                return new BugReportDialog(logFile, logger.getLogDirectory(), info, product.getVersion(), instructions, reportRecipient, logger, executor, icon);
            } else {
                return new OutdatedVersionDialog(instructions, product.getUpdateInfo(), icon);
            }
        }, Checks.getInstance().getParentShell());
    }

    /**
     * Checks the throwable, then each cause in turn, and returns the first rule's result; null
     * means nothing in the chain matched. The visited set ends cyclic chains: if A's cause is B
     * and B's cause is A, the loop stops after two steps.
     */
    @Nullable
    private HandlingResult classify(Throwable exception) {
        Set<Throwable> visited = new HashSet<>();
        String name = AppInfo.getName();
        String email = AppInfo.getSupportEmail();
        while (exception != null && visited.add(exception)) {
            if (exception instanceof OutOfMemoryError) {
                synchronized (this) {
                    outOfMemory = true;
                }
                // The dialog is built later through Checks.runLater, and its only button, labelled
                // "Force Exit", runs ExitAction.
                Checks.runLater(() -> {
                    MessageDialog dialog = MessageDialog.create("scDialogAssertionHandlerOutOfMemory", outOfMemoryName(), name + " ran out of memory!", buildInfo, false, Checks.getInstance().getParentShell(), new DialogButton[0]);
                    dialog.setButtonLabel("Force Exit");
                    dialog.setAction(new ExitAction(this));
                });
                return HandlingResult.processed;
            }

            if (exception instanceof LinkageError) {
                // A LinkageError gets its own dialog naming the support email and asking for a
                // full reinstall, instead of the generic report.
                logger.report(exception, email, (logFile, diagnostics, icon) -> {
                    String message = name + " has detected inconsistencies within its installation files (JAR files), what has most likely been caused by a faulty installation.\n" +
                            "\n" +
                            "Please uninstall " + name + " completely, make sure there are no more installation files left (especially JAR files), then reinstall.\n" +
                            "\n" +
                            "If the problem persists, send following log file as an attachment to " + email + ".";
                    return new ErrorDialog(
                            "scDialogAssertionHandlerLinkageError",
                            "Your " + name + "-installation seems to be damaged.",
                            message,
                            logFile, false, icon);
                }, Checks.getInstance().getParentShell());
                return HandlingResult.processed;
            }

            // List.contains compares whole entries, so each pattern below matches only a stack
            // line that equals it exactly.
            List<String> stack = StackTraces.getLines(exception);
            // On Windows, a Widget.error frame plus one of three frame pairs marks a known
            // failure; each is logged with its own label and the process exits.
            if (Platform.isWindows() && stack.contains("at org.eclipse.swt.widgets.Widget.error")) {
                if (stack.contains("at org.eclipse.swt.custom.StyledText$15.getState") && stack.contains("at org.eclipse.swt.accessibility.Accessible.get_accState")) {
                    return reportSwtIssue(371326, exception);
                }
                if (stack.contains("at org.eclipse.swt.accessibility.Accessible.get_accRole") && stack.contains("at org.eclipse.swt.accessibility.Accessible$1.method13")) {
                    return reportSwtIssue(380505, exception);
                }
                if (stack.contains("at org.eclipse.swt.custom.StyledText.getAssociatedLabel") && stack.contains("at org.eclipse.swt.accessibility.Accessible.get_accName")) {
                    return reportSwtIssue(408550, exception);
                }
            }

            // On macOS a NullPointerException with no stack lines is dropped without a dialog.
            if (Platform.isMacOS() && exception instanceof NullPointerException && stack.isEmpty()) {
                return HandlingResult.processedSilently;
            }

            if (exception instanceof FatalError) {
                return logAndExit("SILENT\n", exception);
            }

            // Injected handlers get each throwable in the chain after the built-in rules; their
            // non-null result ends the walk.
            HandlingResult handled = exceptionHandlers.handle(exception);
            if (handled != null) {
                return handled;
            }

            exception = exception.getCause();
        }
        return null;
    }

    /**
     * The number only becomes part of the log prefix, for example 371326 gives "SWT ISSUE
     * #371326".
     */
    private HandlingResult reportSwtIssue(int number, Throwable exception) {
        return logAndExit("SWT ISSUE #" + number, exception);
    }

    /**
     * Writes the throwable with the given prefix to the error log, then ends the JVM with exit
     * status -1.
     */
    private HandlingResult logAndExit(String messagePrefix, Throwable exception) {
        logger.log(messagePrefix, exception);
        System.exit(-1);
        return HandlingResult.processedSilently;
    }

    private static String outOfMemoryName() {
        return "Out Of Memory";
    }
}
