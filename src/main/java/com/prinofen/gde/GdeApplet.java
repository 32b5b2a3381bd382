/*
 * Hosts a graphical display editor, or a viewer for its displays, inside an applet or, after
 * GdeAppletWD has been called, inside a Web Designer page. init reads the applet parameters (Web
 * Designer mode skips them) and picks one of three layouts: full editor, read-only viewer, or a
 * viewer that needs a password. When auto-connect is on, a background thread then connects through
 * the CommBean, loads the display named by LOAD and reloads the bean palettes. In edit mode, the
 * container and component listener callbacks mark the display as modified. The property sheet and
 * customizer dialogs hand their closing position back through small adaptor classes. GdeAppletWD
 * must run before init, because init branches on the static flag it clears.
 */
package com.prinofen.gde;

import com.prinofen.WebDesigner.ICustomPageIntegrator;
import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.DatatypeEditor;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.namespace.VerInfo;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Customizer;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

// Applet support for Graphical Display Editor
public class GdeApplet extends Applet implements GdeInterface, ComponentListener, ContainerListener, MouseListener, MouseMotionListener, Runnable 
{	
	/**
	 * Set when MODE is VIEW_RO or VIEW_RW; then only editorPanel is created, so topPanel,
	 * statusOut and palettes stay null and every use of them is guarded by this flag.
	 */
	private boolean fViewerOnly = false;
	/**
	 * True only for MODE=VIEW_RW, which also forces fViewerOnly, so a password-gated display is
	 * always view-only.
	 */
	private boolean fPasswordEnabled = false;
	private boolean fAutoLogin = false;
	/**
	 * Filled from gdtFiles in doConnect; while it is null, paint fills the key box with noKeyClr
	 * instead of green.
	 */
	private String password;
	private Image icon;
	/**
	 * Switched to magenta when reading the password throws an IOException, so the key box shows
	 * the failure.
	 */
	private Color noKeyClr = Color.lightGray;	
	/**
	 * Returned by getInsets itself rather than a copy, so growing insets.bottom in init reserves a
	 * strip under the editor for the key icon.
	 */
	private Insets insets = new Insets(4, 4, 4, 4);
	private GdeControlPanel ctrlPanel;
	/**
	 * Static, so clearing it in GdeAppletWD affects every instance; init, run and connection code
	 * branch on it.
	 */
	public static boolean m_isApplet = true;
	private ICustomPageIntegrator I_WDServer;
     	private String sDefaultLangage;
	
	/**
	 * The key box is 32 px square and sits 4 px below the top of the bottom inset strip; paint,
	 * mouseClicked and mouseMoved each compute this same rectangle.
	 */
	private static final int KEY_ICON_SIZE = 32;
	private static final int KEY_ICON_PAD  =  4;
	private static final String KEY_ICON_NAME = "/images/key.gif";
	
	// Setup for WEB Designer User Page
       public void GdeAppletWD(ICustomPageIntegrator ifc, String sPathDataFiles, String sBasePath,
       				String sFileServerPoint,String sGdtFileName, String sDataFileName,String sDefLang)
       {
             	// Must happen before init, which reads this flag to decide whether to read applet
             	// parameters.
             	GdeApplet.m_isApplet = false;
             	// For example, base path "/pages" and file "a.gdt" give "/pages/a.gdt"; init
             	// passes this path to BeanLoader.
             	sPathFile = sBasePath+'/'+sGdtFileName;
             	I_WDServer = ifc;
             	this.sDataFileName = sDataFileName;
             	this.sPathDataFile = sPathDataFiles;
             	sDefaultLangage = sDefLang;
             	try 
		{
	        	// A trailing slash is appended so the type path can be used as a directory prefix.
	        	DatatypeEditor.setTypePath(sPathDataFiles+'/');
	        	DatatypeEditor.setTypeTarget(this.sDataFileName);
	        System.out.println("DataFile Path : " + DatatypeEditor.getTypePath()); 
	        	System.out.println("DataFile Name : " + DatatypeEditor.getTypeTarget());
             	} 
             	catch(Exception e) { System.out.println("data type error"); }
		// Runs after the try, so the language is set even if the data type setup failed.
		GlobalConfig.setLanguage(sDefaultLangage);
 	}
 	
 	
	
	public void init() 
	{
		// In Web Designer mode no parameters are read, so fAutoConnect stays true, but run then
		// does nothing.
		boolean fControlPanel = false;
		boolean fAutoConnect = true;
		
		// get command line arguments
		if (m_isApplet) {
			GlobalConfig.setFtpRoot(this.getParameter("FTP_ROOT"));
			GlobalConfig.setFtpUser(this.getParameter("FTP_USER"));
			GlobalConfig.setFtpPassword(this.getParameter("FTP_PASSWORD"));
			// default language
			String sLocale = this.getParameter("Language");
			GlobalConfig.setLanguage(sLocale);
		}
           
           // Set before GdeStrings, CommBean and GdeDisplayList are built, because each of them is
           // given getLocale().
           setLocale(GlobalConfig.getLocale());
           
            if (m_isApplet) {
		String sConn = this.getParameter("CONN");
		if (sConn != null)
			fAutoConnect = sConn.equalsIgnoreCase("TRUE");
			
		String sCPnl = this.getParameter("CPNL");
		// A missing CPNL parameter means no control panel; only a case-insensitive "TRUE" enables
		// it.
		fControlPanel = (sCPnl != null) ? (sCPnl.equalsIgnoreCase("TRUE")) : false;
				
		String sMode = this.getParameter("MODE");
		// MODE=view_rw sets both this flag and fViewerOnly; VIEW_RO sets only fViewerOnly; any
		// other value or no MODE gives the full editor.
		fPasswordEnabled = (sMode != null) ? (sMode.equalsIgnoreCase("VIEW_RW")) : false;
		fViewerOnly = (sMode != null) ? (sMode.equalsIgnoreCase("VIEW_RO") || fPasswordEnabled) : false;

		String sAuto = this.getParameter("AUTO_LOGIN");
		fAutoLogin = (sAuto != null) ? (sAuto.equalsIgnoreCase("TRUE")) : false;
            }
            
            	GdeStrings.init(getLocale());
	
		if (m_isApplet)
			this.showStatus(GdeStrings.getString("LOADING_RES"));
			
		// now that parameters have been read,
		// create communications, etc.
		comm = new CommBean(getLocale());
		// Web Designer mode connects at once with a null host and ignores any failure; applet mode
		// connects later in run.
		if (!m_isApplet) {
			try { 
			    comm.connect(null, true);
			} 
			catch (Exception ex) { }
		}	
		gdtFiles = new GdeDisplayList(getLocale());
		if(!m_isApplet)
			gdtFiles.InterfaceWD(I_WDServer);
		// create components
		this.setBackground(	Color.lightGray);
		this.setForeground(	Color.black);
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		gbc.anchor  = GridBagConstraints.WEST;
		gbc.fill    =	GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;

		
		// add components
		if (!fViewerOnly) {
			// Editor layout in one column: row 0 top panel, row 1 editor (weighty 1, so it takes
			// all extra height), row 2 status area.
			palettes = new Vector();
			statusOut = new GdeMsgArea();
			topPanel  = new GdeTopPanel(this, statusOut);
			editorPanel = new GdeEditor(this,statusOut);
			gbc.weighty = 0.0;
			this.add(topPanel, gbc);
			gbc.weighty = 1.0;
			gbc.gridy++;
			this.add(editorPanel, gbc);
			gbc.weighty = 0.0;
			gbc.gridy++;
			this.add(statusOut, gbc); 	
			if(!m_isApplet)
			{		     
				// A null palette URL makes BeanLoader work from sPathFile instead.
				BeanLoader bl =	new BeanLoader(topPanel, palettes, null);

				bl.setPathFile(sPathFile);
				try
				{
					bl.buildPalette();
					bl.loadBeans();
				}
				finally
				{	
					// In finally, so the top panel is told bean loading is finished even when
					// buildPalette or loadBeans throws.
					topPanel.beanInitDone();					
				}
				System.out.println("no connection");
				topPanel.topCard.saveButton.setEnabled(true);
				topPanel.topCard.gdtList.setEnabled(true);	
				// The new-display entry goes first, followed by every file name the Web Designer
				// server returns.
				topPanel.topCard.gdtList.add(topPanel.topCard.NEW_GDT);
				
				I_WDServer.GetAllFiles();
     				String files[];
				files = I_WDServer.GetAllFiles();
				for(int i=0;i<files.length;i++)
				{
					topPanel.topCard.gdtList.add(files[i]);
		
					
				}
				I_WDServer.getSelectedFile();	
			}
		}
		else {
			// Viewer layout: only the editor, at row 0, filling the applet.
			editorPanel = new GdeEditor(this, null);
			gbc.weighty = 1.0;
			this.add(editorPanel, gbc);
			// For example, the default bottom inset of 4 becomes 4 + 32 + 4 = 40, which leaves
			// room for the key box.
			if (fPasswordEnabled)
				insets.bottom += (KEY_ICON_SIZE + KEY_ICON_PAD);
		}
		// The control panel takes the next row: row 3 in the editor layout, row 1 in the viewer
		// layout.
		if (fControlPanel) {
			ctrlPanel = new GdeControlPanel(this);
			gbc.weighty = 0.0;
			gbc.gridy++;
			this.add(ctrlPanel, gbc);
		}
		// The connection runs on its own thread through run(), so init returns without waiting for
		// the host.
		if (fAutoConnect) {
			Thread t = new Thread(this);
			t.start();
		}
	}
	
	/**
	 * Resumes communication when the applet is shown again; failures are only printed.
	 */
	public void start() {
		try {
			comm.resume();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Closes any open property sheet or customizer before suspending communication.
	 */
	public void stop() {
		if (ps != null)
			ps.dispose();
		if (cs != null)
			cs.dispose();
		try {
			comm.suspend();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void destroy() {
		disconnect();
	}

	/**
	 * Connects, then loads the display named by the LOAD parameter, and returns whether the
	 * connection succeeded.
	 */
	boolean doConnect(String sHost) {
		boolean fConnected = connect(sHost);
		if (fConnected) {
			String sDisplay = getParameter("LOAD");
		
			// load display from command line parameter
			if ((sDisplay != null) && (sDisplay.length() > 0)) {
				
				this.editorPanel.setWaitCursor();
				if (fViewerOnly) {
					if (fPasswordEnabled) {
						// Until a password is entered, access starts as granted only when
						// AUTO_LOGIN was TRUE.
						fPasswordOK = fAutoLogin;
						try {
							this.password = gdtFiles.getPassword();
							this.icon = this.getImage(this.getDocumentBase(), KEY_ICON_NAME);
							this.addMouseListener(this);
							this.addMouseMotionListener(this);
						}
						catch (IOException ex) {
							noKeyClr = Color.magenta;
							ex.printStackTrace();
						}
						this.repaint();
					}
				}
				else {
					topPanel.setDisplay(sDisplay);
				}
				// Polling is stopped while the display loads and restarted in finally, so a failed
				// load does not leave polling off or the wait cursor showing.
				try {
					comm.stop();
					editorPanel.loadDisplay(sDisplay);
					editorPanel.passwordEntered(fPasswordOK);
				}
				finally {
					comm.start();
					this.editorPanel.setDefaultCursor();
				}
				
			}
			if (ctrlPanel != null) {
				ctrlPanel.setHostName(sHost);
			}
		}
		// Palettes are reloaded in editor mode whether or not the connection succeeded; palettes
		// is null in viewer mode, so that mode skips this.
		if (!fViewerOnly) {
			String sPalettesUrl = getParameter("PALETTES");
			
			palettes.removeAllElements();
			BeanLoader bl =	new BeanLoader(topPanel, palettes, sPalettesUrl);
			bl.start();
		}
		return fConnected;
	}
	
	/**
	 * Uses the HOST parameter, or else the host the applet code came from.
	 */
	public void run() {
		String sHost = null;

		if (m_isApplet) {
			sHost = getParameter("HOST");
			if (sHost == null)
				sHost = this.getCodeBase().getHost();
	
			doConnect(sHost);
		}
	}
	
	public Insets getInsets() {
		return insets;
	}

	public boolean isEditMode()	{
		return fEditMode;
	}
	
	/**
	 * Resolves the name against the document base; with fNewWindow set it opens in the "_blank"
	 * target.
	 */
	public synchronized void showDocument(String sDocument, boolean fNewWindow) {
		try {
			URL url = new URL(getDocumentBase(), sDocument);
			if (fNewWindow)
				getAppletContext().showDocument(url, "_blank");
			else
				getAppletContext().showDocument(url);	
		} catch (MalformedURLException ex) {
			Toolkit.getDefaultToolkit().beep();
			if (statusOut != null)
				statusOut.printErr("MalformedURLException: " + ex.getMessage());
			else
				System.out.println("MalformedURLException: " + ex.getMessage());
		}
	}
	
	/**
	 * In editor mode the top panel may refuse the load by returning false; in viewer mode the
	 * display is always loaded.
	 */
	public synchronized void loadDisplay(String sDisplay) {
		boolean fLoadDisplay = true;
		if (!fViewerOnly) {
			fLoadDisplay = topPanel.loadDisplay(sDisplay);
		}
		if (fLoadDisplay) {
			this.setWaitCursor();
			comm.stop();
			try {
				editorPanel.loadDisplay(sDisplay);
				editorPanel.passwordEntered(fPasswordOK);
			}
			finally { 	
				comm.start();
				this.setDefaultCursor();
			}
		}
	}
	/**
	 * connect - establish connection to host
	 * 
	 */
	boolean connect(String sHost)
	{
		// Stays false unless a namespace file is configured and the server reports a good symbol
		// table.
		boolean fSymbolLoadOK = false;

		this.setWaitCursor();
		this.showStatus(GdeStrings.getString("READING_SYMBOLS"));
		
		try {
			// A non-numeric POLLING_DELAY is reported and ignored; the connection still goes
			// ahead.
			String sPollingDelay = getParameter("POLLING_DELAY");
			if (sPollingDelay != null) {
				try {
					comm.setPollingDelay(Integer.parseInt(sPollingDelay));
				}
				catch (NumberFormatException ex) {
					System.err.println("NumberFormatException setting polling delay time: " + ex.getMessage());
				}
			}
			comm.connect(sHost, true);
			// Polling starts straight after connecting only when the editor is not in edit mode.
			if (!fEditMode) 
				comm.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (statusOut != null) {
				Object[] args = {ex.getMessage()};
				statusOut.printErr(GdeStrings.getFormattedString("CONNECT_ERROR", args));
			}
			// The status and cursor are reset before returning false, so a failed connect does not
			// leave the wait cursor showing.
			this.showStatus("");
			this.setDefaultCursor();
			return false;
		}
		if (GlobalConfig.getNamespaceFile() != null) {
			try {
				fSymbolLoadOK = comm.getServer().isSymbolTableOK();
				VerInfo pi = comm.getServer().getProgramInfo();
				VerInfo si = comm.getVarLookup().getVerInfo();
				if (!fViewerOnly) {
					if (pi != null) {
						Object[] args = {pi.toDisplayString()};
						topPanel.showProgramInfo(GdeStrings.getFormattedString("PROG_INFO_IS", args));
					}
					else {
						topPanel.showProgramInfo(GdeStrings.getString("PROG_INFO_NA"));
					}
					// Only when the symbol table is not OK: the symbol version is shown if known,
					// otherwise a not-available note, but only when program info exists; if both
					// are null, nothing is printed.
					if (!fSymbolLoadOK) {
						if (si != null) {
							Object[] args = {si.toDisplayString()};
							statusOut.printMsg(GdeStrings.getFormattedString("SYMBOL_INFO_IS", args));
						}
						else if (pi != null) {
							statusOut.printMsg(GdeStrings.getString("SYMBOL_INFO_NA"));
						}
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
				if (statusOut != null) {
					statusOut.printErr(ex.getMessage());
				}
			}
		}
		try {
			// A failure to reach the display list is ignored, and connect still returns true.
			gdtFiles.connect(sHost);
		} catch (IOException ex) { }
		if (!fViewerOnly) {
			this.showStatus(GdeStrings.getString("READING_GDTDIR"));
			topPanel.connect(fSymbolLoadOK, fAutoLogin); 
		}
		this.showStatus("");
		this.setDefaultCursor();
		return true;
	}

	/**
	 * Disconnect - disconnect from host
	 * 
	 */
	void disconnect() {
		// In viewer mode only the display list and the CommBean are disconnected, since no top
		// panel or status area exists.
		gdtFiles.disconnect();
		if (!fViewerOnly) {
			topPanel.disconnect();
			statusOut.setText("");
			topPanel.showProgramInfo("");
		}
		try {
			comm.disconnect();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adding or removing a child counts as a change only while editing.
	 */
	public void componentAdded(ContainerEvent evt) {
		if (fEditMode) 
			fModified = true;
	}

	public void componentRemoved(ContainerEvent evt) {
		if (fEditMode)
			fModified = true;
	}

	public void componentResized(ComponentEvent evt) {
		propertyChanged();
	}
	
	public void componentMoved(ComponentEvent evt) {
		propertyChanged();
	}
	
	public void componentShown(ComponentEvent e) {
	}
	
	public void componentHidden(ComponentEvent e) {
	}
		
  	// Delete the inserted bean if we get a deselection
  	void clearInsertBean() {
		if (!fViewerOnly)
			topPanel.clearInsertBean();
  	}
  
  	// Enable/Disable 'Paste' Button
  	void setPasteEnabled(boolean fEnable) {
		if (!fViewerOnly)
			topPanel.setPasteEnabled(fEnable);
  	}
  
  	// Enable/Disable 'Copy','Cut' Button
  	void selectionChanged(int cntSelBeans) {
		if (!fViewerOnly)
			topPanel.selectionChanged(cntSelBeans);
  	}
  
  	// show the PropertySheet for the selected bean
   	void showPropertySheet() 
  	{
  		// Builds the sheet once and reuses it; the target is the selection's referenced bean when
  		// it has one, otherwise editorPanel.bb itself.
  		if (fEditMode) 
  		{	// make sure the prop. sheet is showing
	  		if (ps == null) {
	  			ps = new PropertySheet(getFrameParent(), new PropertySheetAdaptor(), psLocation, comm.getVarLookup());
	  			ps.show();
	  		}
	  		if (editorPanel.bb.reference != null)
  				ps.setTarget(editorPanel.bb.reference.getBean());
  			else
  				ps.setTarget(editorPanel.bb);
  		}
  	}

	// show the Customizer for the selected Referencebean, if its bean has one
   	void showCustomizer()
  	{
  		// Only selections with a reference whose bean class has a customizer get a dialog; any
  		// previous dialog is disposed, so at most one stays open.
  		if (fEditMode && editorPanel.bb.reference != null) 
  		{	// assume the selected GdeComponent is already being managed
  			Component comp = editorPanel.bb.reference.getBean();
  			// check if the component has a customizer
  			Class customClass = BeanLoader.getCustomizerClass(comp.getClass());
  			if (customClass != null)
  			{	// if we already have a customizer dialog, dispose it
  				if (cs != null)
  					cs.dispose();
	  			try {	// create a customizer and a customizer dialog
	  				// If creating the customizer throws, the error is printed and no dialog opens.
	  				Customizer c = (Customizer)customClass.newInstance();
	  				cs = new CustomizerDialog(getFrameParent(), new CustomizerAdaptor(), c, comp, csLocation, comm.getVarLookup());
	  				// show the dialog
	  				cs.show();
	  			}
  				catch (Exception ex) {
  					System.err.println("Exception creating Bean Customizer: " + ex);
  				}
  			}
  		}
  	}
	
	// paint the password entry lock box
	public void paint(Graphics g) {
		// Always draws a raised 3D border; the key box is drawn only in password mode.
		Dimension dim = getSize();
		g.draw3DRect(0, 0, dim.width-1, dim.height-1, true);
		if (fPasswordEnabled) {
			int keyIconX = insets.left;
			// For example, height 200 with a bottom inset of 40 gives y = 200 - 40 + 4 = 164, so
			// the box covers 164 to 196.
			int keyIconY = dim.height - insets.bottom + KEY_ICON_PAD;
			g.setColor(password != null ? Color.green : noKeyClr); 
			g.fillRect(keyIconX,keyIconY,KEY_ICON_SIZE,KEY_ICON_SIZE);
			if (icon != null)
				g.drawImage(icon, keyIconX, keyIconY, this);
		}
	}

	public void mouseClicked(MouseEvent e) {
		int x = insets.left;
		int y = getSize().height - insets.bottom + KEY_ICON_PAD;
		Rectangle r = new Rectangle(x, y, KEY_ICON_SIZE, KEY_ICON_SIZE);
		// Only a click inside the key box opens the dialog; the loop climbs parents until it finds
		// a Frame to own it.
		if (r.contains(e.getPoint())) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Frame f = null;
			Container c = this.getParent();
			while (!(c instanceof Frame))
				c = c.getParent();
			f = (Frame)c;
			PasswordDialog pd = new PasswordDialog(f, password);
			this.setCursor(Cursor.getDefaultCursor());
			// result 0: dialog aborted, 3: password accepted
			if (pd.getResult() != 0) {
				// A result of 3 grants access; any other non-zero result revokes it, and the
				// editor is told either way.
				fPasswordOK = (pd.getResult() == 3);
				editorPanel.passwordEntered(fPasswordOK);
			}			
		}
	}
	
	/**
	 * Shows a hand cursor over the key box and the default cursor everywhere else.
	 */
	public void mouseMoved(MouseEvent e) {
		int x = insets.left;
		int y = getSize().height - insets.bottom + KEY_ICON_PAD;
		Rectangle r = new Rectangle(x, y, KEY_ICON_SIZE, KEY_ICON_SIZE);
		if (r.contains(e.getPoint())) {
		    this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else {
		    this.setCursor(Cursor.getDefaultCursor());
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}	

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * setWaitCursor - set cursor to hourglass   
	 */
	void setWaitCursor() {
		// The editor's own wait-cursor call always runs; the three panel cursors exist only in
		// editor mode.
		editorPanel.setWaitCursor();
		if (!fViewerOnly) {
			topPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			editorPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			statusOut.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/**
	 * setDefaultCursor - reset cursor to default  
	 */
	void setDefaultCursor() {
		editorPanel.setDefaultCursor();
		if (!fViewerOnly) {
			topPanel.setCursor(Cursor.getDefaultCursor());
			editorPanel.setCursor(Cursor.getDefaultCursor());
			statusOut.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Climbs the container chain to the enclosing Frame, which owns the property and customizer
	 * dialogs.
	 */
	Frame getFrameParent() {
		Container c = this.getParent();
		while (!(c instanceof Frame))
			c = c.getParent();
		return (Frame)c;
	}

	/**
	 * Marks the display as modified and refreshes the reference info, but only while editing.
	 */
	void propertyChanged() {
		if (fEditMode) {
			fModified = true;
			topPanel.showReferenceInfo();
		}
	}

  	// PropertySheetAdaptor
	class PropertySheetAdaptor implements PropertySheetOwner {
	   	/**
	   	 * Saves where the sheet was, so the next one opens there, and clears ps so
	   	 * showPropertySheet builds a new sheet.
	   	 */
	   	public void dialogClosed() {
	   		if (ps != null) {
	   			psLocation = ps.getLocation();
	   			ps = null;
	   		}
	   	}
  		public void propertyModified() {
	   		propertyChanged();
  		}
  	}
  	
  	// CustomizerAdaptor
	class CustomizerAdaptor implements PropertySheetOwner {
	   	/**
	   	 * Same as the property sheet: keeps the position in csLocation and clears cs.
	   	 */
	   	public void dialogClosed() {
	   		if (cs != null) {
	   			csLocation = cs.getLocation();
	   			cs = null;
	   		}
	   	}
  		public void propertyModified() {
	   		propertyChanged();
  		}
  	}
  	
  	GdeEditor   editorPanel;
  	GdeTopPanel topPanel;
  	GdeMsgArea  statusOut;
  	Vector      palettes;
  	/**
  	 * Gates change tracking, the dialogs, and whether connect starts polling at once.
  	 */
  	boolean     fEditMode;
  	boolean 	  fModified;
	int 		  idPaletteInsert = 0;
	int		  idBeanInsert = -1;
  	/**
  	 * Starts false; set from AUTO_LOGIN or the password dialog, and passed to the editor on every
  	 * display load.
  	 */
  	boolean	  fPasswordOK;
  	PropertySheet ps;
  	/**
  	 * Null until the first property sheet is closed; csLocation works the same way for
  	 * customizers.
  	 */
  	Point		  psLocation;
  	CustomizerDialog cs;
  	Point		  csLocation;
	CommBean comm;
	public GdeDisplayList gdtFiles;
	boolean m_isViewer;
	String sPathFile;
	String sDataFileName;
	String sPathDataFile;
	Locale m_locale;
}
