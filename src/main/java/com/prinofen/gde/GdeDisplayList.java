/*
 * Lists, reads, writes and deletes graphic design tables (.gdt files), each holding one serialized
 * BeanBox, from one of two places chosen by GdeApplet.m_isApplet. In applet mode it works against
 * the host given to connect: listing and deleting go through a TextFiles helper, and each read or
 * write opens its own FTP session. Otherwise it uses the local directory reported by the
 * ICustomPageIntegrator set through InterfaceWD, which must be set before any file call. It also
 * reads password files, either as a text line through TextFiles or as a masked byte file from a
 * URL, and holds a URL and a flag that callers set and read back.
 */
package com.prinofen.gde;

import com.prinofen.WebDesigner.ICustomPageIntegrator;
import com.prinofen.ftpsession.FTPSession;
import com.prinofen.ftpsession.FtpSessionException;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.misc.TextFiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.util.Locale;

/**
 * Objects of this class will be used to obtain
 * the list of graphic design tables (GDTs) available
 * to the editor.  The specific implementation will
 * depend on whether the editor is application or
 * an applet.  The user interface will be the same,
 * however.
 */
public class GdeDisplayList {

 
  /**
   * Remote directory used only in applet mode; local paths come from the integrator.
   */
  private static final String GDT_DIR = "/gdt";
  private static final String EXTENSION = ".gdt";
  
  private Locale locale;
  
  // If being run as applet, will need to get to host machine:
  private String host;
  /**
   * Created by connect in applet mode only, so list, delete and getPassword in that mode need
   * connect to have been called first.
   */
  private TextFiles textFiles;

  /**
   * These hold the last local streams opened by get and put; each call overwrites them.
   */
  private FileInputStream fin = null;
  private FileOutputStream fout = null;
  private File textFile = null;
  private boolean bPasswordURL = false; // True => we should get password from URL

  private URL m_url;
  
  private ICustomPageIntegrator webDesignerSimu = null;

  GdeDisplayList ( Locale l ) {
     locale = l;

  }
  
  public void InterfaceWD(ICustomPageIntegrator integrator){
    webDesignerSimu = integrator;
  }
  
  void connect( String host ) throws IOException {
     
     // Kept in both modes because get and put open their FTP sessions against this host later.
     this.host = host;
     if (GdeApplet.m_isApplet)
     {
         textFiles = new TextFiles( host, locale );
     }
     
  }
  
  
  void disconnect() {
     
     // Only drops the reference; applet-mode calls that use textFiles fail until connect is called
     // again.
     if ( textFiles != null )
        textFiles = null;
  }

  //get the password
  public String getPassword() throws IOException 
  { 
    String pswd = null; 

    // Only the first line of the password file is used; an empty file gives null.
    String[] fileContents = textFiles.get(GlobalConfig.getPasswordFile());

    if(fileContents.length > 0)
    {
       pswd = fileContents[0];
    }

    return pswd;
  } // getPassword

  public void setPasswordBoolean(boolean flag)
  {
    bPasswordURL = flag;
  } 

  public boolean getPasswordBoolean()
  {
    return bPasswordURL;
  }

  public void setCurrentURL(URL url)
  {
    m_url = url;
  }

  public URL getCurrentURL()
  {
    return m_url;
  } // getCurrentURL


  public String GetWritePassword(URL Writeurl)
  {
    String password = null;

    try                               
    {
      // At most 20 bytes are read, in one call; anything longer is ignored.
      byte buf[] = new byte[20];
      int i = 0;
      int n = 0;

      InputStream writepwd = Writeurl.openStream();
      try {
        n = writepwd.read(buf);
      } finally {
        writepwd.close();
      }

      // read returns -1 at end of stream, so an empty or zero-length read both give null.
      if (n == 0 || n == -1) 
      {
        return null; //There is nothing in passwordfile or no such file
      }

      password = new String();

      // Password is XOR-encoded and terminated by a zero byte
      for(i = 0; i < 20; i++)
      {
        // Each byte is unmasked in place and tested after unmasking, so the terminator is the byte
        // that decodes to zero.
        buf[i] = (byte)(buf[i] ^ 0x55);

        if (buf[i] == (byte)0)
        {
          break;
        }

        password = password + (char)buf[i];
      }

      // The loop leaves i at the terminator's index, so i reaching 20 means no terminator was
      // found in the buffer and the password is rejected.
      if (i >= 20)
      {
        return null;
      }
    }
    catch (IOException e)
    {                  
       // Any I/O failure, including a missing file, is printed to stdout and yields null instead
       // of an exception.
       System.out.println("Could not load password: " + e.getMessage());
       return null;
    }
 
    return password;

  } // GetWritePassword


  String[] list() throws IOException {
    
    if (!GdeApplet.m_isApplet)
    {

      final File target = new File(webDesignerSimu.getFilePathGDT());
      // Only names ending in .gdt are kept; File.list returns null when the directory does not
      // exist or cannot be read, which becomes FileNotFoundException.
      String[] list = target.list(new FilenameFilter() {
        public boolean accept(File dir, String name) { return name.endsWith(EXTENSION); }
      });
      if (list == null)
        throw new FileNotFoundException(target.getPath());
      int index;
      
     
      String[] revisedList = new String[ list.length ];
      
      for ( int i = 0; i < list.length; ++i )
	 {
	   // Everything from the first dot on is cut, e.g. "pump.gdt" gives "pump" and "line.a.gdt"
	   // gives "line"; the applet branch returns whatever TextFiles.list provides.
	   index = list[i].indexOf(".");
           revisedList[ i ] = list[ i ].substring( 0, index ).trim();
	 }

      return revisedList;
    }
    else
    {

    return textFiles.list( GDT_DIR, EXTENSION );

    }
  }
  
  
  void delete( String fileName ) throws IOException {
    
    if (!GdeApplet.m_isApplet)
    {
       // Same directory, name and extension that makeFileName builds in this mode; a false result
       // from delete, e.g. for a missing file, becomes an IOException carrying the path.
       textFile = new File( webDesignerSimu.getFilePathGDT() + "/" + fileName + EXTENSION );
        if (!textFile.delete())
          throw new IOException(textFile.getPath());
      
    }
    else
    {
    
      textFiles.delete( makeFileName( fileName ) );
      
    }
    
  }
  
  
  BeanBox get( String fileName ) throws IOException {
     
     InputStream in = null;
     ObjectInputStream oin = null;
     FTPSession session = null;
     
     BeanBox db = null;
     
     try{
       
       if (GdeApplet.m_isApplet)
       {
           // Each call opens its own session; if connectHost throws, the finally that calls quit
           // has not been entered yet, so quit is not called.
           session = new FTPSession( locale, GlobalConfig.getFtpRoot());       
           session.connectHost(host);            
       }

	  try {              
        if (GdeApplet.m_isApplet)
        {
          session.login(GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
          session.setTransferMode( 1 );
        }
      
        if (!GdeApplet.m_isApplet)
        {
          String strFile = webDesignerSimu.getFilePathGDT() + "/" + fileName + EXTENSION;
          System.out.println("Path = " + strFile);

          fin = new FileInputStream(strFile);

          in = new BufferedInputStream( fin ); 

        }
        else
        {
          in = session.getFile( makeFileName( fileName ) );              
        }
          try {
             // The stream must hold one serialized object castable to BeanBox; a
             // ClassCastException from another type is not among the wrapped exceptions below.
             oin = new ObjectInputStream( in );              
             db = (BeanBox) oin.readObject();              
                     
          } 
	  finally{
                     
             // Cleanup runs in order: close the stream, mark the transfer complete, then quit;
             // each step catches its own exception, so a cleanup failure does not replace the
             // read's exception.
             try {
                 in.close();       
             }
             catch(Exception e){}
             
             try {
                 if (GdeApplet.m_isApplet)
                 {
                   session.readComplete();
                 }
             }
             catch(Exception e1){}

		  }
	  		  
	  } finally {
             
          try {
              if (GdeApplet.m_isApplet)
              {
                session.quit();
               }
          }
          catch(Exception e2){}

	  }
     
	  return db;
     
	}        
      catch( FtpSessionException e ) {
          
         // Session and deserialization failures are rethrown as plain IOException keeping only the
         // message, so callers such as loadDisplay handle a single exception type.
         throw new IOException( e.getMessage() );          
         
       }        
      catch( StreamCorruptedException e ) {
                   
         throw new IOException( e.getMessage() );           
         
       }        
      catch( InvalidClassException e ) {
                   
         throw new IOException( e.getMessage() );           
         
       }        
      catch( OptionalDataException e ) {                                
  
         throw new IOException( e.getMessage() );           
         
       }        
      catch( ClassNotFoundException e ) {           
         
         throw new IOException( e.getMessage() );           
         
       }           
     
  }
  
  
  void put( String fileName, BeanBox db ) throws IOException {
     
     OutputStream out = null;
     ObjectOutputStream oout;
     FTPSession session = null;
     
     try{       
       
       if (GdeApplet.m_isApplet)
       {      
        session = new FTPSession( locale, GlobalConfig.getFtpRoot());  
              
        session.connectHost(host);
       }
       
	  try {
             
        if (GdeApplet.m_isApplet)
        {
          session.login(GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
          session.setTransferMode( 1 );
        }
          if (!GdeApplet.m_isApplet)
          {
            String strFile = webDesignerSimu.getFilePathGDT() + "/" + fileName + EXTENSION;
            fout = new FileOutputStream(strFile);
            out = new BufferedOutputStream( fout );
            // The integrator's tree view is refreshed after the file is created but before the
            // object is written into it.
            webDesignerSimu.refreshTreeView();           
          }

          else
          {
            out = session.putFile( makeFileName( fileName ) );            
          }
          
          try {
             
             oout = new ObjectOutputStream( out );
             
             // The whole BeanBox object graph is serialized; a member that cannot be serialized
             // makes writeObject throw NotSerializableException, wrapped below.
             oout.writeObject( db );             
             
          }             
		  finally{                           
             try{               
                 // Closing flushes the buffered output before the session is told the upload is
                 // complete.
                 out.close();
             }
             catch(Exception e){}

             if (GdeApplet.m_isApplet)
             {
               session.writeComplete();
             }

		  }
	  			  
	  } finally {
        
     try{         
       if (GdeApplet.m_isApplet)
       {        
        session.quit();                    
       }
     }
     catch( Exception e ){}
     
	  }
     
	}     
      catch( FtpSessionException e ) {
          
         throw new IOException( e.getMessage() );
          
       }        
      catch( InvalidClassException e ) {
          
         throw new IOException( e.getMessage() );
         
       }        
      catch( NotSerializableException e ) {
          
         throw new IOException( e.getMessage() );         
         
       }              
     
	
  }
  
  /**
   * Applet paths are relative to the FTP root under GDT_DIR, e.g. "pump" becomes "/gdt/pump.gdt";
   * local paths use the integrator's directory.
   */
  private final String makeFileName ( String fileName ) {
      
      if (GdeApplet.m_isApplet)
      {
        return GDT_DIR + "/" + fileName + EXTENSION;
      }
      else
      {
        return webDesignerSimu.getFilePathGDT() + "/" + fileName + EXTENSION;        
      }
      
  }
      
  
}
