/*
 * Shows a small About dialog with three text lines on an orange panel above an Ok button, placed
 * from its owner's position and size. Each constructor passes its owner to JDialog and then builds
 * the content with initDialog, except the (JFrame, boolean) one, which leaves the dialog empty.
 * Pressing Ok or closing the window hides and disposes it.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class HelpDlg extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 7526472295622776147L;

    public HelpDlg(JDialog parent)
    {
        super(parent);
        this.initDialog();
    }
    public HelpDlg(JFrame parent)
    {
        super(parent);
        this.initDialog();
    }
    /**
     * Only calls the superclass, so this dialog gets no title, labels or button and is not
     * positioned.
     */
    public HelpDlg(JFrame parent, boolean modal)
    {
        super(parent,modal);
    }
    public HelpDlg(JDialog parent, String title)
    {
        super(parent,title);
        this.initDialog();
    }
    public HelpDlg(Dialog parent, String title, boolean modal)
    {
        super(parent,title,modal);
        this.initDialog();
    }
    public HelpDlg(Frame parent, String title)
    {
        super(parent,title);
        this.initDialog();
    }
    public HelpDlg(Frame parent, String title, boolean modal)
    {
        super(parent,title, modal);
        this.initDialog();
    }
    public HelpDlg(Dialog parent, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(parent,title,modal,gc);
        this.initDialog();
    }
    public HelpDlg(Frame parent, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(parent,title, modal, gc);
        this.initDialog();
    }
    private void initDialog()
    {
        JPanel dlg_text = new JPanel();
        JPanel dlg_button = new JPanel();
        JButton btOK = new JButton("Ok");
        dlg_button.add("South",btOK);
        setTitle("About");
        btOK.addActionListener(this);
        btOK.setActionCommand("Ok");
        // GridLayout places the three labels below in the order they are added, one per row; it
        // does not use the "Center" name passed with each.
        dlg_text.setLayout(new GridLayout(3,1));

        dlg_text.add("Center",new Label("IP Phone Configurator"));
        dlg_text.add("Center",new Label("Version: "+new VersionString().toString()));
        dlg_text.add("Center",new Label("Copyright \u00a9 2008 Northwind Devices Corp"));
        // The content pane's default BorderLayout puts the text panel in the center and the button
        // panel below it.
        getContentPane().add("Center",dlg_text);
        dlg_text.setBackground(Color.orange);
        getContentPane().add("South",dlg_button);

        // pack sizes the dialog to fit its contents before it is placed.
        pack();
        // set the location where to show the dialog depending on the parent location
        Dimension size = getOwner().getSize();
        // x is the owner's left edge plus half its width, for example 100 + 800/2 = 500, and y
        // likewise with its height, both clamped at 0.
        setLocation(Math.max(0, getOwner().getX() + size.width / 2), Math.max(0, getOwner().getY() + size.height / 2));
    }

    /**
     * Old AWT event hook that closes the dialog on a window-destroy event or an "Ok" argument, and
     * returns true to report every event as handled.
     */
    public boolean handleEvent(Event e)
    {
        if (e.id == Event.WINDOW_DESTROY || e.arg=="Ok")
        {
            hide();
            dispose();
        }
        return true;
    }

    /**
     * Matches the action command set on the Ok button in initDialog, then hides the dialog and
     * disposes it, which releases its native window resources.
     */
    public void actionPerformed(ActionEvent  e)
    {
        if("Ok".equals(e.getActionCommand()))
        {
            hide();
            dispose();
        }
    }

}
