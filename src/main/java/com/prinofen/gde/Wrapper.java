package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.io.IOException;
import java.io.Serializable;

//
// Support for on-line editing of object layout
// When the user edits a Graphic Display at design time, it is not on-line.
// The user needs a way to select and move the components on the display.
// That is impossible if the components on the display respond to mouse clicks.
// To avoid this problem, the components are encapsulated inside 
// another class called Wrapper.
// The wrapper can be selected, moved and resized with the mouse.
// Double-clicking on the wrapper opens the component's property-sheet.
public class Wrapper extends Panel implements MouseListener, MouseMotionListener, BeanErrorHandler, Serializable
{
	static final long serialVersionUID = -3043007821280925382L;
	public static int BORDER_WIDTH = 4;

	/**
	 * Computed once when the class loads, so it stays 8 even if BORDER_WIDTH is later reassigned;
	 * both fields must be set together.
	 */
	public static int BORDER_WIDTH_X2 = BORDER_WIDTH * 2;
	
	/**
	 * Side length in pixels of each shared border image; a wrapper larger than this shows no
	 * stripes beyond 800 pixels.
	 */
	static final int MAX_WRAPPER_SIZE = 800;
	
	/**
	 * Width in pixels of the edge band that picks a resize cursor; inside it the cursor shows a
	 * move instead.
	 */
	static final int NEWBORDER = 10;
	
// PUBLIC METHODS

	Wrapper (ObjectDescriptor descr, int id) throws ClassNotFoundException, IOException 
	{
		// Create the bean -- it's a Component because it has to be in order to
		// be put on an Applet.
		Component bean = (Component)Beans.instantiate(getClass().getClassLoader(), descr.name);
		// Set the name, which is used as a pretty name in GdeEditor
		setName(descr.label);	       

		bean.setName (descr.label + " " + id); 	// again, the name of the bean goes to the client
												// for debugging purposes

		// Use "absolute" layout (no layout manager) so there can be
		// no overlaps.  The hosted bean is positioned by setBounds
		// with absolute positioning.
		setLayout (null);

		// Use the Wrapper to localize the mouse for component moves.
		add (bean);
		// Registers on the bean and every nested child too, so clicks on the bean reach the
		// wrapper instead of acting on the bean.
		addMouseListeners(this);
	}

	// Connect this object with the on-line applet.
	void connect(GdeApplet applet)
	{
		// Must have an applet to write errors.
		this.applet = applet;
		// Let the applet monitor changes to this wrapper's size and position.
		addComponentListener(applet);
		// Plug the bean into the dataflow engine.
		connect(applet.comm);
	}

	// Connect this object with the on-line CommBean.
	void connect(CommBean comm)
	{
		// Must have a CommBean to stay up to date.
		this.comm = comm;
		// Plug the bean into the dataflow engine.
		connectBean();
	}

	// Disconnect this object from the on-line CommBean.
	void disconnect()
	{
		// Pull the bean out of the dataflow engine.
		disconnectBean();
		// The applet no longer needs to know when this wrapper changes.
		if (applet != null) {
			removeComponentListener(applet);
		}
	}

	// Turn user input (e.g. via keyboard and mouse) on or off.
	void setUserInputEnabled(boolean enabled)
	{
		GraphicalObject obj = getGraphicalObject();
		if (obj != null) {
			if (enabled) {
				obj.enableUserInput();
			}
			else {
				obj.disableUserInput();
			}
		}	
	}
	
	// returns the bean that is wrapped inside of the transparent Panel.
	Component getBean() 
	{
		// Assumes the bean is the first and only child added by the constructor; a wrapper with no
		// children throws here.
		return getComponents()[0];
	}
	
	// Returns the wrapped bean as a GraphicalObject, or null if the bean
	// does not implement that interface.
	GraphicalObject getGraphicalObject() 
	{
		try {
			// A bean that does not implement GraphicalObject yields null, so every caller must
			// check for null.
			return (GraphicalObject)getBean();
		}
		catch (ClassCastException e) {
			return null;
		}
	}
	
	/** 
	 * Is the edit pane bb in the selected state? 
	 */
	boolean isSelected() 
	{
		return selected;
    }

	/** 
	 * Set the edit pane bb in the selected state. True if the edit pane 
	 * is the currentComponent. 
	 * @see #selected
	 */
	void setSelected(boolean isSelected)
	{
		selected = isSelected;
		repaint();
	}

	/** 
	 * Set the edit pane bb in the ERROR state. True if the edit pane 
	 * is in an error state.
	 * @see #fErrorState
	 */
	void setErrorStatus(boolean isError)
	{
		fErrorState = isError;
		// Sets a shared flag to true and never clears it here, so any single wrapper error keeps
		// it true.
		if (fErrorState)
			GdeTopPanel.bWidgeterror = true;
		repaint();
	}
	
	/**
	* Replacement for Component.setBounds; sets this component to the
	* specified width and height. 
 	*/
	@Override
	public void setBounds(int x, int y, int width, int height) 
	{
		// make the bean bounds smaller to leave room for our custom border
		getBean().setBounds(BORDER_WIDTH, BORDER_WIDTH,
						width - BORDER_WIDTH_X2,
						height - BORDER_WIDTH_X2);
		// make this component bigger to account for the size of the new border 
		Dimension size = getBean().getSize();
		// The wrapper size is derived back from the size the bean actually took, so a bean that
		// refuses a size still gets a matching wrapper.
		super.setBounds(x, y, size.width + BORDER_WIDTH_X2, size.height + BORDER_WIDTH_X2);		
	}

	/**
	 * Computes and draws the borders around the edit pane bb
	 * @see #paint
	 */
   	@Override
	public void update(Graphics g)
	{
		// Skips the default background clear before painting, which avoids flicker between border
		// states.
		paint (g);
   	}

	// Our customized paint method.  This is the most important method
	// as it draws a border around the bean.  We use this border to
	// draw either the selected or unselected state.  The "selected" 
	// state assists the client in the design process. 
	@Override
	public void paint (Graphics g) 
	{
		Dimension size = null;
		g.setColor(getBackground());
		
		if (selected) {
			// Assumes applet is set whenever a wrapper is selected; selection happens only through
			// mouse handlers that check applet first.
			if (applet.editorPanel.bb.reference == this) {
				// Draw the main editbox selection mark
				if (referenceBorder == null)
					referenceBorder = createBorder(this, Color.blue);
				g.drawImage(referenceBorder, 0, 0, null);
			}
			else {
				// Draw the secondary selection mark
				if (selectedBorder == null)
					selectedBorder = createBorder(this, Color.black);
				g.drawImage(selectedBorder, 0, 0, null);
			}
			// ...then, fill the Bean's bounds with completely different color.
			Rectangle beanBounds = getBean().getBounds();
			// Grows the bean rectangle by one pixel on each side so the fill covers the stripe
			// edge next to the bean.
			beanBounds.grow(1, 1);
			g.fillRect(beanBounds.x, beanBounds.y, beanBounds.width, beanBounds.height);			
		}
		// Draw the error boundary
		else if (fErrorState) {
			if (applet != null) {
				// The error border is shown only in run-mode, not in edit mode
				if (!applet.fEditMode)
				{
					// First, paint an image on this Wrapper's "transparent" Graphics object.
					if (errorBorder == null)
						errorBorder = createBorder(this, Color.magenta);
					g.drawImage(errorBorder, 0, 0, null);
					// ...then, fill the Bean's bounds with completely different color.
					Rectangle beanBounds = getBean().getBounds();
					g.fillRect(beanBounds.x, beanBounds.y, beanBounds.width, beanBounds.height);
				}
			}
			else {
				// Draw the error state when there is no applet
					// First, paint an image on this Wrapper's "transparent" Graphics object.
					if (errorBorder == null)
						errorBorder = createBorder(this, Color.magenta);
					g.drawImage(errorBorder, 0, 0, null);
					// ...then, fill the Bean's bounds with completely different color.
					Rectangle beanBounds = getBean().getBounds();
					g.fillRect(beanBounds.x, beanBounds.y, beanBounds.width, beanBounds.height);
			}
		}
		else {
			// Clear the Graphics object first to erase the previous state.
			size = getSize();
			// The unselected, error-free state paints the whole wrapper in the background colour,
			// erasing any old stripes.
			g.fillRect (0, 0, size.width, size.height);
		}
		// paint main bean content last.
		super.paint (g);
	}

	// Called back by the bean whenever some status has changed that
	// needs to be reported to the user.  If that status is a possible
	// error we print it and update the GraphicalObject's error status.
	public void reportStatus (String errorType, String errorTxt) 
	{
		GraphicalObject gbean = getGraphicalObject();
		if (gbean != null) {
			// The error flag is taken from the bean itself, so a status report with text can still
			// clear the error.
			setErrorStatus(gbean.isErrorStatus());
		}
		if (null != errorTxt)
			printBeanError(GdeStrings.getFormattedString("BEAN_STATUS", new Object[] {errorType, errorTxt}));
		getBean().repaint();
	}

	// Called back by the bean whenever there is a read (receive)
	// error.
	public void reportReadError (String bean_name, String error)
	{
		if (null == error)
			error = "???";
		printBeanError(GdeStrings.getFormattedString("BEAN_READ_ERROR", new Object[] {bean_name, error}));
	}

	// Called back by the bean whenever there is a write (send)
	// error.
	public void reportWriteError (String bean_name, String error)
	{
		if (null == error)
			error = "???";
		printBeanError(GdeStrings.getFormattedString("BEAN_WRITE_ERROR", new Object[] {bean_name, error}));
	}
							  
	// Implement the MouseListener interface

	// The MouseMotionListener interface changes the cursor.
	public void mouseMoved (MouseEvent ev) 
	{
		if (applet != null) {
			// Edit gestures apply only in edit mode and while no new bean is being inserted
			// (idBeanInsert negative).
			if (applet.idBeanInsert < 0 && applet.fEditMode) {
				Component source = (Component)ev.getSource();
				Dimension size = getSize();
	
				if (ev.getX() < Wrapper.NEWBORDER)
				{
					if (ev.getY() < Wrapper.NEWBORDER) {
						source.setCursor(GdeEditor.NW_RESIZE_CURSOR);
					}			
					else if (ev.getY() >= (size.height - Wrapper.NEWBORDER)) {
						source.setCursor(GdeEditor.SW_RESIZE_CURSOR);
					}			
					else {
						source.setCursor(GdeEditor.W_RESIZE_CURSOR);
					}			
				}
				else if (ev.getX() >= (size.width - Wrapper.NEWBORDER))
				{
					if (ev.getY() < Wrapper.NEWBORDER) {
						source.setCursor(GdeEditor.NE_RESIZE_CURSOR);
					}			
					else if (ev.getY() >= (size.height - Wrapper.NEWBORDER)) {
						source.setCursor(GdeEditor.SE_RESIZE_CURSOR);
					}			
					else {
						source.setCursor(GdeEditor.E_RESIZE_CURSOR);
					}			
				}
				else if (ev.getY() < Wrapper.NEWBORDER) {
					source.setCursor(GdeEditor.N_RESIZE_CURSOR);
				}			
				else if (ev.getY() >= (size.height - Wrapper.NEWBORDER)) {
						source.setCursor(GdeEditor.S_RESIZE_CURSOR);
				}			
				// Strict comparisons leave the cursor unchanged at exactly NEWBORDER pixels from
				// an edge, where neither band applies.
				if ((ev.getX() > Wrapper.NEWBORDER && ev.getX() < (size.width - Wrapper.NEWBORDER)) &&
						(ev.getY() > Wrapper.NEWBORDER && ev.getY() < (size.height - Wrapper.NEWBORDER))) 
				{
					source.setCursor(GdeEditor.MOVE_CURSOR);
				}			
			}
		}
	}

	public void mouseEntered (MouseEvent ev) 
	{
	}

	public void mouseExited (MouseEvent ev) 
	{
	}

	public void mouseClicked (MouseEvent ev) 
	{
		if (applet != null) {
			if (applet.idBeanInsert < 0 && applet.fEditMode) {
				// Deciphers single clicks and double clicks
			   if (ev.getClickCount() == 1) 
			   {
				   // Select one bean after another
				  if (ev.isControlDown()) {
					  if (selected) {
						  // Remove component from CTRL-select list
						  applet.editorPanel.bb.unsetCurrentComponent (this);
					  }
					  else {
					  // Add component to CTRL-select list
						  applet.editorPanel.bb.setCurrentComponent(this, false);
					  }
			   	  }
			      // EXTEND RANGE OF SELECTION
				  // Select one bean or extend range
			      else {
					// Plain clicks replace the selection; shift-clicks pass false, which adds to
					// it.
					applet.editorPanel.bb.setCurrentComponent (this, !ev.isShiftDown());
			      }
				  // Refreshes the cursor right away so it matches the new selection state without
				  // waiting for mouse motion.
				  mouseMoved(ev);
			    }
			   // FOR DOUBLE-CLICK situations
				//  Chooses either the CustomizeDialog or the PropertySheet based on the
				//  existence of a "~Customizer" class. 
			   else if (ev.getClickCount() == 2) {
						// A bean with its own customizer class gets the customizer dialog;
						// otherwise the generic property sheet opens.
						if (BeanLoader.getCustomizerClass(getBean().getClass()) != null) 
						   applet.showCustomizer();
						else
						   applet.showPropertySheet();
					}
		   }
		}
	}

	public void mousePressed (MouseEvent ev) 
	{
		if (applet != null) {
			if (applet.idBeanInsert < 0 && applet.fEditMode) {	
				if (selected) {
				    Component  source = (Component)ev.getSource();
				    // Events from child components carry child-relative coordinates, so the resize
				    // band check uses those offsets.
				    if (source != this) {
				    	source.setCursor (GdeEditor.MOVE_CURSOR);
						setCursor (GdeEditor.MOVE_CURSOR);
						setResizeCursor (ev.getX(), ev.getY());
				        
				    }
				    else if (getBean().getBounds().contains(ev.getPoint())){
				    	setCursor (GdeEditor.MOVE_CURSOR);
						setResizeCursor (ev.getX(), ev.getY());
					}
				    else {
				    	setResizeCursor (ev.getX(), ev.getY());
				    }
			        // Dragging starts only on an already selected wrapper, and the current cursor
			        // tells the drag whether it is a move or a resize.
			        applet.editorPanel.bb.startDrag (this, getCursor(), ev);
				} 
			}
		}
	}

	public void mouseReleased (MouseEvent ev) 
	{	
		if (applet != null) {
			// Unlike pressing, ending and doing a drag do not check edit mode, so a drag that has
			// started always reaches endDrag.
			if (applet.idBeanInsert < 0) {
				applet.editorPanel.bb.endDrag();
			}
		}
	}

	// Implement the MouseMotionListener interface
	public void mouseDragged (MouseEvent ev) 
	{
		if (applet != null) {
			if (applet.idBeanInsert < 0) {
				applet.editorPanel.bb.doDrag (ev);
			}
		}
	}

	// PRIVATE DATA

	private transient boolean selected;		// selected=true when clicked on by a user
	private transient boolean fErrorState;		// error=true when state is abnormal
	private transient GdeApplet applet;		// when off-line, this is null
	private transient CommBean comm;				// when off-line, this is null

	// The border images are shared by all wrappers.
	private static transient Image referenceBorder, selectedBorder ,errorBorder; // selection, error states
	
	// PRIVATE METHODS

	private void printBeanError (String errorTxt)
	{
		// This Wrapper class is "owner" of the bean.  Let the client know
		// of any problems with the bean.
		if (applet != null && applet.statusOut != null)
			applet.statusOut.printErr (errorTxt);
		else
			ErrorHandler.report (errorTxt);
	}

	// Plug the bean into the dataflow engine.
	private void connectBean() 
	{
		GraphicalObject gbean = getGraphicalObject();
		// Nothing is registered while off-line (comm null) or for beans that are not
		// GraphicalObjects.
		if (gbean != null && comm != null) {
			comm.addServerChangeListener(gbean); 
		}
	}

	// Pull the bean out of the dataflow engine.
	private void disconnectBean() 
	{
		GraphicalObject gbean = getGraphicalObject();
		if (gbean != null && comm != null) {
			comm.removeServerChangeListener(gbean); 
		}
	}
     
	private void setResizeCursor(int x, int y) 
	{
		Dimension size = getSize();
	
		if (x < Wrapper.NEWBORDER) { // Deciphers the four sides from the four corners
			if (y < Wrapper.NEWBORDER) {
				// Checks the TOP LEFT CORNER
				setCursor (GdeEditor.NW_RESIZE_CURSOR);
			}			
			else if (y >= (size.height - Wrapper.NEWBORDER)) {
				// Checks the BOTTOM LEFT CORNER
				setCursor (GdeEditor.SW_RESIZE_CURSOR);
			}			
			else {
				// else cursor must have been on left side
				setCursor (GdeEditor.W_RESIZE_CURSOR);
			}			
		}
		else if (x >= (size.width - Wrapper.NEWBORDER)) {
			if (y < Wrapper.NEWBORDER) {
				// Checks the TOP RIGHT CORNER
				setCursor (GdeEditor.NE_RESIZE_CURSOR);
			}			
			else if (y >= (size.height - Wrapper.NEWBORDER)) {
				// Checks the BOTTOM RIGHT CORNER
				setCursor (GdeEditor.SE_RESIZE_CURSOR); 
			}			
			else {
				// else cursor must have been on right side
				setCursor (GdeEditor.E_RESIZE_CURSOR); 
			}
		}
		else if (y < Wrapper.NEWBORDER) {
			// else cursor must have been at top
			setCursor (GdeEditor.N_RESIZE_CURSOR);
		}			
		else if (y >= (size.height - Wrapper.NEWBORDER)) {
			// else cursor must have been at bottom
				setCursor (GdeEditor.S_RESIZE_CURSOR);
		}
	}

	/**
	 * Synchronized because the border images are static and created lazily from paint calls.
	 */
	static final private synchronized Image createBorder(Component c, Color color)
	{
		Image img = c.createImage(MAX_WRAPPER_SIZE,MAX_WRAPPER_SIZE);
		Graphics g = img.getGraphics();
		g.setColor(java.awt.Color.white);
		g.fillRect(0,0, MAX_WRAPPER_SIZE, MAX_WRAPPER_SIZE);
		g.setColor(color);
		// draw diagonal stripes on every other line
		for (int i=0; i < MAX_WRAPPER_SIZE*2; i=i+2) {
			g.drawLine(0,i,i,0);
		}
		g.dispose();
		return img;
	}

	// Register this wrapper as mouse listener on the container and all its children
	private final void addMouseListeners(Container parent)
	{
		parent.addMouseListener(this);
		parent.addMouseMotionListener(this);
		Component kids[] = parent.getComponents();
		for (int i=0; i < kids.length; i++) {
			// Containers are recursed into, which also registers the container itself; leaf
			// components are registered directly.
			if (kids[i] instanceof Container) {
				addMouseListeners((Container)kids[i]);
			}
			else {
				// "regular" case
				kids[i].addMouseListener(this);
				kids[i].addMouseMotionListener(this);
			}
		}
	}
}
