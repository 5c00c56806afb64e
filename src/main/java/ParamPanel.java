import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** 
 * Class for create ParamPanel and its Parameter Panel Elements
 */
public class ParamPanel extends JPanel {
    private JPanel para_pnl;
    private JScrollPane conf_pnl;
    private JFrame main_frame;
    private GridBagLayout gbl_subpanel;
    private GridBagLayout gbl_panel;
    /**
     * Next gridy row in gbl_subpanel; it only grows, so no two rows of a group share a gridy.
     */
    private int paramCount;
    private InfoDlg dialog;
    // store all available Param in Execute Tab
    private Vector namesOfParams;
    /**
     * groupsofParams and para_pnls are parallel: the name at index i belongs to the panel at index
     * i, so both must be added to and removed from together.
     */
    private Vector groupsofParams;
    // store the panels generated for the Execute Tab
    private Vector para_pnls;

    private static final long serialVersionUID = 7526472295622776147L;
    /**
     * Group name for parameters not found in the config; it is also the language key for that
     * group's red header.
     */
    private static final String UNKNOWN = "unknown";

    /** 
     * create Panel for parameter configuration
     * @param main_frame MainFrame as parent for the created Panel
     */
    public ParamPanel(JFrame main_frame) {
        setLayout( new BorderLayout() );
        setBorder( new BevelBorder( BevelBorder.RAISED ) );
        namesOfParams = new Vector();
        groupsofParams = new Vector();
        para_pnls = new Vector();
        this.main_frame = main_frame;
        initParameterPanel();
    }
    
    public void initParameterPanel() {
        // initialize all needed GBLs
        gbl_subpanel = new GridBagLayout();
        // One gbl_subpanel is shared by every group panel. Its constraints are stored per
        // component, so each row only needs setConstraints before it is added.
        gbl_panel = new GridBagLayout();
        para_pnl = new JPanel();
        para_pnl.setLayout( gbl_panel );
        
        Vector groupmasters = new Vector();
        
        int param_cnt = ConfigReader.allParameters.size();
        paramCount = 0;
        for( int i = 0; i < param_cnt; i++ ) {
            ConfigRow par = (ConfigRow) ConfigReader.allParameters.elementAt(i);
            // Only required parameters are shown at start; others come later through addParameter.
            if( par.isRequired() ) {
                JPanel group_pnl;
                if( !groupsofParams.contains( par.getGroup()) ) {
                    // add new group to list of groups and create a new Panel for this group 
                    groupsofParams.add( par.getGroup() );
                    group_pnl = new JPanel();
                    group_pnl.setLayout( gbl_subpanel );
                    para_pnls.add( group_pnl );
                    para_pnl.add( group_pnl );
                    // place the new Panel in the Layout
                    gbl_panel.setConstraints( group_pnl, setAllConstraints( 0, groupsofParams.size(), 1, 1, 1, 1 ) );
                    // This is checked only when the group is first created, so a group master
                    // takes effect only if it is the first required parameter of its group.
                    if (par.getGroupMaster()) {
                    	groupmasters.add(par);
                    }
                    // Groups whose name starts with '0' get no header. setTexts skips the same
                    // names because it casts the border to TitledBorder.
                    if( par.getGroup().charAt( 0 ) != '0') {
                        // have a header
                        group_pnl.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED  ),  par.getGroup() ) );
                    }
                }
                else {
                    // use existing group Panel and merge Info to this group later
                    int idx = groupsofParams.indexOf( par.getGroup() );
                    group_pnl = (JPanel) para_pnls.elementAt(idx);
                }
                
                // check the GUI Type of the parameter and create the corresponding GUI Element
                if( par.getType() == 1 ) {
                    // boolean values use a BoolPanel
                    BoolPanel bool_pnl = new BoolPanel( par, i, par.getDefaultValue(), false, this );
                    // paramCount runs across all groups, so rows inside one group get increasing
                    // but not consecutive gridy values; GridBagLayout only uses their order.
                    gbl_subpanel.setConstraints( bool_pnl, setAllConstraints( 0, paramCount, 1, 1, 1, 1 ));  
                    // paramCount equals the current size here, so this appends.
                    namesOfParams.add( paramCount, par.getName() );
                    group_pnl.add( bool_pnl );
                    
                }
                else if( par.isList() ) {
                    // Parameters of this type consists of a List of values
                    ListPanel list_pnl = new ListPanel( this.main_frame, par, i, new Vector(), false, this );
                    gbl_subpanel.setConstraints( list_pnl, setAllConstraints( 0, paramCount, 1, 1, 1, 1 )); 
                    namesOfParams.add( paramCount, par.getName() );
                    group_pnl.add( list_pnl );
                }
                else {  // string values use a StrPanel with the default string
                    StrPanel string_pnl = new StrPanel( par, i, par.getDefaultString(), false, this );
                    gbl_subpanel.setConstraints( string_pnl, setAllConstraints( 0, paramCount, 1, 1, 1, 1 ));  
                    //add param to list of currently used parameters in Execute Tab
                    namesOfParams.add( paramCount, par.getName() );
                    group_pnl.add( string_pnl );
                }
                paramCount++;
            }
  
        }
        // Runs after all rows are created. It passes true only when the master's default value is
        // 1, which enables the rest of its group; any other value disables them.
        for( int i = 0; i < groupmasters.size(); i++ ) {
            ConfigRow par = (ConfigRow) groupmasters.get( i );
            setGroupMemberState( par.getName(), par.getDefaultValue() == 1 );
        }
        //create and place all GUI Elements
        conf_pnl = new JScrollPane();
        TitledBorder frameborder = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED  ),  getCurrentLang( "conf_headline" ) );
        conf_pnl.setBorder( frameborder );
        conf_pnl.add( para_pnl );
        conf_pnl.setViewportView( para_pnl );
        this.add(conf_pnl, BorderLayout.CENTER );
    }
    
    /**
     * Returns false if the name is already shown; names missing from the config get a string row
     * in the unknown group.
     */
    public boolean addParameter( String name ) {
        if( namesOfParams.indexOf( name ) < 0 ) {
            // parameter is not used in this configuration
            int index = ConfigReader.getIndexFromConfig( name );
            if( index < 0 ) {
                // we have an unknown parameter and need to create a ComboBox for it
                updateParameterPanel( name );
            }
            else {
                // parameter found in config, call specific update method
                updateParameterPanel( index ); 
            }
            return true;
        }
        return false;
    }
    
    // for language settings
    private String getCurrentLang( String text ) {
        //find text for key in allTexts and return it for current lange
        String result = text;
        // Falls back to the key itself when no text matches both the key and the current language;
        // the first match wins.
        int text_cnt = ConfigReader.allTexts.size();
        for( int i = 0; i < text_cnt; i++ ) {
            LanguageText temp = (LanguageText) ConfigReader.allTexts.elementAt(i);
            if( temp.isSysText( text ) ) {
                if( temp.isLanguage( ConfigReader.language ) ) {
                    result = temp.getText();
                    break;
                }
            }
        }
        return result;
    }
    
    // for language settings
    public void setTexts() {
        //set current Language for all components
        TitledBorder frameborder = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED  ),  getCurrentLang( "conf_headline" ) );
        conf_pnl.setBorder( frameborder );
        // change text for all labels in parameters tab
        int max = DataObj.config_data.size();
        for( int i = 0; i < max; i++ ) {
            DataObj temp = (DataObj) DataObj.config_data.elementAt(i);
            // Label
            temp.getLabel().setText( "  " + getCurrentLang( temp.getName() )  );
            // RadioButtons
            if( temp.isBool() ) {
                temp.getRB(true).setText( getCurrentLang( "bool_true" ) );
                temp.getRB(false).setText( getCurrentLang( "bool_false" ) );
            }
        }
        
        // change the Group Headers
        for( int i = 0; i < groupsofParams.size(); i++ ) {
            // Same '0' rule as at creation. Every other group panel, including the unknown one,
            // carries a TitledBorder, so the cast holds.
            if( ((String) groupsofParams.elementAt(i) ).charAt( 0 ) != '0' ) {
                JPanel temp = (JPanel) para_pnls.elementAt( i );
                TitledBorder tb = (TitledBorder) temp.getBorder();
                tb.setTitle( getCurrentLang( ((String) groupsofParams.elementAt(i) ) ) );
                temp.setBorder( tb );
            }
        }
    }
    
    public boolean isShown( String name ) {
        if( namesOfParams.indexOf( name ) < 0 ) {
            return false;
        }
        return true;
    }
    
    /**
     * The parameter's group must already have a panel, which exists only if initParameterPanel saw
     * a required parameter of that group; otherwise indexOf returns -1 and elementAt throws.
     */
    public void updateParameterPanel( int index ) {
        // called by addParameter when a configured Parameter should be added to the Execute Tab
        // index is the index in the config file
        ConfigRow newpar = (ConfigRow) ConfigReader.allParameters.elementAt( index );

        JPanel group_pnl = (JPanel) para_pnls.elementAt( groupsofParams.indexOf( newpar.getGroup() ) );
        group_pnl.setLayout( gbl_subpanel );
        
        // choose wich type of ExecutePanel should added 
        if( newpar.getType() == 1 ) {
            // need to create RadioButtons for this bool Parameter
            BoolPanel bool_pnl = new BoolPanel( newpar, index, newpar.getDefaultValue(), true, this );
            gbl_subpanel.setConstraints( bool_pnl, setAllConstraints( 0, paramCount, 1, 1, 1, 1 ));  
            namesOfParams.add( newpar.getName() );
            group_pnl.add( bool_pnl );
        }
        else if( newpar.isList() ) {
            ListPanel list_pnl = new ListPanel( this.main_frame, newpar, index, new Vector(), true, this );
            gbl_subpanel.setConstraints( list_pnl, setAllConstraints( 0, paramCount, 1, 1, 1, 1 )); 
            namesOfParams.add( newpar.getName() );
            group_pnl.add( list_pnl );
          
        }
        else {
            StrPanel string_pnl = new StrPanel( newpar, index, newpar.getDefaultString(), true, this );
            gbl_subpanel.setConstraints( string_pnl, setAllConstraints( 0, paramCount, 1, 1, 1, 1 ));  
            namesOfParams.add( newpar.getName() );
            group_pnl.add( string_pnl );
        }
        
        paramCount++;  
        conf_pnl.setViewportView( para_pnl );
        conf_pnl.doLayout();
        para_pnl.doLayout();
        group_pnl.doLayout();
    }
    
    public void updateParameterPanel( String name ) {
        // called by addParameter when a unknown Parameter should be added
        // name is the unknown Parameters' name from command line 
        //create new Entry for string parameters
        StrPanel string_pnl = new StrPanel( name, "" , true, this );
        namesOfParams.add( name );
        paramCount++;

        JPanel group_pnl;
        if( !groupsofParams.contains( UNKNOWN ) ) {
            // no unknown Parameter in list so create a new Group
            groupsofParams.add(UNKNOWN);
            group_pnl = new JPanel();
            para_pnls.add( group_pnl );
            para_pnl.add( group_pnl );

            gbl_panel.setConstraints( group_pnl, setAllConstraints( 0, groupsofParams.size(), 1, 1, 1, 1 ) );
            TitledBorder tb = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED  ),  getCurrentLang( UNKNOWN ) );
            tb.setTitleColor( Color.RED );
            group_pnl.setBorder( tb );
        }
        else {
            // this parameter is an unknown parameter
            int idx = groupsofParams.indexOf( UNKNOWN );
            group_pnl = (JPanel) para_pnls.elementAt(idx);
            // The existing unknown panel is taken out and added again below, so it stays the last
            // child of para_pnl.
            para_pnl.remove( group_pnl );
        }

        group_pnl.add( string_pnl, group_pnl.getComponentCount() );
        para_pnl.add( group_pnl );
        gbl_panel.setConstraints( group_pnl, setAllConstraints( 0, groupsofParams.size(), 1, 1, 1, 1 ) );
        // The row index is paramCount, which never repeats, so unknown rows never share a gridy.
        gbl_subpanel.setConstraints( string_pnl, setAllConstraints( 0, paramCount, 1, 1, 1, 1 ) );

        group_pnl.setLayout( gbl_subpanel );
        conf_pnl.setViewportView( para_pnl );
        this.add(conf_pnl, BorderLayout.CENTER );

        conf_pnl.revalidate();
        para_pnl.revalidate();
        group_pnl.revalidate();
    }
    
    
    /**
     * param_name must be currently shown; otherwise indexOf returns -1 and the remove throws.
     */
    public void removeParameter( String param_name, Component element ) {
        ConfigRow rpar = ConfigReader.getConfigRowFromConfig( param_name );
        int idx = namesOfParams.indexOf( param_name );
        namesOfParams.remove( idx );
        int index;
        JPanel group_pnl;
        if( rpar == null ) {
            // can't find the Parameter in config File so it is an unknown or new Param
            System.out.println( "removeParameter can't find: " + param_name );
            index = groupsofParams.indexOf( UNKNOWN );
            group_pnl = (JPanel) para_pnls.elementAt( index );
            //  element is the only one and should be the correct one
            if( group_pnl.getComponentCount() == 1 ) {
                groupsofParams.remove( groupsofParams.indexOf( UNKNOWN ) );
                para_pnl.remove( group_pnl );
                para_pnls.remove( group_pnl );
            }
        }
        else {
            // it is a normal parameter from config file 
            index = groupsofParams.indexOf( rpar.getGroup() );
            group_pnl = (JPanel) para_pnls.elementAt( index );
        }
        // now remove the parameter and resize the group_panel
        group_pnl.remove( element );
        // Groups are placed at their index plus one; for example, the group at index 2 sits in
        // gridy 3.
        gbl_panel.setConstraints( group_pnl, setAllConstraints( 0, index + 1, 1, 1, 1, 1 ) );

        for( int i = 0; i < DataObj.config_data.size(); i++ ) {
            DataObj parobjekt = (DataObj) DataObj.config_data.elementAt( i );
            if( parobjekt.getName().equals( param_name ) ) {
                DataObj.config_data.removeElementAt( i );
            }
        }
        
        conf_pnl.doLayout();
        para_pnl.doLayout();
        for( int i = 0; i < para_pnls.size(); i++ ) {
            ((JPanel) para_pnls.elementAt( i ) ).doLayout();
        }
    }
    
    public void showInfoDlg( String key, int x_mouse, int y_mouse) {
        // create Panel and show it there
        if( dialog != null ) {
            dialog.hide();
            dialog.dispose();
        }
        dialog = new InfoDlg( this.main_frame, key );
        dialog.setLocation( x_mouse, y_mouse );
        dialog.show();
    }
    
    public void setGroupMemberState( String name, boolean state ) {
        // check if the parameter is the GroupMaster
        ConfigRow rpar = ConfigReader.getConfigRowFromConfig( name );
        // Expects name to be found in the config. Only a group master changes the enabled state of
        // its group, and the master itself is left out.
        if( rpar.getGroupMaster() ) {
            String group = rpar.getGroup();
            for( int i = 0; i < DataObj.config_data.size(); i++ ) {
                DataObj temp = (DataObj) DataObj.config_data.elementAt( i );
                if( temp.getGroup().equals( group ) && !temp.getName().equals( name ) ) {
                    // parameter have the same group but is not the groupmaster
                    temp.setEnabled( state );
                }
            }
        }   
    }
    
    /**
     * Returns the master's bool value for the group, or -1 when no row of that group is the
     * master.
     */
    public int getGroupMemberState( String group ) {
    	for( int i = 0; i < DataObj.config_data.size(); i++ ) {
            DataObj temp = (DataObj) DataObj.config_data.elementAt( i );
            if( temp.getGroup().equals( group ) && temp.isGroupMaster() ) {
                // parameter have the same group and the groupmaster
                return temp.getBoolValue();
            }
        }  
        return -1;
    }
    
    /**
     * fill is always BOTH.
     */
    private GridBagConstraints setAllConstraints( int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty ) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        return gbc;
    }

}
