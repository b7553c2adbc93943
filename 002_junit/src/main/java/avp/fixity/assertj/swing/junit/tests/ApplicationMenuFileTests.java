/*
 * Drives the Fixity desktop application through its Swing GUI with AssertJ Swing, covering the
 * File and Preferences menus, project import, filters, checksum algorithm changes and rescans of
 * changed or moved files. Each test acts on the window fixture and frame inherited from
 * MySwingJUnit, mostly by clicking components found by name and closing the info or warning
 * dialogs that follow. Most scan tests share one pattern: create a project named from the current
 * time in milliseconds, add that name to projectNames, add a folder under ConstantsUtils.testPath,
 * run a scan from the menu and poll frame.jobDone. They then change files on disk, scan again and
 * read counts from frame.resultReport. Files written under TEST2 and TEST3 stay on disk between
 * tests, so the fixed run order matters.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Configuration;
import avp.fixity.enums.ChecksumEnum;
import avp.fixity.enums.RepeatScanEnum;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import org.assertj.swing.data.TableCell;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JFileChooserFinder;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * NAME_ASCENDING runs the tests in alphabetical order of method name, so the letter after "test"
 * sets the sequence. The two testK methods run baddata before moveata because "b" sorts before
 * "m". Some tests act on files that earlier ones left in TEST2.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApplicationMenuFileTests extends MySwingJUnit {
	
    /** Folders are added to a project as the user does: drive type, then the folder chooser. */
    private void addDirectory(String path) {
        window.button("btnAddDirectory").click();
        // Index 0 of cmbTypeDir is taken as the folder type; the chooser is searched for only
        // after the next click, which is the order in which the dialogs appear.
        window.dialog("typeDirectory").comboBox("cmbTypeDir").selectItem(0);
        window.dialog("typeDirectory").button("saveAndCloseEmailSettings").click();
        // findFileChooser waits for a showing JFileChooser and drives it with the test robot;
        // selectFile then approve submits the folder as if the user had picked it.
        JFileChooserFinder.findFileChooser().using(robot()).selectFile(new File(path)).approve();
    }

    /**
     * Text is put in txtEmail before btnAddEmail is clicked, so the add action sees the new
     * address; nothing here filters an address that was already added.
     */
    private void addEmail(String email) {
        window.textBox("txtEmail").setText(email);
        window.button("btnAddEmail").click();
    }

    /**
     * Files changed since the last scan: the change of algorithm is refused with a warning, and
     * changing it again forces it.
     */
    private void changeAlgorithmAgain() {
        // Reads the algorithm left selected by the refused attempt on the Swing event thread
        // through GuiActionRunner, since Swing components are meant to be read there. The same
        // item is chosen again, so the second save repeats the same switch.
        String chosen = GuiActionRunner.execute(() -> frame.selectAlgorithm.getSelectedItem().toString());
        // OK closes the warning raised by the refused switch before the Preferences menu is opened
        // again.
        window.dialog("warningEvent").optionPane().okButton().click();
        window.menuItem("preferencesMenu").click();
        window.menuItem("selectChecksumAlgorithmMenu").click();
        // Selecting by the saved text rather than by index ties the choice to the algorithm label,
        // whatever position it has in the list.
        window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(chosen);
        window.dialog("checksumDialog").button("btnSaveAndCloseChecksum").click();
    }
	
    /**
     * Calls saveProject first, then opens About from the File menu. requireVisible already fails
     * the test if the dialog is hidden, and assertTrue adds the check that it is enabled.
     */
    @Test
    public void testAaboutfixitytest() throws InterruptedException, Exception {
        saveProject();
        // Thread.sleep gives the GUI ConstantsUtils.delayTime milliseconds after saving before the
        // menu is clicked.
        Thread.sleep(ConstantsUtils.delayTime);
        window.menuItem("fileMenu").click();
        window.menuItem("aboutFixityMenu").click();
        Assert.assertTrue(window.dialog("aboutTab").requireVisible().isEnabled());
    }
    
	/**
	 * The same turnDebuggingMenu item is clicked here and in testC, so the test does not assume
	 * which way it went. It checks that the in-memory flag appManager.debugging matches the stored
	 * configuration: a debugger value of 0 must go with false, and any other value with true.
	 */
	@Test
    public void testBturndebuggingon() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.menuItem("preferencesMenu").click();
        //debugging on
        window.menuItem("turnDebuggingMenu").click();
        //get config data
        Configuration config = frame.appManager.configurationDao.getOneOrCreateOne();
        //assertion
        if (config.getDebugger() == 0) {
        	// assertSame works on booleans here because autoboxing goes through Boolean.valueOf,
        	// which returns the shared Boolean.FALSE or Boolean.TRUE, so identity matches
        	// equality. Example: debugger 0 with debugging false passes; debugger 1 with debugging
        	// false fails.
        	Assert.assertSame(frame.appManager.debugging, false);
        }else {
        	Assert.assertSame(frame.appManager.debugging, true);
        }
    }
    
    @Test
    public void testCturndebuggingoff() throws InterruptedException, Exception {
    	saveProject();
    	Thread.sleep(ConstantsUtils.delayTime);
    	window.menuItem("preferencesMenu").click();
    	Thread.sleep(ConstantsUtils.delayTime);
    	//debugging off
    	window.menuItem("turnDebuggingMenu").click();  
    	// Prints the flag after the click so the run log shows its value if the assertion fails.
    	System.out.println(frame.appManager.debugging);
    	Thread.sleep(ConstantsUtils.delayTime);
    	//get config data
    	Configuration config = frame.appManager.configurationDao.getOneOrCreateOne();
    	//assertion
    	if (config.getDebugger() == 0) {
    		Assert.assertSame(frame.appManager.debugging, false);
    	}else {
    		Assert.assertSame(frame.appManager.debugging, true);
    	}
    }
    
    @Test
    public void testDdeleteproject() throws InterruptedException, Exception{
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        // Clicking column 2 of row 0 in mainProjectList is expected to open the delete
        // confirmation. The test needs at least one row in the list and leaves the dialog open
        // without answering it.
        window.table("mainProjectList").cell(TableCell.row(0).column(2)).click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("dialogDeleteProjectConfirm").requireVisible().isEnabled());
    }
   
    @Test
    public void testEdisabledschedule() throws InterruptedException {
        // Saves through the button rather than saveProject, so the info dialog that follows is
        // handled here; a second save after the schedule change must raise that dialog again.
        window.button("btnSaveProject").click();
        // The save message has to be dismissed with OK before the schedule is changed.
        window.dialog("infoEvent").optionPane().okButton().click();
        // selectItem with a String matches the item's displayed text, so
        // RepeatScanEnum.MANUAL.getValue() has to equal a label shown in selectRepeatShedule.
        window.comboBox("selectRepeatShedule").selectItem(RepeatScanEnum.MANUAL.getValue());
        window.button("btnSaveProject").click();
        window.dialog("infoEvent").requireVisible();
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }
    
    
    /**
     * Points both the history and the report location to TEST2 under ConstantsUtils.testPath, then
     * expects OK to close the paths dialog. frame.paths being hidden is taken as the change having
     * been accepted.
     */
    @Test
    public void testFchangereportlocation() throws InterruptedException {
        window.button("btnSaveProject").click();
        window.dialog("infoEvent").optionPane().okButton().click();
    	
        window.menuItem("preferencesMenu").click();
        window.menuItem("reportsLocationPronpt").click();
       
        // Paths.get joins the parts with the platform separator, and toAbsolutePath resolves a
        // relative testPath against the working directory.
        String path = Paths.get(ConstantsUtils.testPath, "TEST2").toAbsolutePath().toString() ;
        window.dialog("paths").textBox("historyPathField").setText(path);
        window.dialog("paths").textBox("reportPathField").setText(path);
        
        window.dialog("paths").button("btnOkPaths").click();
        
        // The boxed result of isVisible and the boxed false both come from Boolean.valueOf, so
        // assertSame passes exactly when the dialog is hidden.
        Assert.assertSame(frame.paths.isVisible(), false);
    }
    
    /**
     * Imports a project file from test/resources/import, then names the imported project in
     * createProjectDialog. The name is added to projectNames like the other projects these tests
     * create, and an info dialog is expected after OK.
     */
    @Test
    public void testGimportprojectfrompastversion() throws InterruptedException {
        window.button("btnSaveProject").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        window.menuItem("fileMenu").click();
        window.menuItem("importProjectMenu").click();
       
        // The import path is resolved against the working directory, so the tests have to run from
        // the folder that holds test/resources.
        String path = Paths.get("test","resources","import").toAbsolutePath().toString() + File.separator + "IMC_M175_working-files.fxy" ;
        window.dialog("importProjectDialog").textBox("projectPathImport").setText(path);
        // frame.createProject is set modal before Import is clicked; the steps that follow expect
        // createProjectDialog to be showing.
        frame.createProject.setModal(true);
        window.dialog("importProjectDialog").button("btnImport").click();
        
        // This pause between import and naming is the only difference from testH, which goes
        // straight to the name field.
        Thread.sleep(ConstantsUtils.delayTime);
        //prepare new project name
        String pathDir = "_import_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
        //create project
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
        //assertion
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }
    
    /**
     * Repeats the import of the same .fxy file without waiting after Import, relying on the
     * fixture's lookup of createProjectDialog to find it as soon as it shows.
     */
    @Test
    public void testHimportprojectlastversion() throws InterruptedException {
        window.button("btnSaveProject").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        window.menuItem("fileMenu").click();
        window.menuItem("importProjectMenu").click();
       
        String path = Paths.get("test","resources","import").toAbsolutePath().toString() + File.separator + "IMC_M175_working-files.fxy" ;
        window.dialog("importProjectDialog").textBox("projectPathImport").setText(path);
        frame.createProject.setModal(true);
        window.dialog("importProjectDialog").button("btnImport").click();
        
        //prepare new project name
        String pathDir = "_import_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
        //create project
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }
    
    /**
     * Saves, waits twice for delayTime_3, adds the plain filter text "test" and saves again; the
     * info dialog after that save is the pass condition.
     */
    @Test
    public void testIfilterfilesascii() throws InterruptedException, Exception{
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime_3);
        Thread.sleep(ConstantsUtils.delayTime_3);
        window.textBox("txtFilter").setText("test");
        window.button("btnAddFilter").click();
        window.button("btnSaveProject").click();
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }
	
	/**
	 * Same steps as testI, with punctuation in the filter text. It skips saveProject and the
	 * waits, so it acts on whatever project the window shows when it starts.
	 */
	@Test
	public void testJfilterfilesspecialcharacters() throws InterruptedException {
        window.textBox("txtFilter").setText("test@!#$");
        window.button("btnAddFilter").click();
        window.button("btnSaveProject").click();
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }   
	
	
    /**
     * Scans TEST2, changes a file there, then switches the checksum algorithm twice. The first
     * save ends in warningEvent, and the second, with the same choice, is expected to end in
     * infoEvent. The folder is added here with the same clicks that addDirectory makes.
     */
    @Test
    public void testKswitchalgorithmbaddata() throws Exception {

		saveProject();
        // junitProcess is set to true before a scan is started, as every scan test here does.
        frame.junitProcess = true;
        //unique project name
        String pathDir = "project_test_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
 
        //create project
        window.button("btnNewProject").click();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
 
        //create directory
        window.button("btnAddDirectory").click();
        window.dialog("typeDirectory").comboBox("cmbTypeDir").selectItem(0);
        window.dialog("typeDirectory").button("saveAndCloseEmailSettings").click();
        //input new Path
       
        String path = Paths.get(ConstantsUtils.testPath,"TEST2").toAbsolutePath().toString() ;
        
        File fileObject = new File(path);
        JFileChooserFinder.findFileChooser().using(robot()).selectFile(fileObject).approve();
        
        window.button("btnSaveProject").click();
        window.dialog("infoEvent").optionPane().okButton().click();
 
        //run with test data
        window.menuItem("fileMenu").click();
        // runNow starts the scan, and the info dialog it shows is closed before polling begins.
        window.menuItem("runNow").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        //wait to finish
        while (true) {
        	  //wait for the job
              if(frame.jobDone){
                    break;
              }
              // Sleeps delayTime milliseconds between checks. The loop has no time limit, so it
              // ends only when frame.jobDone reads true.
              Thread.sleep(ConstantsUtils.delayTime);
        }
               
        //create a file
        String ruta = path + File.separator + "archivo.txt";
        File archivo = new File(ruta);
        BufferedWriter bw;
        if (archivo.exists()==false) {
        	bw = new BufferedWriter(new FileWriter(archivo));
        	bw.write("last modify at " + java.util.Calendar.getInstance().getTime().toGMTString());
        	
        } else {
        	// FileWriter without the append flag truncates an existing file, so both branches
        	// write the same fresh content; the branch only reflects whether the file was new.
        	bw = new BufferedWriter(new FileWriter(archivo));
        	bw.write("last modify at " + java.util.Calendar.getInstance().getTime().toGMTString());
        }
        // Closing flushes the buffer; without it the text could stay unwritten when the folder is
        // read next.
        bw.close();
 
        //validar algorithm for switch
        window.menuItem("preferencesMenu").click();
        window.menuItem("selectChecksumAlgorithmMenu").click();
        // The current algorithm is read from cmbSelectedAlgorithm on the main window and the other
        // one is picked. If it shows the SHA_256 label, MD5 is chosen; any other value, MD5
        // included, leads to SHA_256.
        String valueSelected = window.comboBox("cmbSelectedAlgorithm").selectedItem();
        if(ChecksumEnum.SHA_256.getLabel().equals(valueSelected)) {
        		window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.MD5.getLabel());
        } else {
        		window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.SHA_256.getLabel());
        }
        // The file changed since the scan, so this first change is refused with a warning.
        window.dialog("checksumDialog").button("btnSaveAndCloseChecksum").click();
        // OK closes the warning. The dialog is then reopened through the menu, and the same
        // algorithm is picked again from valueSelected.
        window.dialog("warningEvent").optionPane().okButton().click();
        
        //new algorithm
        window.menuItem("preferencesMenu").click();
        //set one algorithm from another
        window.menuItem("selectChecksumAlgorithmMenu").click();
        //select any another and press okButton
        if(ChecksumEnum.SHA_256.getLabel().equals(valueSelected)) {
        	window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.MD5.getLabel());
	    } else {
	       	window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.SHA_256.getLabel());
	    }
	    // This second save of the same switch is expected to succeed with an info dialog.
	    window.dialog("checksumDialog").button("btnSaveAndCloseChecksum").click();
	    
	    Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }
	
    /**
     * Same algorithm switch as the baddata test, but built on the helper methods: the folder comes
     * from addDirectory, an email is added, and the refused first save is followed by
     * changeAlgorithmAgain. The current algorithm is read from the checksum dialog's own combo
     * instead of the main window's.
     */
    @Test
    public void testKswitchalgorithmmoveata() throws Exception {

        saveProject();		
        frame.junitProcess = true;
        //prepare run a directory
        window.button("btnNewProject").click();
        String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
 
        //set test data
        String path = Paths.get(ConstantsUtils.testPath,"TEST2").toAbsolutePath().toString() ;

        addDirectory(path);
        // An address is added before saving, unlike the baddata test, so the project is saved with
        // one email entry.
        addEmail("qa.tester@mail.example");
        saveProject();
        
        //run
        window.menuItem("fileMenu").click();
        window.menuItem("runNow").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        while (true) {
        	  //wait for the job
              if(frame.jobDone){
                    break;
              }
              Thread.sleep(ConstantsUtils.delayTime);
        }
        // An extra delayTime pause after jobDone turns true, before any file is touched.
        Thread.sleep(ConstantsUtils.delayTime);
 
       //create new file
        String ruta = path + File.separator + "archivo_" + java.util.Calendar.getInstance().getTime().getTime() + ".txt";
        File archivo = new File(ruta);
        BufferedWriter bw;
        if (archivo.exists()==false) {
        	bw = new BufferedWriter(new FileWriter(archivo));
        	bw.write("last modify at " + java.util.Calendar.getInstance().getTime().toGMTString());
        	
        } else {
        	bw = new BufferedWriter(new FileWriter(archivo));
        	bw.write("last modify at " + java.util.Calendar.getInstance().getTime().toGMTString());
        }
        bw.close();
 
 
        //New algorithm
        window.menuItem("preferencesMenu").click();
        window.menuItem("selectChecksumAlgorithmMenu").click();
        String valueSelected = window.dialog("checksumDialog").comboBox("selectAlgorithm").selectedItem();
        if(ChecksumEnum.SHA_256.getLabel().equals(valueSelected)) {
        	window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.MD5.getLabel());
        } else {
        	window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.SHA_256.getLabel());
        }
        window.dialog("checksumDialog").button("btnSaveAndCloseChecksum").click();
        // changeAlgorithmAgain closes the warning from this save and repeats the same choice,
        // after which the info dialog is awaited.
        changeAlgorithmAgain();
        
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    } 
	
    /**
     * Same steps as the moveata test, except that the new file is written through
     * ConstantsUtils.createFile and there is no pause between the end of the scan and the write.
     */
    @Test
    public void testMforceswitchalgorithmbadandmovedata() throws Exception {
        saveProject();		
        frame.junitProcess = true;
         //prepare run a directory
        window.button("btnNewProject").click();
        String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
 
        //set test data
        String path = Paths.get(ConstantsUtils.testPath,"TEST2").toAbsolutePath().toString() ;
        
        addDirectory(path);
        addEmail("qa.tester@mail.example");
        saveProject();
        
        
        //run
        window.menuItem("fileMenu").click();
        window.menuItem("runNow").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        while (true) {
        	  //wait for the job
              if(frame.jobDone){
                    break;
              }
              Thread.sleep(ConstantsUtils.delayTime);
        }
        //create file
        String nombreArchivo = "archivo_" + java.util.Calendar.getInstance().getTime().getTime() + ".txt";
        String mensaje = "last modify at " + java.util.Calendar.getInstance().getTime().toGMTString();
        ConstantsUtils.createFile(path, nombreArchivo, mensaje);
 
        //New algorithm
        window.menuItem("preferencesMenu").click();
        window.menuItem("selectChecksumAlgorithmMenu").click();
        String valueSelected = window.dialog("checksumDialog").comboBox("selectAlgorithm").selectedItem();
        if(ChecksumEnum.SHA_256.getLabel().equals(valueSelected)) {
        	window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.MD5.getLabel());
        } else {
        	window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(ChecksumEnum.SHA_256.getLabel());
        }
        window.dialog("checksumDialog").button("btnSaveAndCloseChecksum").click(); 
        changeAlgorithmAgain();
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled()); 
          
    }
	
	/**
	 * Scans TEST2 with a new file in it, moves that file to TEST3, scans again and expects
	 * newFiles above zero in frame.resultReport.
	 */
	@Test
	public void testNscandirectoryfilechangedmovedthroughdragging1() throws Exception {
		saveProject();
		
		// resultReport is replaced with an empty map before any scan, so its counts come only from
		// the scans run in this test.
		frame.junitProcess = true;
		//data test
    	frame.resultReport = new HashMap<String,Integer>();
    	String path = Paths.get(ConstantsUtils.testPath,"TEST2").toAbsolutePath().toString() ;
    	String path2 = Paths.get(ConstantsUtils.testPath,"TEST3").toAbsolutePath().toString() ;

       	File directory = new File(path);
       	// mkdirs returns false when the folder already exists, so isDirectory is checked as well.
       	// If neither holds, the whole body is skipped and the test passes without asserting
       	// anything.
       	boolean created = directory.mkdirs();
       	
       	if (created || directory.isDirectory()) {    
       	   	//create temp project
       		window.menuItem("fileMenu").click();
    		window.menuItem("newProject").click();
       		String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
            projectNames.add(pathDir);
            window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
            window.dialog("createProjectDialog").button("okNewProject").click();
       		
       		//path to first test
       	   	addDirectory(path);
       	   	saveProject();
        	
        	//preparing data
           	String ruta = path + java.io.File.separator + "archivo_"+java.util.Calendar.getInstance().getTime().getTime()+".txt";
           	File archivo = new File(ruta);
            BufferedWriter bw;
            FileWriter fw = new FileWriter(archivo);
            bw = new BufferedWriter(fw);
            String mensaje = "last modify at " + java.util.Calendar.getInstance().getTime().toGMTString();
            bw.write(mensaje);
            // Closing bw also closes fw, so the later fw.close() has no further effect.
            bw.close();
            fw.close();
            
            //run first job
            window.menuItem("fileMenu").click();
            window.menuItem("runNow").click();
            window.dialog("infoEvent").optionPane().okButton().click();
            while (true) {
            	  //wait for the job
                  if(frame.jobDone){
                        break;
                  }
                  Thread.sleep(ConstantsUtils.delayTime);
            }
            
            //moved to other directory
            File origen = archivo;
        	File directory2 = new File(path2);
        	directory2.mkdirs();
        	// REPLACE_EXISTING lets the move overwrite a file of the same name already in TEST3.
        	// The move takes the file out of TEST2, which is the folder the project scans.
        	java.nio.file.Files.move(
        			java.nio.file.Paths.get(origen.getAbsolutePath()), 
        			java.nio.file.Paths.get(directory2.getAbsolutePath() + File.separator + origen.getName() ), 
        			StandardCopyOption.REPLACE_EXISTING);
        	
        	
        	//run second job
        	frame.junitProcess = true;
            window.menuItem("fileMenu").click();
            window.menuItem("runNow").click();
            window.dialog("infoEvent").optionPane().okButton().click();
            while (true) {
            	  //wait for the job
                  if(frame.jobDone){
                        break;
                  }
                  Thread.sleep(ConstantsUtils.delayTime);
            }   
            
            //assertion
            Thread.sleep(ConstantsUtils.delayTime_2);
            // get returns null if the scan left no newFiles entry, and unboxing null for the
            // comparison throws NullPointerException, which ends the test with an error rather
            // than an assertion failure.
            Assert.assertTrue(frame.resultReport.get("newFiles") > 0);
       	}
	}
	
	/**
	 * Scans TEST2, then creates archivo.txt and renames it to archivo_copy.txt in the same folder,
	 * and expects the second scan to report new files. The first run is started from the runNow
	 * item without opening fileMenu first.
	 */
	@Test
	public void testOscandirectoryfilechangedmovedthroughdragging2() throws Exception {
		saveProject();
		frame.junitProcess = true;
		frame.resultReport = new HashMap<String,Integer>();
    	//create data test
    	String path = Paths.get(ConstantsUtils.testPath,"TEST2").toAbsolutePath().toString() ;
    	
    	//create new Project
    	window.menuItem("fileMenu").click();
		window.menuItem("newProject").click();
	    
		//type test project name
   		String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
	    
        //set the directory path on main window
        addDirectory(path);
        saveProject();
	    
		//run first project
        window.menuItem("runNow").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        while (true) {
        	  //wait for the job
              if(frame.jobDone){
                    break;
              }
              Thread.sleep(ConstantsUtils.delayTime);
        }       
	    
	    File myObj= new File(path +File.separator + "archivo.txt");
	    // createNewFile makes an empty file, or returns false and changes nothing if archivo.txt
	    // already exists, for example one left by an earlier test.
	    myObj.createNewFile();
	    // The rename stays inside TEST2, so the folder gains archivo_copy.txt; REPLACE_EXISTING
	    // overwrites a copy left by an earlier run.
	    java.nio.file.Files.move(java.nio.file.Paths.get(path +File.separator + "archivo.txt"), 
				java.nio.file.Paths.get(path +File.separator + "archivo_copy.txt"), 
				StandardCopyOption.REPLACE_EXISTING);
	    //reset results
	    frame.resultReport = new HashMap<String,Integer>();
            // resultReport was replaced just before, so the newFiles count read below comes only
            // from this second scan.
            frame.junitProcess = true;
            window.menuItem("fileMenu").click();
            window.menuItem("runNow").click();
            window.dialog("infoEvent").optionPane().okButton().click();
            while (true) {
            	  //wait for the job
                  if(frame.jobDone){
                        break;
                  }
                  Thread.sleep(ConstantsUtils.delayTime);
            }  
            Thread.sleep(ConstantsUtils.delayTime_2);
            Assert.assertTrue(frame.resultReport.get("newFiles") > 0);
	}
	
	/**
	 * Follows testN's setup and file move, but the second scan is expected to report exactly one
	 * removed file instead of new files.
	 */
	@Test
	public void testPscandirectoryfilechangedmovedthroughdragging3() throws Exception {
		saveProject();
		frame.junitProcess = true;
		//data test
    	frame.resultReport = new HashMap<String,Integer>();
    	String path = Paths.get(ConstantsUtils.testPath,"TEST2").toAbsolutePath().toString() ;
    	String path2 = Paths.get(ConstantsUtils.testPath,"TEST3").toAbsolutePath().toString() ;

       	File directory = new File(path);
       	boolean created = directory.mkdirs();
       	
        // Same mkdirs and isDirectory guard as testN: when the folder is not there and cannot be
        // made, no scan runs and nothing is asserted.
        if (created || directory.isDirectory()) {    
       	   	//create new Project
	    	window.menuItem("fileMenu").click();
			window.menuItem("newProject").click();
			
	      	String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
	        projectNames.add(pathDir);
	        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
	        window.dialog("createProjectDialog").button("okNewProject").click();
       	   	
       		//path to first test
	       	addDirectory(path);
	       	saveProject();
	       	
	        //create file
	        String ruta = path + java.io.File.separator + "archivo_"+java.util.Calendar.getInstance().getTime().getTime()+".txt";
	        File archivo = new File(ruta);
	        FileWriter fw = new FileWriter(archivo);
	        BufferedWriter bw = new BufferedWriter(fw);
	        
	        String mensaje = "last modify at " + java.util.Calendar.getInstance().getTime().toGMTString();
	        bw.write(mensaje);
	        bw.close();
	        fw.close();
	         //run job
	        window.menuItem("fileMenu").click();
	        window.menuItem("runNow").click();
	        window.dialog("infoEvent").optionPane().okButton().click();
	        while (true) {
	        	  //wait for the job
	              if(frame.jobDone){
	                    break;
	              }
	              Thread.sleep(ConstantsUtils.delayTime);
	        }
	        
	        //moved file to other directory
	        File directory2 = new File(path2);
        	directory2.mkdirs();
        	java.nio.file.Files.move(
        			java.nio.file.Paths.get(archivo.getAbsolutePath()), 
        			java.nio.file.Paths.get(directory2.getAbsolutePath() + File.separator + archivo.getName() ), 
        			StandardCopyOption.REPLACE_EXISTING);
        	
        	//delete file
        	archivo.delete();
        	
        	//run second scan
        	frame.junitProcess = true;
	        window.menuItem("fileMenu").click();
	        window.menuItem("runNow").click();
	        window.dialog("infoEvent").optionPane().okButton().click();
	        while (true) {
	        	  //wait for the job
	              if(frame.jobDone){
	                    break;
	              }
	              Thread.sleep(ConstantsUtils.delayTime);
	        }  
	        
	        
	        
	        //assertion
	        Thread.sleep(ConstantsUtils.delayTime_2);
            // assertSame on Integer objects passes when the map holds a cached Integer 1, as
            // autoboxing and Integer.valueOf give for values from -128 to 127. A missing
            // removedFiles key yields null and fails.
            Assert.assertSame(frame.resultReport.get("removedFiles"),1);

        }
	}
	
        /**
         * Scans TEST2, renames archivo.txt to move_archivo2.txt in place, and expects the second
         * scan to report new files.
         */
        @Test
        public void testQscandirectoryfilechangedmovedthroughdragging4() throws Exception {
		saveProject();
		
		
		frame.junitProcess = true;
		//data test
    	frame.resultReport = new HashMap<String,Integer>();
    	String path = Paths.get(ConstantsUtils.testPath,"TEST2").toAbsolutePath().toString() ;
    	
    	
    	//creating directory
       	File directory = new File(path);
       	// Here the mkdirs result is not checked, so the test goes on whether or not the folder was
       	// just created.
       	directory.mkdirs();
       	
        //create new Project
	   	window.menuItem("fileMenu").click();
		window.menuItem("newProject").click();
			
    	String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
	   	projectNames.add(pathDir);
	   	window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
	   	window.dialog("createProjectDialog").button("okNewProject").click();
	        
        addDirectory(path);
        saveProject();
        
        //run job
        window.menuItem("fileMenu").click();
        window.menuItem("runNow").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        while (true) {
        	  //wait for the job
              if(frame.jobDone){
                    break;
              }
              Thread.sleep(ConstantsUtils.delayTime);
        }  
        //rename file
        File fileNombreAnterior = new File(path + java.io.File.separator+ "archivo.txt");
        File fileNombreNuevo = new File(path+ java.io.File.separator+"move_archivo2.txt");
        // Files.move throws NoSuchFileException when archivo.txt is not in TEST2, so the test
        // needs that file present when it runs. REPLACE_EXISTING overwrites a move_archivo2.txt
        // left by an earlier run.
        java.nio.file.Files.move(fileNombreAnterior.toPath(), fileNombreNuevo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        
        //new run
        frame.junitProcess = true;
        window.menuItem("fileMenu").click();
        window.menuItem("runNow").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        while (true) {
        	  //wait for the job
              if(frame.jobDone){
                    break;
              }
              Thread.sleep(ConstantsUtils.delayTime);
        }
        
        //assertion
        Thread.sleep(ConstantsUtils.delayTime);
        // The same null caveat as in testN applies if the second scan records no newFiles entry.
        Assert.assertTrue(frame.resultReport.get("newFiles") > 0);
        
	}
	
	
	}
