package avp.fixity.utils;

import avp.fixity.ui.AppManager;

import org.apache.log4j.Logger;

/**
 * Writes to a class's log. Info lines are written only while debugging is turned on in the
 * AppManager (read at each call); errors are always written.
 */
public class Debugger {

    private final Logger log;
    private final AppManager manager;

    public Debugger(Logger log, AppManager manager) {
        this.log = log;
        this.manager = manager;
    }

    public void infoLog(String message) {
        if (manager != null && manager.debugging) {
            log.info(message);
        }
    }

    public void errorLog(String message) {
        log.error(message);
    }
}
