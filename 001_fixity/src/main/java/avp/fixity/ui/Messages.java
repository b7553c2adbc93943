/*
 * Holds Fixity's user-facing text as public instance fields that the UI reads directly. Strings
 * beginning with <html> are rendered by Swing as HTML, so their line breaks and paragraphs come
 * from tags. Several entries are only fragments, meant to be joined with a name, path or
 * algorithm.
 */
package avp.fixity.ui;

public class Messages 
{
	/**
	 * Date-style literal. CheckVersion compares PomUtil's version, not this one.
	 */
	public String version="2020.10.09";
	public String email_save_success="Credentials successfully saved!";
	/**
	 * Wrapped in html, body and p tags, so each break needs a br tag. Plain strings such as the
	 * one above show as a single line.
	 */
	public String invalid_email_given="<html><body><p>Invalid email address provided.</p><p>Please provide a valid address and try again.</p></body></html>";
	public String configure_email_pref="<html><body><p>No origin email account set.<br/>Please configure an email account in the Preferences menu.</p></body></html>";
	public String got_testing_email="<html><body><p>Please check the provided email account's inbox.<br/>If there is a message from Fixity, then reporting is enabled.</p></body></html>";
	public String testing_email_error="<html><body><p>Fixity was unable to send email from the provided account.<br/>*Please ensure that you are connected to the Internet<br/>*Please ensure that your email credentials are correct</p></body></html>";
	public String provide_valid_pass="Please provide a password to access the reporting email account.";
	public String invalid_smtp_given="<html><body><p>Invalid SMTP server given.<br/>Please provide a valid SMTP server.</p></body></html>";
	public String invalid_port_given="<html><body><p>Invalid port given.<br/>Please specify a valid port on the SMTP server.</p></body></html>";
	public String in_valid_project_name="<html><body><p>Invalid project name:<br/>*Project names must be unique<br/>*Project names cannot be blank<br/>*Project names must be alphanumeric.<br/>*Only the following special characters are allowed in project names: space, -, and _</p></body></html>";
	public String save_other_projects="Save all other unsaved project(s) and then try again";
	/**
	 * Ends with a space: a prefix to be followed by a name.
	 */
	public String settings_saved="Project settings saved for ";
	public String close_unsaved="<html><body><p>There are unsaved changes on this project, which will be discarded when closing Fixity.<br/>Would you like to stay on this project?</p></body></html>";
	public String new_project_unsaved="<html><body><p>There are unsaved changes on this project, which will be discarded when opening a different project.<br/>Would you like to stay on this project?</p></body></html>";
	public String no_directories="<html><body><p>No directories selected!<br/>Please set directories to scan before saving.</p></body></html>";
	public String path_not_found="<html><body><p>Invalid path provided.<br/>Please provide a valid filepath.";
	/**
	 * A suffix: it starts with a space and ends by closing the paragraph, body and html. It must
	 * follow text that opens those tags and names the directory.
	 */
	public String path_not_found_custom=" does not exists or this repository is not connected to network.<br/>Please rerun the process after removing this directory.</p></body></html>";
	public String duplicate_path="<html><body><p>The project contains duplicate directories to scan.<br/>Please remove any duplicate paths and try again</p></body></html>";
	public String project_name_changed="Project name changed successfully!";
	/**
	 * Prefix ending in a space; the item to delete is meant to be appended.
	 */
	public String sure_delete="Are you certain that you want to delete ";
	public String google_api_test_failed="<html><body><p>Something went wrong.<br/>Please try to connect with Google API.</p></body></html>";
	public String configure_google_api="<html><body><p>Please connect with Google API in the Preferences menu.</p></body></html>";
	/**
	 * Suffix with leading and trailing spaces, read after an algorithm name.
	 */
	public String algorithm_success=" checksum algorithm successfully changed. ";
	public String filter_success="Filter set successfully!";
	public String filter_fail="There was a problem while setting the filter - please try again.";
	public String invalid_import_file="<html><body><p>*Invalid project file provided.<br/>The file provided was not a valid Fixity project file.</p></body></html>";
	public String project_imported_sccuessfully="The project was imported successfully!";
	/**
	 * Suffix that closes tags it does not open. The text before it must start the html, body and
	 * paragraph and name the project.
	 */
	public String scanning_notification=" is currently scanning.<br/>Please do not close Fixity until a report is generated.</p></body></html>";
	public String no_project_selected="No project selected - please select a project and try again.";
	public String already_using_algorithm="<html><body><p>This project is already using this algorithm.<br>If you wish to change the algorithm, please select a different one.</p></body></html>";
	/**
	 * Tells the user that changing the algorithm a second time forces the change despite
	 * unconfirmed files.
	 */
	public String alog_not_changed_mail="<html><body><p>When attempting to Changing checksum algorithm, Fixity found that files had been changed/moved/added/removed since the last scan.<br/>Fixity will not change the algorithm unless all files are confirmed.<br/>The report outlining the issues is attached.<br/>If you wish to force Fixity to change the algorithm, you can do so by changing the algorithm again.</p></body></html>";
	public String quit_fixity_and_cancel_proceess="Do you want to quit Fixity and cancel the scan process?";
	public String please_wait_fixity_close="Please wait while Fixity closes down";
	public String no_save_before_proceeding="<html><body> Changes have been made to this project. Before proceeding, do you want to save your changes? </body></html>";
	public String show_last_report="The report is not available";
	/**
	 * Centered with a div rather than paragraphs, in the same style as the messages in
	 * CheckVersion.
	 */
	public String checksum_info_text="<html><div style='text-align: center;'>If you change the algorithm Fixity will run a scan of the current project in the old algorithm first. If all files are confirmed Fixity will then run a second scan using the new algorithm.</div></html>";
	/**
	 * Shown when an imported project's name repeats an existing one.
	 */
	public String in_valid_project_name_import_repeat ="<html><body><p>The name must be changed to avoid duplicate project names.</p></body></html>";
}
