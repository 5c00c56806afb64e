import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/**
 * Status bar at the bottom of the main window: shows the last message, coloured by its kind.
 */
public class MyStatusBar extends JLabel
{
  private static final long serialVersionUID = 7526472295622776147L;

  public MyStatusBar()
  {
    super(" ");
    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
  }

  private void showMessage(String message, Color colour)
  {
    setForeground(colour);
    setText(message);
  }

  public void Info(String message)
  {
    showMessage(message, Color.BLACK);
  }

  public void Warning(String message)
  {
    showMessage(message, Color.ORANGE.darker());
  }

  public void Error(String message)
  {
    showMessage(message, Color.RED);
  }
}
