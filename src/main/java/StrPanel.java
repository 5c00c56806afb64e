import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 *  Graphical display for one configuration text parameter
 *
 */

public class StrPanel extends JPanel implements ActionListener {

  private JLabel description;
  private JTextField value;
  private JButton help_button;
  private String name;
  private ParamPanel param_pnl;
  private static final long serialVersionUID = 7526472295622776147L;
  
  /** Create a new Panel for one parameter
    * 
    *@param con_row the config row to create the panel for
    *@param conf_row_ref the config row reference
    *@param val the value of the parameter
    *@param del true if the parameter is deletable
    *@param param_pnl the parameter panel needed for delete the parameter out the list
    */
  public StrPanel(ConfigRow con_row, int conf_row_ref, String val, boolean del, ParamPanel param_pnl) {
    
    // Registers a new DataObj in the shared config_data list, tied to its row in allParameters.
    description = new JLabel("  "+con_row.getLanguageText());
    value = new JTextField(val);
    DataObj tmp = new DataObj(description,con_row.getName(),value,con_row.getGroup(),con_row.isRequired(),this);
    tmp.setConfigRowRef(conf_row_ref);
    DataObj.config_data.add(tmp);
    create(tmp,val,del,param_pnl);
  }
  
  /** Create a new Panel which is not in the allParameters list (for user defined parameters)
    * 
    *@param name the name of the parameter
    *@param val the value of the parameter
    *@param del true if the parameter is deletable
    *@param param_pnl the parameter panel needed for delete the parameter out the list
    */
  public StrPanel(String name, String val, boolean del, ParamPanel param_pnl) {
    
    // A user-defined parameter has an empty group, is never required and gets no config row
    // reference here.
    description = new JLabel("  "+name);
    value = new JTextField(val);
    DataObj tmp = new DataObj(description,name,value,"",false,this);
    DataObj.config_data.add(tmp);
    create(tmp,val,del,param_pnl);
  }
  
  /** Create a parameter panel for an already existing dataobj in the config_data list
    *
    *@param tmp the dataobj to create the panel for
    *@param config_row_ref the config row reference of the dataobj
    *@param val the value of of the parameter
    *@param del true if the parameter is deletable
    *@param param_pnl the parameter panel needed for delete the parameter out the list
    */
  public StrPanel(DataObj tmp, int config_row_ref, String val, boolean del, ParamPanel param_pnl) {
    // Reuses a DataObj already in config_data, so nothing is added to the list.
    description = tmp.getLabel();
    value = tmp.getTextField();
    create(tmp,val,del,param_pnl);
   }
  
  private void create(DataObj tmp, String val, boolean del, ParamPanel param_pnl) {
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    name=tmp.getName();
    this.param_pnl=param_pnl;
    setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    JButton delete_button;
    JPanel buttons_pnl = new JPanel();
    buttons_pnl.setLayout(new GridLayout(1,2,0,0));
    JPanel labels_pnl = new JPanel();
    // With a fixed row count, GridLayout adds columns as needed, so label and field sit side by
    // side.
    labels_pnl.setLayout(new GridLayout(1,1,0,0));
    labels_pnl.add(description);
    labels_pnl.add(value);
    
    // buttons_pnl keeps the default constraints with weight 0, so the labels take all extra width.
    layout.setConstraints(labels_pnl,setAllConstraints(0,0,1,1,3.0,0.0));

    add(labels_pnl);
    add(buttons_pnl);
    // Resolved relative to StrPanel's package on the classpath.
    URL imgurl = StrPanel.class.getResource("images/help.png");
    help_button = new JButton(new ImageIcon(imgurl));
    help_button.setEnabled(true);
    help_button.setActionCommand("parahelp");
    help_button.addActionListener(this);
    buttons_pnl.add(help_button);
    
    URL delimgurl = StrPanel.class.getResource("images/pnl_delete.png");
    delete_button = new JButton(new ImageIcon(delimgurl));
    delete_button.setEnabled(del);
    delete_button.setActionCommand("paradel");
    delete_button.addActionListener(this);
    buttons_pnl.add(delete_button); 
  }
  
  /** this is called if one of the buttons (help,delete) is pressed
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getActionCommand().equals("paradel")) {
      param_pnl.removeParameter(name,this);
    }
    if (ae.getActionCommand().equals("parahelp")) {
      // Opens the info dialog just right of the help button, level with the top of this panel.
      param_pnl.showInfoDlg(name,help_button.getLocationOnScreen().x+help_button.getWidth(),this.getLocationOnScreen().y); 
    }
  }
  
  private GridBagConstraints setAllConstraints(int x, int y, int w, int h, double wx, double wy) {
    GridBagConstraints g = new GridBagConstraints();
    g.fill=GridBagConstraints.BOTH;
    g.gridx=x;
    g.gridy=y;
    g.gridwidth=w;
    g.gridheight=h;
    g.weightx=wx;
    g.weighty=wy;
    return(g);
  }

  /**
   * Identifies the panel by its parameter name instead of the default component state string.
   */
  protected String paramString() {
    return name;
   }
}
