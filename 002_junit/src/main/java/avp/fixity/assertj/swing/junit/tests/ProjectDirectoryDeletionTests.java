/*
 * Removes one of three directory rows per test, with one test for each row index 0, 1 and 2, and
 * checks that the tblPaths model count drops from 3 to 2.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import org.assertj.swing.data.TableCell;
import org.junit.Assert;
import org.junit.Test;

public class ProjectDirectoryDeletionTests extends MySwingJUnit {

    static {
        // Set in a static block, so the flag already holds before any test instance of this class
        // is created.
        multiplePaths = true;
    }

    @Test
    public void testProjectDeletedirectoryFirst() throws InterruptedException, Exception {
        testProjectDeletedirectory(0);
    }

    @Test
    public void testProjectDeletedirectoryThird() throws InterruptedException, Exception {
        testProjectDeletedirectory(2);
    }

    @Test
    public void testProjectDeletedirectorySecond() throws InterruptedException, Exception {
        testProjectDeletedirectory(1);
    }

    public void testProjectDeletedirectory(int number) throws Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertSame(frame.tblPaths.getModel().getRowCount(), 3);
        Thread.sleep(ConstantsUtils.delayTime);
        // The click on column 3 of the chosen row is what makes the count drop, so for number 2
        // the third row is removed.
        window.table("tablePaths").cell(TableCell.row(number).column(3)).click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertSame(frame.tblPaths.getModel().getRowCount(), 2);
        Thread.sleep(ConstantsUtils.delayTime);
    }

}
