import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/** This class is for reading the version string of OpenPhoneControl out of the config/op_version.cfg file
  * if this file is empty or missing the version will be reported with 0.0
  */
public class VersionString
{
  
  private String version = "0.0";
  private final static String CONFIG_FILE_NAME = "config/op_version.cfg";
  
  /** Constructor
    */
  public VersionString()
  {
    // Tries the file relative to the working directory first, then a classpath resource of the
    // same name.
    LineNumberReader conf = null;
    FileReader freader;
    try {
      freader = new FileReader(CONFIG_FILE_NAME);
      conf = new LineNumberReader(freader);
    } catch (FileNotFoundException e) {
      InputStream cstream;
	  cstream = this.getClass().getResourceAsStream(CONFIG_FILE_NAME);
      // neither file nor resource present: keep the default version
      if (cstream == null) return;
      conf = new LineNumberReader(new InputStreamReader(cstream));
    }
    try {
      // Only the first line is used. An empty file gives null, hence "0.0". A blank first line
      // stays an empty string. On IOException version keeps "0.0".
      version = conf.readLine();
      conf.close();
      if (version == null) version = "0.0";
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }
  
  /** Return the version string
    * 
    *@return a string with the version information
    */
  public String toString()
  {
    return version;
  }
}
