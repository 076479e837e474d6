package library.gui.slider;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * An application that can be used for manually testing the ShapeSliderUI
 * class.
 */
public class SliderTest {
	/**
	 * Helper method for creating GridBagConstraints for the x and y keys,
	 * with all cells anchored to the West and having 2 pixel insets on each side.
	 */
	public static GridBagConstraints grid( int x, int y ) {
		// A fresh object is made on each call, so settings for one cell never carry over to the
		// next.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets( 2,2,2,2 );
		return gbc;
	}

	public static void main(String[] args) throws Exception {
		//Let's create a simple frame which houses the menu and sliders
		JFrame f = new JFrame( "Test" );
		// Closing the frame and the Exit menu item both end the JVM.
		f.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		
		//Give the frame a menu
		JMenuBar mb = new JMenuBar();
		JMenu m = new JMenu("File");
		JMenuItem mi = new JMenuItem("Exit");
		mi.addActionListener( new ActionListener(){ 
			public void actionPerformed( ActionEvent evt ) {
				System.exit(0);
			}
		});
		m.add(mi);
		mb.add(m);
		f.setJMenuBar(mb);
		
		//Each Label/Slider combo goes in a GridBagLayout panel with a label to identify it.
		JPanel p = new JPanel(new GridBagLayout());
		
		//Plain sliders with the default UI
		int y = 0;
		p.add( new JLabel("Enabled Slider"), grid(0,y));
		// y is incremented only on the second add, so each label and its slider share a row.
		p.add( new JSlider( 0, 5),grid(1,y++));
		p.add( new JLabel("Disabled Slider"), grid(0,y));
		{
			JSlider s;
			p.add( s=new JSlider( 0, 5 ),grid(1,y++));
			s.setEnabled(false);
		}
		
		//Using the shape-based slider UI, each slider gets its own UI instance
		{
			JSlider s = new JSlider( 0, 5 );
			s.setUI( new ShapeSliderUI() );
			p.add( new JLabel("Enabled Shape Slider"), grid(0,y));
			p.add( s ,grid(1,y++));

			s = new JSlider( 0, 5 );
			
			// The slider is disabled before its UI is installed.
			ShapeSliderUI ui = new ShapeSliderUI();
			s.setEnabled( false );				// Set first
			s.setUI( ui );						// Then set UI
			p.add( new JLabel("Disabled Shape Slider"), grid(0,y));
			p.add( s ,grid(1,y++));
		}
	
		//Another enabled copy, but with yellow highlights
		{
			JSlider s = new JSlider( 0, 5 );
			ShapeSliderUI ui = new ShapeSliderUI();
			ui.setPrimaryColor(Color.YELLOW);
			s.setUI( ui );
			p.add( new JLabel("Yellow Shape Slider"), grid(0,y));
			p.add( s ,grid(1,y++));
		}

		//Same as above, but using the StrokedShapeSliderUI
		{
			JSlider s = new JSlider(0,5);
			StrokedShapeSliderUI ui = new StrokedShapeSliderUI();
			s.setUI(ui);
			p.add( new JLabel("Stroked Shape Slider"), grid(0,y));
			p.add( s, grid(1,y++));
		}
		
		//Same as above, but disabled
		{
			JSlider s = new JSlider(0,5);
			// Disabled before setUI, the same order as the disabled ShapeSliderUI case above.
			s.setEnabled(false);
			StrokedShapeSliderUI ui = new StrokedShapeSliderUI();
			s.setUI(ui);
			p.add( new JLabel("disabled stroked Shape Slider"), grid(0,y));
			p.add( s, grid(1,y++));
		}
		
		//Add the panel to the frame
		f.getContentPane().add( p );
		// The frame is sized to fit all rows before it is shown.
		f.pack();
		f.setVisible(true);
	}
}
