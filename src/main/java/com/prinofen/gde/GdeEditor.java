/*
 * Scrolling view that hosts the BeanBox being edited and swaps it when a display is loaded. The
 * BeanBox sits alone in an inner panel with a one-by-one grid layout, so replacing it means
 * removing child 0 and adding the new box; loadDisplay does this and leaves the new box with user
 * input disabled until passwordEntered turns it on. The inner panel's colour marks edit mode, and
 * resize events redo the layout and reset the box's grid. A static helper spreads a cursor over
 * the box and all its descendants.
 */
package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.util.Vector;

/**
 * A window canvas that can display the BeanBox and
 * which implements an advanced drawing metaphor
 * for editing the BeanBox.
 * 
 *
 */
public class GdeEditor
		extends GdeScrollPane
		implements ComponentListener {


	// Cursors:
	static final Cursor WAIT_CURSOR =
            Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
	static final Cursor SELECT_CURSOR =
            Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
	static final Cursor INSERT_CURSOR =
            Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
	static final Cursor MOVE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR );
	static final Cursor NW_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.NW_RESIZE_CURSOR );
	static final Cursor NE_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.NE_RESIZE_CURSOR );
	static final Cursor SW_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.SW_RESIZE_CURSOR );
	static final Cursor SE_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.SE_RESIZE_CURSOR );
	static final Cursor N_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.N_RESIZE_CURSOR );
	static final Cursor E_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR );
	static final Cursor S_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR );
	static final Cursor W_RESIZE_CURSOR =
            Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR );

	private GdeApplet applet;
	private GdeMsgArea statusOut;
	private Panel bbPanel;

	Vector clipboard = new Vector();

	/**
	 * Replaced by each loadDisplay call.
	 */
	BeanBox bb;

	// Decide whether to snap or not:
	boolean fGrid = false;
	boolean fSnap = false;

	// Set initial grid separation.
	int cxGrid = 20;
	/**
	 * Grid spacing starts at 20 in each direction.
	 */
	int cyGrid = 20;

	GdeEditor( GdeApplet applet, GdeMsgArea statusOut ) {                

		this.applet = applet;
		this.statusOut = statusOut;

		// Increase amount scrolled by arrow buttons in scroll bars:
		getHAdjustable().setUnitIncrement( 10 );
		// Arrow clicks scroll 10 units at a time in both directions.
		getVAdjustable().setUnitIncrement( 10 );

		setBackground( Color.lightGray );

		bbPanel = new Panel();
		// The one-by-one grid makes the single BeanBox fill the panel, and loadDisplay relies on
		// it being child 0.
		bbPanel.setLayout( new GridLayout( 1, 1 ) );
		bb = new BeanBox( applet, this, statusOut );
		bb.setBackground( Color.white );
		bbPanel.add( bb );

		add( bbPanel );

		addComponentListener( this );
	}

	////////////////////////////////////////////////////////////////////////
	//	Implementation of JDK1.1-style ComponentListener interface		  //
	////////////////////////////////////////////////////////////////////////                  

	//==================================================================
	public void componentHidden( ComponentEvent e ) {
	}


	//==================================================================
	public void componentMoved( ComponentEvent e ) {
	}


	//==================================================================
	public void componentResized( ComponentEvent e ) {
		doLayout();
		// Layout runs first, then the BeanBox grid is reset.
		bb.resetGrid();
	}


	//==================================================================
	public void componentShown( ComponentEvent e ) {
	}
	
	
	//==================================================================
    void editModeChanged() {
        
        backgroundChanged();        
        bb.repaintAll();
        
    }
    
    
    //==================================================================
    void backgroundChanged() {

        // In edit mode the surrounding panel shows the bitwise inverse of the box colour; new
        // Color(int) ignores the top byte, so white 0xFFFFFF becomes black and light grey 0xC0C0C0
        // becomes 0x3F3F3F.
        Color c = bb.getBackground();
                        
        if ( applet.fEditMode )
           c = new Color( ~c.getRGB() );                
                
        bbPanel.setBackground( c );
        bbPanel.repaint();
           
   }
   
       
    //==================================================================
    synchronized void passwordEntered( boolean fEntered ) {
        
        // Synchronized with loadDisplay, so input cannot be toggled while the box is being
        // swapped.
        bb.setUserInputEnabled( fEntered );                
           
   }
	

	//==================================================================
	synchronized void loadDisplay( String fileName ) {
		// The old box is disconnected before the field is replaced, in every branch.
		bb.disconnect();
		if (fileName == null) {
			// Create an empty bean box for UNTITLED:
			bb = new BeanBox( applet, this, statusOut );
			bb.setBackground( Color.white );
		}
		else {
			try {
				// A failed load reports the error and falls back to an empty magenta box, so the
				// editor always has a box to show.
				bb = applet.gdtFiles.get( fileName );            
				bb.setUserInputEnabled( true );
				bb.connect( applet, this, statusOut );
				// Set background color
				bbPanel.setBackground( bb.getBackground() );
			}
			catch( IOException e ) {
				String errMsg = ( e.getMessage() != null ) ?
						e.getMessage() : e.toString();
				     
				errMsg = GdeStrings.getFormattedString("LOAD_ERROR", 
					new Object[]{fileName, errMsg} );
                                
				if (statusOut != null) {
					statusOut.printErr( errMsg );
				}
				else {
                                    
					ErrorHandler.report( errMsg );
				}
				bb = new BeanBox( applet, this, statusOut );
				bb.setBackground( Color.magenta );  // Sea of pink
			}

		}
		// Index 0 is the only child of the one-by-one panel.
		bbPanel.remove( 0 );        
                       
		bbPanel.setSize( bb.getSize() );        
                        
		// The box's size is saved, set to zero while it is added, then restored; if layout still
		// leaves a zero width or height the inner panel is laid out once more.
		Dimension dim = bb.getSize();
		bb.setSize( 0, 0 );
		bbPanel.add( bb );
		bb.setSize( dim );
		bbPanel.doLayout();
		doLayout();
		if ( bb.getSize().width == 0 || bb.getSize().height == 0 )
			bbPanel.doLayout();
                  
		// Disable user input at this point.
		bb.setUserInputEnabled( false );

		// Redraw everything:
		bb.repaintAll();
		bbPanel.repaint();

		// Now it's not been modified:
		applet.fModified = false;
	}
        
        
        //==================================================================
        void setWaitCursor() {

            GdeEditor.setCursor( bb, WAIT_CURSOR ); 

       }
       
       
      //==================================================================
      void setDefaultCursor() {

           GdeEditor.setCursor( bb, SELECT_CURSOR );         

      }
            
        
     //==================================================================
     static void setCursor( Container con, Cursor cur ) {
         
         // The container gets the cursor before its children; nested containers recurse, other
         // components are set directly.
         con.setCursor( cur );
         
        // Apply the cursor to every descendant as well.
        
         Component[] children = con.getComponents();
         
         for ( int i = 0; i < children.length; i++ )
            if ( children[i] instanceof Container )
               setCursor( (Container) children[i], cur );
            else
               children[i].setCursor( cur );

           
      }
    
}
