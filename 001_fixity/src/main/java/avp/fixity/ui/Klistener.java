/*
 * Drives Tab key navigation across the main Fixity window using a step number kept in the frame's
 * lastTab field. Each Tab press runs processTab, which focuses or clicks the control for the
 * current step and moves lastTab to the next step, wrapping to 0 after the last. The paths, emails
 * and filters tables hold their step until Tab has been pressed a set number of times on their
 * last row; keyPressed counts these presses before dispatching. Typed and released keys are only
 * logged.
 */
package avp.fixity.ui;

import avp.fixity.enums.RepeatScanEnum;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

/**
 * handle listener for tab event
 */

public class Klistener implements KeyListener {
	
	private static final Logger log = Logger.getLogger(Klistener.class.getName());

	private Fixity mainFrame;
	/**
	 * Tab presses counted on the last row of each table. A counter is reset to 0 when its table's
	 * step is left.
	 */
	private int columnCountPath=0, columnCountEmail = 0, columnCountFilter = 0;

	public Klistener(Fixity mainFrame){
		this.mainFrame=mainFrame;
	}

	public void keyTyped(KeyEvent e) {
		log.info("Klistener::keyTyped()");
	}
	@Override
	public void keyPressed(KeyEvent e) {



		if (e.getKeyChar()=='\t')
		{
			// For example, with lastTab at 16 and the last path row selected, the fourth such Tab
			// sets 17, and processTab then focuses btnAddDirectory1 in the same press. Presses on
			// other rows are not counted.
			if(mainFrame.lastTab==16 && mainFrame.tblPaths.getRowCount()-1==mainFrame.tblPaths.getSelectedRow())
			{
				columnCountPath++;
				if(columnCountPath==4) 
				{
					mainFrame.lastTab=17;
					columnCountPath=0;
				}
			}

			if(mainFrame.lastTab==18 && mainFrame.tblEmails.getRowCount()-1==mainFrame.tblEmails.getSelectedRow())
			{
				columnCountEmail++;
				if(columnCountEmail==2) 
				{
					mainFrame.lastTab=19;
					columnCountEmail=0;
				}
			}

			if(mainFrame.lastTab==22 && mainFrame.tblFilters.getRowCount()-1==mainFrame.tblFilters.getSelectedRow())
			{
				columnCountFilter++;
				if(columnCountFilter==2) 
				{
					mainFrame.lastTab=24;
					columnCountFilter=0;
				}
			}

			// Runs on every Tab, after any table step was advanced above.
			processTab();
		}

	}

	@Override
	public void keyReleased(KeyEvent e) { log.info("Klistener::keyReleased()");}

	public void processTab(){
		// Steps from 19 up are handled in processTabFiltersToSchedule. Any step without a case goes
		// back to 0, the first menu.
		if(mainFrame.lastTab>=19)
			processTabFiltersToSchedule();
		else
			processTabMenusToEmails();
	}

	public void processTabMenusToEmails()
	{
		switch(mainFrame.lastTab)
		{
		// The first three steps open the menus in turn by simulated clicks.
		case 0: mainFrame.jMenu1.doClick(); mainFrame.lastTab=1; break;
		case 1: mainFrame.jMenu2.doClick(); mainFrame.lastTab=2;break;
		case 2: mainFrame.jMenu3.doClick(); mainFrame.lastTab=3;break;
		case 3:
			// Closes the third menu's popup before moving focus into the window, so Tab leaves the
			// menu bar.
			mainFrame.jMenu3.setSelected(false);
			mainFrame.jMenu3.getPopupMenu().setVisible(false);
			mainFrame.btnNewProject.requestFocus();
			mainFrame.btnNewProject.requestFocusInWindow();
			mainFrame.lastTab=6;
			break;
		case 6: mainFrame.tblProjects.requestFocus(); mainFrame.lastTab=7; break;
		case 7: mainFrame.lblTitleProject.requestFocus(); mainFrame.lastTab=8;break;
		case 8: mainFrame.btnSaveProjectNew.requestFocus();mainFrame.lastTab=9; break;
		case 9: mainFrame.btnRunScanNew.requestFocus(); mainFrame.lastTab=10; break;
		case 10: mainFrame.lblLastScanStatus.requestFocus(); mainFrame.lastTab=11; break;
		case 11: mainFrame.btnViewReport.requestFocus(); mainFrame.lastTab=12; break;
		case 12: mainFrame.jLabel23.requestFocus(); mainFrame.lastTab=13; break;
		// Step 13 focuses nothing; that Tab press only advances the step.
		case 13: mainFrame.lastTab=14; break;
		case 14: mainFrame.comboBoxCheckSumInfo.requestFocus();mainFrame.lastTab=15; break;
		case 15: mainFrame.btnAddDirectory.requestFocus();mainFrame.lastTab=16; break;
		// lastTab is left at 16; only keyPressed moves it on, so focus returns to the table until
		// then. Step 18 works the same way.
		case 16: mainFrame.tblPaths.requestFocus(); break;
		case 17:  mainFrame.btnAddDirectory1.requestFocus() ; mainFrame.lastTab=18; break;
		case 18: mainFrame.tblEmails.requestFocus(); break;
		// Also reached by steps 4 and 5, which no case sets.
		default: mainFrame.lastTab=0;
		}
	}

	public void processTabFiltersToSchedule()
	{
		switch(mainFrame.lastTab)
		{
		case 19: mainFrame.btnAddFilter.requestFocus(); mainFrame.lastTab=21; break;
		case 21: mainFrame.checkIgnoreHiddenFiles.requestFocus(); mainFrame.lastTab=22; break;
		case 22: 
			// An empty filter table is skipped. This press only moves the step to 24, and the next
			// Tab focuses the schedule selector.
			if(mainFrame.tblFilters.getRowCount()==0)
				mainFrame.lastTab=24; 
			else
				mainFrame.tblFilters.requestFocus();
			break;
		case 24: 
			mainFrame.selRepeatShedule.requestFocus();
			// Only a weekly schedule visits the seven day buttons, steps 25 to 31; otherwise the
			// next step is the run time at 32.
			if(mainFrame.selRepeatShedule.getSelectedItem().toString().equals(RepeatScanEnum.WEEKLY.getValue()))
				mainFrame.lastTab=25;
			else
				mainFrame.lastTab=32;
			break;
		case 25: mainFrame.radSunday.requestFocus(); mainFrame.lastTab=26; break;
		case 26: mainFrame.radMonday.requestFocus(); mainFrame.lastTab=27; break;
		case 27: mainFrame.radTuesday.requestFocus(); mainFrame.lastTab=28; break;
		case 28: mainFrame.radWednesday.requestFocus(); mainFrame.lastTab=29; break;
		case 29: mainFrame.radThursday.requestFocus(); mainFrame.lastTab=30; break;
		case 30: mainFrame.radFriday.requestFocus(); mainFrame.lastTab=31; break;
		case 31: mainFrame.radSaturday.requestFocus(); mainFrame.lastTab=32; break;

		case 32: mainFrame.scheduler_runtime.requestFocus(); mainFrame.lastTab=33; break;
		case 33: mainFrame.scheduler_runOn.requestFocus(); mainFrame.lastTab=34; break;
		case 34: mainFrame.runWhenOnBatteryPower.requestFocus(); mainFrame.lastTab=35; break;
		case 35: mainFrame.runUponRestart.requestFocus(); mainFrame.lastTab=36; break;
		// Last control in the cycle; the next Tab starts again at the first menu.
		case 36: mainFrame.emailUponWarning.requestFocus(); mainFrame.lastTab=0; break;
		// Steps 20 and 23, which no case sets, and any step above 36 go back to 0.
		default: mainFrame.lastTab=0;
       }
	}
}
