/*
 * Swing panel where the user enters the phone's MAC address and, optionally, its IP address, then
 * sends a list request or the collected configuration as a packet on a background NetworkThread. A
 * Swing Timer polls that thread every timer_period ms; when the thread ends it reports the status
 * on modeFrame.statusbar and, for list replies, rebuilds the shared DataObj.config_data rows
 * through the parameter panel. The MAC field's format decides whether the list button and the main
 * frame's two send controls are enabled. setParamPanel must be called before sending or parsing a
 * reply, since both use param_pnl.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/** The graphical display for the IP-Phone.
  * 
  */
public class StationPanel extends JPanel implements ActionListener 
{

  private JPanel sub_pnl;
  private JCheckBox ipadrcheck;
  private JLabel maclabel;
  private JTextField ipadr, macadr;
  private ItemListener checkItemListener;
  private JButton listBt;
  private modeFrame main_frame;
  
  /**
   * Packet ident counter, incremented each time an ident is assigned, including for sends later
   * refused as busy.
   */
  private short num_packets=0;
  private NetworkThread n_thread;
  /**
   * The action of the last packet sent. The timer callback only parses a reply when this is
   * ParamPacket.LIST_ACTION.
   */
  private int net_action;
  /**
   * Created on the first send and reused; each send restarts it, and the callback stops it once
   * the network thread ends.
   */
  private Timer timer;
  private ActionListener taskPerformer;
  /**
   * Name of the first invalid parameter in the current ParamSend; reset at its start and set by
   * checkParam only while still empty, so the warning names just the first failure.
   */
  private String errorVal;
  private ParamPanel param_pnl;
  private static final long serialVersionUID = 7526472295622776147L;
  
  /**
   * Polling period of the result timer, in milliseconds.
   */
  public static final int timer_period = 200;

  /** Constructor.
    * 
    *@param main_frame the main frame
    */
  public StationPanel(modeFrame main_frame) 
  {
    setLayout(new GridLayout(1,1));
    errorVal="";
    
    this.main_frame=main_frame;
    setBorder(new BevelBorder(BevelBorder.RAISED));
    // While the box is unchecked the IP field is disabled, and both send methods ignore it and
    // broadcast.
    checkItemListener = new ItemListener() 
    {
      public void itemStateChanged(ItemEvent ev) 
      {
        if (ipadrcheck.isSelected()) ipadr.setEnabled(true);
        else ipadr.setEnabled(false);
      }
    };
    
    sub_pnl = new JPanel();
    sub_pnl.setLayout(new GridLayout(2,3,0,0));
    TitledBorder t_border = BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Connection to IP Phone");
    sub_pnl.setBorder(t_border);
    ipadrcheck = new JCheckBox("IP Phone address");
    ipadrcheck.addItemListener(checkItemListener);
    sub_pnl.add(ipadrcheck);
    ipadr=new JTextField("",15);
    ipadr.setEnabled(false);
    sub_pnl.add(ipadr);
    sub_pnl.add(new JLabel(""));
    maclabel = new JLabel("  MAC address");
    sub_pnl.add(maclabel);
    macadr = new JTextField("",15);
    // The caret listener and the key listener below run the same MAC check, so the button states
    // follow each edit of the field.
    macadr.addCaretListener(new CaretListener() 
    {
      public void caretUpdate(CaretEvent _event) 
      {
        if (testMacAddress())
        {
          listBt.setEnabled(true);
          StationPanel.this.main_frame.sendconf.setEnabled(true);
          StationPanel.this.main_frame.conf_send.setEnabled(true);
        } else {
          listBt.setEnabled(false);
          StationPanel.this.main_frame.sendconf.setEnabled(false);
          StationPanel.this.main_frame.conf_send.setEnabled(false);
        }
      }
    });
    macadr.addKeyListener(new KeyListener() 
    {

      public void keyPressed(KeyEvent event) {
      }

      public void keyReleased(KeyEvent event)
      {
        if (testMacAddress())
        {
          listBt.setEnabled(true);
          StationPanel.this.main_frame.sendconf.setEnabled(true);
          StationPanel.this.main_frame.conf_send.setEnabled(true);
        } else {
          listBt.setEnabled(false);
          StationPanel.this.main_frame.sendconf.setEnabled(false);
          StationPanel.this.main_frame.conf_send.setEnabled(false);
        }
      }

      public void keyTyped(KeyEvent event) {
      }
      
    });
    sub_pnl.add(macadr);
    listBt=new JButton("List configuration");
    listBt.setActionCommand("LIST_CONF");
    listBt.addActionListener(this);
    listBt.setEnabled(false);
    sub_pnl.add(listBt);
    add(sub_pnl);
    
    // Runs on the Swing event thread every timer_period ms. It does nothing until the network
    // thread ends, then stops the timer and reports. A send status of 0 counts as success. Only
    // list replies (net_action LIST_ACTION) are parsed into rows.
    taskPerformer = new ActionListener() 
    {
      public void actionPerformed(ActionEvent _evt) 
      {
        // While the thread is still running the tick does nothing and the timer keeps firing.
        if (!n_thread.isAlive())
        {
          timer.stop();
          if (n_thread.getSendStatus()==0)
          {
            modeFrame.statusbar.Info(n_thread.getSendStatusString());
            if (net_action==ParamPacket.LIST_ACTION) setListParams(n_thread.getParamString());
          } else modeFrame.statusbar.Error(n_thread.getSendStatusString()+" !");
        }
      }
    };
    
  }
  
  /** Must be called after parameter panel construction.
    * 
    *@param param_pnl the parameter panel
    */
  public void setParamPanel(ParamPanel param_pnl)
  {
    this.param_pnl=param_pnl;
  }
  
  /**
   * Linear search of ConfigReader.allTexts for an entry matching both the key and
   * ConfigReader.language; with no match the key itself is returned, e.g. "list_conf" is shown as
   * is.
   */
  private String getCurrentLang(String sys_txt)
  {
    for (int i=0;i<ConfigReader.allTexts.size();i++)
    {
      LanguageText lt_tmp= (LanguageText) ConfigReader.allTexts.elementAt(i);
      if (lt_tmp.isSysText(sys_txt) && lt_tmp.isLanguage(ConfigReader.language))
        return lt_tmp.getText();
    }
    return sys_txt;
  }

  /** Set the texts for the current language
    */
  public void setTexts()
  {
    ipadrcheck.setText(getCurrentLang("ipphone_address"));
    maclabel.setText("  "+getCurrentLang("mac_address"));
    listBt.setText(getCurrentLang("list_conf"));
    TitledBorder t_border = BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), getCurrentLang("ipphone_headline"));
    sub_pnl.setBorder(t_border);
  }
  
  private boolean checkParam(String _par,String name,int type)
  {
    int parval;
    boolean isOK=true;
    if (type==3)
    {
      StringTokenizer st=new StringTokenizer(_par,".");
      if (st.countTokens()!=4) isOK=false;
      else 
      {
        while (st.hasMoreTokens())
        { 
          try { 
            parval=Integer.valueOf(st.nextToken());
            if (parval<0 || parval>255) isOK=false;
          } catch (NumberFormatException nf) { isOK=false; }
        }
      }
    }
    else if (type==4)
    {
      parval=-1;
      try { 
        parval=Integer.valueOf(_par);
        if (parval<0 || parval>255) isOK=false;
      } catch (NumberFormatException nf) { isOK=false; }
    }
    else if (type==5)
    {
      parval=-1;
      try { 
        parval=Integer.valueOf(_par);
        if (parval<0 || parval>65535) isOK=false;
      } catch (NumberFormatException nf) { isOK=false; }
    }
    if (!isOK && errorVal.equals("")) errorVal=name;
    return isOK;
  }
  
  private void warnMessage()
  {
    // One-button dialog; the parameter name is run through getCurrentLang too, so an untranslated
    // name appears raw between the angle brackets.
    Object[] possibilities = {"OK"};
    JOptionPane.showOptionDialog(
        null,
        getCurrentLang("ValParam")+" <"+getCurrentLang(errorVal)+"> "+getCurrentLang("invalid"),
        "Warning",
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.WARNING_MESSAGE,
        null,
        possibilities,
        possibilities[0]);
  }
  
  /** Send parameters to the IP-Phone
    */
  public void ParamSend()
  {
    // Builds one string of "name=value" entries, each ended by a NUL char, from every entry of
    // DataObj.config_data; any failed check blocks the send and shows the warning instead.
    DataObj obj_tmp;
    boolean mayContinue=true;
    errorVal="";
    
    ParamPacket p_packet=new ParamPacket(ParamPacket.ADD_ACTION);
    String s;
    s="";
    p_packet.setDestinationMac(macadr.getText());
    for (int i=0;i<DataObj.config_data.size();i++)
    {
      obj_tmp = (DataObj) DataObj.config_data.elementAt(i);
      if (obj_tmp.isBool() )
      {
        // Booleans are always sent; e.g. a true entry "dhcp" appends "dhcp=true" plus a NUL.
        s=s+obj_tmp.getName()+"="+obj_tmp.getBoolValue()+(char) 0;
        continue;
      } 
      else if (obj_tmp.isText())
      {
        // Empty text values are skipped unless the group's member state is 1 or the group name
        // starts with "0"; those are sent and checked even when empty.
        if (param_pnl.getGroupMemberState(obj_tmp.getGroup())!=1 && !obj_tmp.getGroup().startsWith("0"))
        {
          if (obj_tmp.getTextField().getText().length()==0)
            continue;
        }
        // A row of the unknown group (config row ref -1) has no type to check.
        int type = obj_tmp.getConfigRowRef()==-1 ? 0 : ((ConfigRow) ConfigReader.allParameters.elementAt(obj_tmp.getConfigRowRef())).getType();
        if ( checkParam(obj_tmp.getText(),obj_tmp.getName(),type) )
          s=s+obj_tmp.getName()+"="+obj_tmp.getText()+(char) 0;
        else mayContinue=false;
      }
      else if (obj_tmp.isList())
      {
        // List rows use their config row's type for every element; an empty list adds nothing to
        // the string.
        ConfigRow co = (ConfigRow) ConfigReader.allParameters.elementAt(obj_tmp.getConfigRowRef()); 
        ListModel  lm = obj_tmp.getList().getModel();
        if (lm.getSize()>0)
        {
          s=s+obj_tmp.getName()+"=";
          for (int j=0;j<lm.getSize();j++)
          {
            if (j<lm.getSize()-1) {
              s=s+lm.getElementAt(j)+" ";
              if ( !checkParam(lm.getElementAt(j).toString(),obj_tmp.getName(),co.getType()) ) mayContinue=false;
            }
            else {
              s=s+lm.getElementAt(j)+(char) 0;
              if ( !checkParam(lm.getElementAt(j).toString(),obj_tmp.getName(),co.getType()) ) mayContinue=false;
            }
          }
        }        
      }
    }
    if (mayContinue)
    {
      // The ident is taken before the busy check, so a refused send still uses up a number.
      p_packet.setIdent(num_packets++);
      p_packet.setParameter(s);
      // Default target is the limited broadcast address; getByAddress only fails on a wrong array
      // length, so the outer catch is not reached with these four bytes.
      byte[] addr_byte={(byte) 255,(byte) 255,(byte) 255,(byte) 255};
      InetAddress i_address;
      try {
        i_address= InetAddress.getByAddress(addr_byte);
        
        if (ipadrcheck.isSelected()) 
        {
          try {
            // Resolves a host name or a literal address; on failure the error goes to the status
            // bar and nothing is sent.
            i_address= InetAddress.getByName(ipadr.getText());
          } catch (UnknownHostException e1) {
            modeFrame.statusbar.Error("Unknown host: '"+ipadr.getText()+"'");
            return;
          }
        }
        
        boolean broadcast;
        if (ipadrcheck.isSelected()) broadcast=false;
        else broadcast=true; 
        
        // A new send is refused while the previous network thread is alive; num_packets was just
        // incremented, so it exceeds 1 only once an earlier packet was numbered.
        if (num_packets>1 && n_thread!=null && n_thread.isAlive())
        {
          modeFrame.statusbar.Warning("busy: no list send");
        } else {
          
          n_thread=new NetworkThread();
          n_thread.setSendParam(i_address, p_packet, broadcast);
          n_thread.start();
          // Set on the event thread, which also runs the timer callback, so the first tick already
          // sees the new action.
          net_action=ParamPacket.ADD_ACTION;
          if (timer==null) timer = new Timer(timer_period, taskPerformer);
          timer.start();
          modeFrame.statusbar.Info("send config command to \""+macadr.getText()+"\"");
        }
      } catch (UnknownHostException e2) {
        e2.printStackTrace();
      }
    } else {
      warnMessage();
    }
  }
  
  /**
   * Same addressing and busy rules as ParamSend, but the packet carries only the destination MAC
   * and net_action becomes LIST_ACTION, so the timer parses the reply.
   */
  private void ListSend()
  {
    System.out.println("list ");
    ParamPacket p_packet=new ParamPacket(ParamPacket.LIST_ACTION);
    p_packet.setIdent(num_packets++);
    p_packet.setDestinationMac(macadr.getText());
    byte[] addr_byte={(byte) 255,(byte) 255,(byte) 255,(byte) 255};
    InetAddress i_address;
    try {
      i_address= InetAddress.getByAddress(addr_byte);
      if (ipadrcheck.isSelected()) 
      {
        try {
          i_address= InetAddress.getByName(ipadr.getText());
        } catch (UnknownHostException e1) {
          modeFrame.statusbar.Error("Unknown host: '"+ipadr.getText()+"'");
          return;
        }
      }
      boolean broadcast;
      if (ipadrcheck.isSelected()) broadcast=false;
      else broadcast=true; 
      
      if (num_packets>1 && n_thread!=null && n_thread.isAlive())
      {
        modeFrame.statusbar.Warning("busy: no list send");
      } else {
        
        n_thread=new NetworkThread();
        n_thread.setSendParam(i_address, p_packet, broadcast);
        n_thread.start();
        net_action=ParamPacket.LIST_ACTION;
        if (timer==null) timer = new Timer(timer_period, taskPerformer);
        timer.start();
        modeFrame.statusbar.Info("send list command to \""+macadr.getText()+"\"");
      }
    } catch (UnknownHostException e2) {
      e2.printStackTrace();
    }
  }

  /**
   * The reply holds NUL-separated "name=value" entries. Values and flags are cleared first, rows
   * with config row ref -1 are removed, each reply value is then applied, and finally rows left
   * without a value that are not required are removed.
   */
  private void setListParams(String paramString)
  {
    StringTokenizer str_tok1 = new StringTokenizer(paramString,((char) 0)+"");
    String paramName="";
    String paramVal="";
    removeDataValueFlags();
    for (int i=0;i<DataObj.config_data.size();i++) {
      DataObj d = (DataObj) DataObj.config_data.elementAt(i);
      if (d.getConfigRowRef()==-1) {
        param_pnl.removeParameter(d.getName(),d.getComponent());
        // If removeParameter drops the entry from DataObj.config_data, stepping i back keeps the
        // entry moved into slot i from being skipped.
        i--; 
      }
    }
    while (str_tok1.hasMoreTokens())
    {
      String token1 = str_tok1.nextToken();
      StringTokenizer str_tok2 = new StringTokenizer(token1,"=");
      if (str_tok2.hasMoreTokens()) paramName=str_tok2.nextToken();
      // An entry with nothing after "=" gets a single space as its value.
      if (str_tok2.hasMoreTokens()) paramVal=str_tok2.nextToken();
      else paramVal=" ";
      // A false result means the name has no shown row; a row is added and the value set again,
      // e.g. "foo=1" for an unknown name adds row "foo" and then sets it to "1".
      if (setDataValue(paramName,paramVal)==false) { 
        param_pnl.addParameter(paramName);
        setDataValue(paramName,paramVal);
      }
    }
    removeAllUnsetRows();
  }
  
  /**
   * Only the length 17 and the separator positions are checked, all dashes or all colons; the
   * other characters are not checked. "00:1A:2B:3C:4D:5E" passes, mixed separators fail, and the
   * length test keeps charAt from running on shorter text.
   */
  private boolean testMacAddress()
  {
    String tmp = macadr.getText();
    if ( (tmp.length()==17 
        && ((tmp.charAt(2)=='-' && tmp.charAt(5)=='-' && tmp.charAt(8)=='-' 
        && tmp.charAt(11)=='-' && tmp.charAt(14)=='-') 
        || (tmp.charAt(2)==':' && tmp.charAt(5)==':' && tmp.charAt(8)==':' 
        && tmp.charAt(11)==':' && tmp.charAt(14)==':') )))
      return true;
    return false;
  }
  public void actionPerformed(ActionEvent event)
  {
    // Only the list button sends this command; the send controls on the main frame are handled
    // elsewhere.
    if (event.getActionCommand().equals("LIST_CONF"))
    {
      if (testMacAddress())
      {
        ListSend();
      } else {
        modeFrame.statusbar.Warning("Invalid MAC address: "+macadr.getText());
        System.out.println("Invalid MAC address: "+macadr.getText());
      }
    }
  }

  /**
   * Sets the value of the first entry with an exact name match; returns true only if that row is
   * shown, and adds a row when it is not.
   */
  private boolean setDataValue(String paramName, String paramVal) {
    for (int i=0;i<DataObj.config_data.size();i++) {
      DataObj d = (DataObj) DataObj.config_data.elementAt(i);
      String n = d.getName();
      if (n.equals(paramName)) {
        d.setValue(paramVal);
        if (param_pnl.isShown(n)) return true;
        else {
          param_pnl.addParameter(paramName);
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Each entry is blanked and its value flag cleared, so removeAllUnsetRows judges rows only by
   * what the reply sets after this step.
   */
  private void removeDataValueFlags() {
    for (int i=0;i<DataObj.config_data.size();i++) {
      DataObj d = (DataObj) DataObj.config_data.elementAt(i);
      setDataValue(d.getName(),"");
      d.removeValueFlag();
    }
  }

  /**
   * Removes entries that have no value and are not required; i is stepped back after each removal
   * as in setListParams.
   */
  private void removeAllUnsetRows() {
    for (int i=0;i<DataObj.config_data.size();i++) {
      DataObj d = (DataObj) DataObj.config_data.elementAt(i);
      if (!d.isValue() && !d.isRequired()) {
        param_pnl.removeParameter(d.getName(),d.getComponent());
        i--; 
      }
    }
  }
}
