/*
 * Runs one of three Fixity actions away from the Swing event thread, chosen by the process id
 * given at construction. Id 0 connects the app manager's API, 1 runs the selected project for the
 * GUI, and 2 starts a "cli" scan under the given name.
 */
package avp.fixity.ui;

import java.io.IOException;

import javax.swing.SwingWorker;

public class BackgroundWorker extends SwingWorker<Integer, Void> {
    Fixity parent;
    int processId;
    String name;

    public BackgroundWorker(Fixity parent, int process, String name) throws IOException {
        this.parent = parent;
        this.processId = process;
        this.name = name;
    }

    @Override
    protected Integer doInBackground() {
        // Any other id runs nothing, and the result is always 1 whatever happened, so it carries
        // no status.
        switch (processId){
            case 0:
                parent.appManager.connectAPI();
                break;
            case 1:
                parent.appManager.Run(parent.getSelectedProject(), "GUI");
                break;
            case 2:
                parent.startScan("cli", name);
        }

        return 1;
    }
}
