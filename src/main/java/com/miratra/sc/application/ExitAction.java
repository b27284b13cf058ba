/*
 * A dialog action that shuts down Checks and then ends the JVM with status -1; the out-of-memory
 * dialog uses it as its force-exit button.
 */
package com.miratra.sc.application;

import nortania.Checks;
import nortania.DialogAction;

class ExitAction extends DialogAction {
    final AssertionErrorHandler outer;

    ExitAction(AssertionErrorHandler outer) {
        this.outer = outer;
    }

    @Override
    protected void perform() {
        Checks.shutdown();
        System.exit(-1);
    }
}
