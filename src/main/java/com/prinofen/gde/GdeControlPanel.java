/*
 * Builds a left-aligned row of controls for connecting to a PLC by host name and for starting,
 * stopping, suspending and resuming it, and keeps each button's enabled state in step with the
 * shared CommBean. Button clicks go through small inner listener classes: connect and disconnect
 * are handed to the applet, while start, stop, suspend and resume call the CommBean directly. The
 * panel registers itself as a property listener on that CommBean, and propertyChange works out the
 * button states from the "started", "suspended" and "connected" events plus the bean's current
 * flags.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The editor control panel.
 */
class GdeControlPanel extends Panel
  implements PropertyChangeListener {
   
   /**
    * Host name entry, 20 columns wide; its text is passed to doConnect, and it is disabled while
    * connected.
    */
   private TextField plcname = new TextField( 20 );   
   
   private Button connButton;
   private Button disconnButton;
   private Button startButton;
   private Button stopButton;
   private Button suspendButton;
   private Button resumeButton;
   
   /**
    * The applet's CommBean; propertyChange asks it for isConnected, isStarted and isSuspended when
    * it sets the buttons.
    */
   private CommBean comm;
   
   private GdeApplet applet;
   
   //==================================================================
   GdeControlPanel( GdeApplet applet ) {
      
      this.applet = applet;
      
      comm = applet.comm;
      
      // From here on this panel receives every property change the bean fires; nothing in this
      // class removes the listener.
      comm.addPropertyChangeListener( this );
      
      Label hostLabel = new Label( "PLC:", 
                                   Label.RIGHT );
      
      connButton = new Button( GdeStrings.getString("CONN_LBL") );
      disconnButton = new Button( GdeStrings.getString("DISCONN_LBL") );
      startButton = new Button( GdeStrings.getString("START_LBL") );
      stopButton = new Button( GdeStrings.getString("STOP_LBL") );
      suspendButton = new Button( GdeStrings.getString("SUSPEND_LBL") );
      resumeButton = new Button( GdeStrings.getString("RESUME_LBL") );
      
      connButton.addActionListener( new ConnectAdaptor() );
      disconnButton.addActionListener( new DisconnectAdaptor() );
      startButton.addActionListener( new StartAdaptor() );
      stopButton.addActionListener( new StopAdaptor() );
      suspendButton.addActionListener( new SuspendAdaptor() );
      resumeButton.addActionListener( new ResumeAdaptor() );
      
      // Only Connect starts enabled, matching an offline state; the others wait for propertyChange
      // to turn them on.
      disconnButton.setEnabled ( false );
      startButton.setEnabled( false );
      stopButton.setEnabled( false );
      suspendButton.setEnabled( false );
      resumeButton.setEnabled( false );
      
      setBackground( Color.lightGray );
      
      FlowLayout flow = new FlowLayout();
      flow.setAlignment( FlowLayout.LEFT );
      setLayout( flow );
      
      add( hostLabel );
      add( plcname );
      add( connButton );
      add( disconnButton );
      add( startButton );
      add( stopButton );
      // Resume is added before Suspend, so it appears to the left of it.
      add( resumeButton );
      add( suspendButton );
   }
   
   
   //==================================================================
   void setHostName( String hostName ) {
      // Only fills the field; connecting still needs a click on Connect.
      plcname.setText( hostName );
   }
   
   //==================================================================
   public void propertyChange( PropertyChangeEvent evt ) {
      
      // Events for any other property name match no branch and change nothing.
      String propertyName = evt.getPropertyName();
      
      if ( propertyName.equals("started")) {
         // The new value must be a Boolean, or the cast fails. Both buttons stay off while
         // offline, e.g. started=true with isConnected() false leaves Start and Stop disabled.
         boolean val = ( (Boolean) evt.getNewValue() ).booleanValue();
         startButton.setEnabled( !val && comm.isConnected() );
         stopButton.setEnabled( val && comm.isConnected() );
      }
      else
         if ( propertyName.equals("suspended")) {
            boolean val = ( (Boolean) evt.getNewValue() ).booleanValue();
            suspendButton.setEnabled( !val && comm.isConnected() );
            resumeButton.setEnabled( val && comm.isConnected() );
         }
         else
            if ( propertyName.equals("connected")) {
               // Going online sets the run and suspend buttons from the bean's current flags, e.g.
               // connected=true with isStarted() true enables Stop and disables Start; going
               // offline disables all four.
               boolean val = ( (Boolean) evt.getNewValue() ).booleanValue();
               connButton.setEnabled( !val );   // "Connect" when offline
               plcname.setEnabled( !val );      //   "   "    "      "
               disconnButton.setEnabled( val ); // "Disconnect" when online
               startButton.setEnabled( val && !comm.isStarted() );
               stopButton.setEnabled( val && comm.isStarted() );
               suspendButton.setEnabled( val && !comm.isSuspended() );
               resumeButton.setEnabled( val && comm.isSuspended() );
            }
   }
   
   
   //==================================================================
   class ConnectAdaptor
      implements ActionListener {
      
      public void actionPerformed( ActionEvent ae ) {
         
         // Disabling first blocks a second click while the connect call runs; if doConnect returns
         // false both are re-enabled so the host can be edited and retried, while on success they
         // stay disabled here and propertyChange sets the rest.
         connButton.setEnabled( false );
         plcname.setEnabled( false );
         
         if ( ! applet.doConnect( plcname.getText() ) ) {
            connButton.setEnabled( true );
            plcname.setEnabled( true );
         }
      }
   }
   
   
   //==================================================================
   class DisconnectAdaptor
      implements ActionListener {
      
      public void actionPerformed( ActionEvent ae ) {
         applet.disconnect();
      }
   }
   
   
   //==================================================================
   class StartAdaptor
      implements ActionListener {
      
      public void actionPerformed( ActionEvent ae ) {
         // The buttons are not updated here; only propertyChange changes them.
         comm.start();
      }
   }
   
   
   //==================================================================
   class StopAdaptor
      implements ActionListener {
      
      public void actionPerformed( ActionEvent ae ) {
         comm.stop();
      }
   }
   
   
   //==================================================================
   class SuspendAdaptor
      implements ActionListener {
      
      public void actionPerformed( ActionEvent ae ) {
         try{
            // Exceptions from suspend, and from resume below, are printed and not rethrown, and
            // the buttons keep their current state.
            comm.suspend();
         }
         catch(Exception e){
             e.printStackTrace();
         }
      }
   }
   
   
   //==================================================================
   class ResumeAdaptor
      implements ActionListener {
      
      public void actionPerformed( ActionEvent ae ) {
         try{
            comm.resume();
         }
         catch(Exception e){
            e.printStackTrace();
         }
      }
   }
   

}
