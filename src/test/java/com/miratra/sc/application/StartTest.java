/*
 * Starts the application through ApplicationLoader.main and, from a display timer, reads the main
 * window's menus and then disposes every shell so that main can return. A second test checks the
 * ReleaseInfo dates and the displayed version. Each test points nortania.dataDir at a new
 * temporary directory and reloads Settings first.
 */
package com.miratra.sc.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nortania.ReleaseInfo;
import nortania.Settings;

class StartTest {
    @TempDir
    Path dataDir;

    @BeforeEach
    void useDataDir() {
        System.setProperty("nortania.dataDir", dataDir.toString());
        Settings.load();
    }

    @Test
    void mainOpensTheMainWindowWithItsMenus() {
        final List<String> menus = new ArrayList<>();
        final List<String> options = new ArrayList<>();
        final Display display = Display.getDefault();
        // The timer fires inside the loader's UI loop; shells other than the "Nortania" window are
        // disposed without being inspected.
        display.timerExec(500, () -> {
            for (Shell shell : display.getShells()) {
                if ("Nortania".equals(shell.getText())) {
                    for (MenuItem menu : shell.getMenuBar().getItems()) {
                        menus.add(menu.getText());
                    }
                    // Index 2 is the Edit menu in the expected order. Its first item opens the
                    // submenu that holds the view options.
                    MenuItem optionsMenu = shell.getMenuBar().getItem(2).getMenu().getItem(0);
                    for (MenuItem option : optionsMenu.getMenu().getItems()) {
                        // Marks check-style items with " (toggle)"; the expected list shows all
                        // four view options as check items with their long labels.
                        options.add(option.getText() + ((option.getStyle() & SWT.CHECK) != 0 ? " (toggle)" : ""));
                    }
                }
                shell.dispose();
            }
        });
        ApplicationLoader.main(new String[0]);
        assertEquals(List.of("File", "Compare", "Edit", "Navigate", "Window", "Help"), menus);
        assertEquals(List.of("Ignore Whitespace (toggle)", "Show Whitespace (toggle)", "Word Wrap (toggle)", "Syntax Highlighting (toggle)"), options);
    }

    @Test
    void releaseInfoRules() {
        ReleaseInfo info = ReleaseInfo.getInstance();
        // The expiry date is exactly 90 days of milliseconds after the build date.
        assertEquals(TimeUnit.DAYS.toMillis(90), info.getExpiryDate().getTime() - info.getBuildDate().getTime());
        assertFalse(info.isExpired());
        // Without a "displayedVersion" setting, the displayed version equals the build name;
        // setting it overrides the value.
        assertEquals(info.getBuildName(), info.getDisplayedVersion());
        Settings.setString("displayedVersion", "4.6 preview");
        assertEquals("4.6 preview", info.getDisplayedVersion());
    }
}
