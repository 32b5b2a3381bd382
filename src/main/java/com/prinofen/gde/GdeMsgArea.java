/*
 * Read-only, two-row message area with only a vertical scroll bar; errors and messages are both
 * appended with a trailing newline, and Tab moves focus out of it.
 */
package com.prinofen.gde;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.TextArea;
import java.awt.event.KeyEvent;

public class GdeMsgArea
                extends TextArea {

    GdeMsgArea () {
        super("", 2,  1, TextArea.SCROLLBARS_VERTICAL_ONLY);
        
        setBackground( GdeTopPanel.panelBkgnd );
        setForeground( Color.black );
        setEditable( false );
        
        // Enabling key events makes processKeyEvent run even with no KeyListener registered.
        enableEvents( AWTEvent.KEY_EVENT_MASK );
        
    }
    
    
    void printErr( String err ) {        
        
        append( err + "\n" );
        
    }
    
    
    void printMsg( String msg ) {
        
        append( msg + "\n" );
                
    }
    
    
    protected void processKeyEvent( KeyEvent e ) {
    //------------------------------------
    // This override is intended to cause
    // a tab keypress to transfer focus.
    // ( Tab key was inserting a tab 
    // character into the text ).
    //-------------------------------------
    
        super.processKeyEvent( e );
        
        // Only KEY_PRESSED is checked, so focus moves once per Tab press and not again on release.
        if ( e.getID() == KeyEvent.KEY_PRESSED &&
                e.getKeyCode() == KeyEvent.VK_TAB ) {
            
            this.transferFocus();
            
        }             
        
    }
}
