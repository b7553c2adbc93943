/*
 * Shows a small window that checks for a newer Fixity release while it is being built. The
 * constructor sets the icons, then validateVersion fetches a version page with Jsoup and reads the
 * current version and download link for the running OS. It stores the build's own version in the
 * configuration and compares the two as major.minor.patch numbers. The result sets the message,
 * whether the Update button shows, and the showDialog flag that callers read afterwards. Update
 * opens the stored link in the desktop browser; the other button only hides the window.
 */
package avp.fixity.ui;

import avp.fixity.entities.Configuration;
import avp.fixity.repositories.ConfigurationDao;
import avp.fixity.utils.PomUtil;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressWarnings("serial")
public class CheckVersion extends javax.swing.JFrame 
{
    /**
     * Set only by validateVersion during construction; true when the fetched version is newer than
     * the build's version. Callers read it through showDialog().
     */
    private boolean showDialog=false;
    /**
     * Loads and saves the Configuration entry that validateVersion updates with the build version.
     */
    private ConfigurationDao configurationDao = new ConfigurationDao();

    /**
     * Download link for the running OS, parsed from the version page; it stays null if the fetch
     * or parsing fails before it is assigned.
     */
    private String linkFinal;

    

    /**
     * Creates the update-check window
     */
    public CheckVersion() 
    {
        
        initComponents();
        txtMsn.setHorizontalAlignment(JLabel.CENTER);
        txtMsn.setVerticalAlignment(JLabel.CENTER);
        boolean isMacOs=false;
        
        ImageIcon img = new ImageIcon(getClass().getResource("/avp/fixity/resources/fixity_ico.png"));
        this.setIconImage(img.getImage());
        
        // macOS is detected by the os.name prefix. The result drives the dock icon below and also
        // picks which version and link validateVersion reads.
        String osName = System.getProperty("os.name").toLowerCase();
        isMacOs = osName.startsWith("mac os x");
       
        if(isMacOs)
        {
           try 
            {
                //Set the dock icon on macOS through reflection
                Class util = Class.forName("com.apple.eawt.Application");
                // getApplication is static, so the class object passed as receiver to invoke on
                // the next line is ignored.
                Method getApplication = util.getMethod("getApplication");
                Object application = getApplication.invoke(util);
                Class[] params = new Class[1];
                params[0] = Image.class;
                // Looked up by name with an Image parameter. If the class or method is absent on
                // this runtime, the exception is printed and the window still opens with its frame
                // icon.
                Method setDockIconImage = util.getMethod("setDockIconImage", params);
                URL url = getClass().getResource("/avp/fixity/resources/fixity_ico.png");
                Image image = Toolkit.getDefaultToolkit().getImage(url);
                setDockIconImage.invoke(application, image);
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }  
        }
        
        
        // jButton2's border is restyled again by validateVersion once the check gets that far; if
        // it fails first, these borders stay.
        jButton2.setBorder(new RoundedBorder(new Color(198, 40, 48), 3, 15));
        jButton1.setBorder(new RoundedBorder(new Color(1, 120, 218), 3, 15));
        // Must run after initComponents, since it toggles and restyles the buttons, and before
        // pack so the final message sizes the window.
        String msn=validateVersion(isMacOs);
        
        txtMsn.setText(msn);
        
        this.getContentPane().setBackground(new Color(247,247,247));
        this.pack();

    }

    /**
     * Returns the label text and, as side effects, sets showDialog, linkFinal, the button states
     * and the stored version. It starts from the latest-version message with Update hidden, so any
     * failure leaves that state.
     */
    private String validateVersion(boolean isMacOs)
    {
        showDialog=false;
        String msn="<html><div style='text-align: center;'> You have the latest version of Fixity Pro. </div></html>";
        jButton1.setVisible(false);
        PomUtil pomUtil=new PomUtil();
        try
        {
            // The build version is written to this configuration only after the page is parsed, so
            // a failed fetch or parse leaves it unchanged.
            Configuration configuration=configurationDao.getOneOrCreateOne();
            // Blocking network fetch, done in the constructor on whatever thread creates the
            // window.
            Document doc = Jsoup.connect("https://www.vendor.example/fp-version/").get();
            Elements currentWinVersion = doc.select("#currentWinVersion");     
            Elements currentMacVersion = doc.select("#currentMacVersion");
            Elements macLink=doc.select("#macLink");
            Elements winLink=doc.select("#winLink");

            String curVersion = null;
            String pomVersion=pomUtil.getVersion();
            String linkMac=macLink.html();
            String linkWindows=winLink.html();
            if(isMacOs)
            {
                curVersion = currentMacVersion.html();
                // Takes the text after the first colon. For example, an element holding "Version:
                // 2.3.1" gives " 2.3.1", which is trimmed to "2.3.1". Without a colon this index
                // throws and the catch below applies, as does a link with no second &nbsp; part.
                curVersion=curVersion.split(":")[1];
                curVersion=curVersion.trim();
                // The link is the text between the first and second &nbsp; entity in the element's
                // HTML.
                linkFinal=linkMac.split("&nbsp;")[1];
            }
            else
            {
                curVersion = currentWinVersion.html();
                curVersion=curVersion.split(":")[1];
                curVersion=curVersion.trim();
                linkFinal=linkWindows.split("&nbsp;")[1]; 
            }

            // Saved before comparing, so the stored version is updated even if the number parsing
            // below throws.
            configuration.setVersionId(pomVersion);
            configurationDao.merge(configuration);

            // Only the parts a comparison reaches are parsed. A missing or non-numeric part that
            // is reached throws and falls to the catch.
            String[] olds = pomVersion.split("\\.");
            String[] curs= curVersion.split("\\.");

            // The three checks are independent and only ever set the flag. Together they mean a
            // newer major, or the same major and a newer minor, or the same major and minor and a
            // newer patch. For example, page 2.1.0 against build 2.0.5 fails the first check and
            // passes the second. Page 1.9.9 against build 2.0.0 sets nothing.
            if(Integer.parseInt(curs[0])>Integer.parseInt(olds[0]))
            {
               this.showDialog=true;
            }

            if(Integer.parseInt(curs[0])==Integer.parseInt(olds[0]) &&
               Integer.parseInt(curs[1])>Integer.parseInt(olds[1]))
            {
               this.showDialog=true;
            }

            if(Integer.parseInt(curs[0])==Integer.parseInt(olds[0]) &&
               Integer.parseInt(curs[1])==Integer.parseInt(olds[1]) &&
               Integer.parseInt(curs[2])>Integer.parseInt(olds[2]))
            {
               this.showDialog=true;
            }
            
            // Look when no update is found: a single blue OK button that closes the window.
            jButton2.setText("OK");
            jButton2.setBackground(new Color(1, 120, 218));
            jButton2.setBorder(new RoundedBorder(new Color(1, 120, 218), 3, 15));

            // With an update, Update appears and the second button becomes a red Cancel.
            if(showDialog)
            {
               jButton1.setVisible(true);
               msn="<html><div style='text-align: center;'> A new version of Fixity is available. After downloading please run the package to install the new version. </div></html>";
               jButton2.setText("Cancel");
               jButton2.setBackground(new Color(198, 40, 48));
               jButton2.setBorder(new RoundedBorder(new Color(198, 40, 48), 3, 15));
            }
           
            
        }
        catch(Exception ex)
        {
            // Network errors, missing elements and bad version text all end here. The
            // latest-version message is returned, and because the failure comes before the button
            // is shown, Update stays hidden.
            System.out.println("Error check version");
        }
        return msn;
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButton1 = new javax.swing.JButton();
        txtMsn = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();

        // Closing through the title bar closes only this window, as jButton2 hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Check For Updates");
        setMaximumSize(null);
        setMinimumSize(null);
        setSize(new java.awt.Dimension(423, 106));

        jButton1.setBackground(new java.awt.Color(1, 120, 218));
        jButton1.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        jButton1.setForeground(new java.awt.Color(255, 255, 255));
        jButton1.setText("Update");
        jButton1.setBorder(null);
        jButton1.setContentAreaFilled(false);
        jButton1.setOpaque(true);
        jButton1.setPreferredSize(new java.awt.Dimension(72, 36));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        txtMsn.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        txtMsn.setText("--");
        txtMsn.setMaximumSize(null);
        txtMsn.setMinimumSize(null);
        txtMsn.setPreferredSize(new java.awt.Dimension(403, 37));

        jButton2.setBackground(new java.awt.Color(198, 40, 48));
        jButton2.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        jButton2.setForeground(new java.awt.Color(255, 255, 255));
        jButton2.setText("Cancel");
        jButton2.setBorder(null);
        jButton2.setContentAreaFilled(false);
        jButton2.setOpaque(true);
        jButton2.setPreferredSize(new java.awt.Dimension(72, 36));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // The message spans the width; the buttons sit right-aligned below it, Update to the left
        // of the second button, with 10-pixel margins all round.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(txtMsn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 256, Short.MAX_VALUE)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(txtMsn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens linkFinal in the system browser; it is only set when validateVersion parsed the page.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try {

            Desktop desktop = Desktop.getDesktop();
            desktop.browse(new URI(linkFinal ));

        } catch (IOException | URISyntaxException ex) {
            // Browse failures are only logged, not shown to the user.
            Logger.getLogger(CheckVersion.class.getName()).log(Level.SEVERE, null, evt.getActionCommand()+" "+ex);
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        Logger.getLogger(CheckVersion.class.getName()).log(Level.SEVERE, null, evt.getActionCommand());
        // Hides the window instead of disposing it, so the instance and its showDialog value stay
        // usable to callers.
        this.setVisible(false);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Reports the outcome of the check made in the constructor; it does not check again.
     */
    public boolean showDialog()
    {
        return this.showDialog;
    }
   
   // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel txtMsn;
    // End of variables declaration//GEN-END:variables
}
