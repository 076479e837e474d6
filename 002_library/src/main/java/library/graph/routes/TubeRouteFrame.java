/*
 * Builds a Swing window for picking a start and an end station, setting two travel costs and
 * listing the route found between them. The constructor lays out the components in initComponents,
 * then fills both combo boxes with the station names from the TubeRoute object and packs the
 * frame. The listeners read the current selection or text and pass it to that shared TubeRoute
 * object. Cost edits go to its setters, Info opens a StationDialog for one station, and Find
 * routes lists the solution path of the returned StationState. Closing the window ends the JVM.
 */
package library.graph.routes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class TubeRouteFrame extends JFrame {

    private ButtonGroup            routePref;
    private JButton                findRoutesButton;
    private JComboBox              fromComboBox;
    private JButton                fromInfoButton;
    private JLabel                 jLabel1;
    private JLabel                 jLabel2;
    private JLabel                 jLabel3;
    private JLabel                 jLabel4;
    private JLabel                 jLabel6;
    private JPanel                 jPanel1;
    private JScrollPane            jScrollPane1;
    private JComboBox              toComboBox;
    private JButton                toInfoButton;
    private JList                  routesList;
    private JTextField             costSameLineTxt;
    private JTextField             costLineChangeTxt;

	/**
	 * The route finder that every listener reads from or writes to. It is assigned in the
	 * constructor before initComponents, so it is set before any listener can run.
	 */
	private TubeRoute app;

    /**
     * Creates new form
     * 
     * @param tubeRoute the route finder supplying stations and routes
     */
	
    public TubeRouteFrame(TubeRoute tubeRoute) {
		app = tubeRoute;
        initComponents();
        // Each combo box gets its own model from a separate call, because a DefaultComboBoxModel
        // also stores the selected item. One shared model would make From and To always show the
        // same station. These models replace the one-item models set in initComponents.
        toComboBox.setModel(new DefaultComboBoxModel<String>(app.getAllStationNames()));
        fromComboBox.setModel(new DefaultComboBoxModel<String>(app.getAllStationNames()));
        // Packing again after the station names are loaded lets the combo boxes widen to fit the
        // longest name.
        pack();
        
    }

    private void initComponents() {
        this.jLabel1 = new JLabel();
        this.routePref = new ButtonGroup();
        this.jLabel2 = new JLabel();
        this.jLabel3 = new JLabel();
        this.fromComboBox = new JComboBox<String>();
        this.toComboBox = new JComboBox<String>();
        this.findRoutesButton = new JButton();
        this.jScrollPane1 = new JScrollPane();
        this.routesList = new JList<String>();
        this.fromInfoButton = new JButton();
        this.toInfoButton = new JButton();
        this.jPanel1 = new JPanel();
        this.jLabel4 = new JLabel();
        this.jLabel6 = new JLabel();
        this.costSameLineTxt = new JTextField();
        this.costLineChangeTxt = new JTextField();

        this.jLabel1.setText("jLabel1");

        this.getContentPane().setLayout(new GridBagLayout());

        this.setTitle("Tube Route");
        // Every resize calls pack, so the window returns to its preferred size instead of keeping
        // the size the user dragged it to.
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                TubeRouteFrame.this.formComponentResized(evt);
            }
        });
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                TubeRouteFrame.this.exitForm(evt);
            }
        });

        this.jLabel2.setText("From");
        // Only rows 0, 1, 2, 8 and 11 are used. GridBagLayout gives empty rows no height, so the
        // gaps only fix the order: From, To, the Costs panel, the Find routes button, then the
        // route list.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.jLabel2, gridBagConstraints);

        this.jLabel3.setText("To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.jLabel3, gridBagConstraints);

        // Up to 20 station names show in the open drop-down before it scrolls.
        this.fromComboBox.setMaximumRowCount(20);
        this.fromComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "fdsafdas" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(this.fromComboBox, gridBagConstraints);

        this.toComboBox.setMaximumRowCount(20);
        this.toComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "fdsafsda" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(this.toComboBox, gridBagConstraints);

        this.findRoutesButton.setText("Find routes");
        this.findRoutesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TubeRouteFrame.this.findRoutesButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.findRoutesButton, gridBagConstraints);

        // The list is shown through the scroll pane's viewport, so the scroll pane is what gets
        // added to the layout.
        this.jScrollPane1.setViewportView(this.routesList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        // Spanning three columns lets the route list sit under the labels, the combo boxes and the
        // buttons in column 2.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.getContentPane().add(this.jScrollPane1, gridBagConstraints);

        this.fromInfoButton.setText("Info...");
        this.fromInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TubeRouteFrame.this.fromInfoButtonActionPerformed(evt);
            }
        });
        // No gridx or gridy is set, so both stay RELATIVE and this button's cell depends on which
        // component was added to the content pane just before it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.fromInfoButton, gridBagConstraints);

        this.toInfoButton.setText("Info...");
        this.toInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TubeRouteFrame.this.toInfoButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.toInfoButton, gridBagConstraints);

        this.jPanel1.setLayout(new GridBagLayout());

        this.jPanel1.setBorder(new TitledBorder("Costs"));
        this.jLabel4.setText("Same line");
        // With default RELATIVE placement, this first label lands in cell (0,0) of the panel. The
        // same-line field added next goes into the following cell, (1,0), beside it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.jPanel1.add(this.jLabel4, gridBagConstraints);

        this.jLabel6.setText("Line change");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.jPanel1.add(this.jLabel6, gridBagConstraints);

        this.costSameLineTxt.setColumns(5);
        this.costSameLineTxt.setText("1");
        // A JTextField fires its action only when Enter is pressed in it, so a typed value does
        // not change the cost until then. The initial texts "1" and "100" are never passed to app
        // by this class.
        this.costSameLineTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TubeRouteFrame.this.costSameLineTxtActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.jPanel1.add(this.costSameLineTxt, gridBagConstraints);

        this.costLineChangeTxt.setColumns(5);
        this.costLineChangeTxt.setText("100");
        this.costLineChangeTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TubeRouteFrame.this.costLineChangeTxtActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.jPanel1.add(this.costLineChangeTxt, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The Costs panel uses its own GridBagLayout, so its two columns are independent of the
        // content pane's columns. The panel spans three columns in row 2.
        this.getContentPane().add(this.jPanel1, gridBagConstraints);

        this.pack();
    }

    private void costLineChangeTxtActionPerformed(ActionEvent evt) {
    	// If the text does not parse, a stack trace is printed and the cost set before stays.
    	// Double.parseDouble trims spaces and also accepts "NaN", "Infinity" and negative numbers.
    	// For example, " 2.5 " gives 2.5 and "abc" changes nothing.
    	double d = 1;
    	try {
    		d = Double.parseDouble(costLineChangeTxt.getText());
    	} catch (NumberFormatException e) {
    		e.printStackTrace();
    		return;
		}
		app.setCostLineChange(d);
    }

    private void costSameLineTxtActionPerformed(ActionEvent evt) {
    	// Same parsing rule as the line-change field: text that does not parse leaves the same-line
    	// cost as it was.
    	double d = 1;
    	try {
    		d = Double.parseDouble(costSameLineTxt.getText());
    	} catch (NumberFormatException e) {
    		e.printStackTrace();
    		return;
		}
		app.setCostSameLine(d);
    }

    private void formComponentResized(ComponentEvent evt) {
        // pack sets the frame to its layout's preferred size, which undoes any manual resize.
        this.pack();
    }

    private void toInfoButtonActionPerformed(ActionEvent evt) {
        // getSelectedItem returns Object, hence the cast. Every entry comes from
        // getAllStationNames, so it is a String.
        String to = (String) this.toComboBox.getSelectedItem();
        // A new StationDialog is built on every click from the station object looked up by the
        // selected name.
        new StationDialog(this, false, app.getStation(to)).setVisible(true);
    }

    private void fromInfoButtonActionPerformed(ActionEvent evt) {
        String from = (String) this.fromComboBox.getSelectedItem();
        new StationDialog(this, false, app.getStation(from)).setVisible(true);
    }

    private void findRoutesButtonActionPerformed(ActionEvent evt) {
        String to = (String) this.toComboBox.getSelectedItem();
        String from = (String) this.fromComboBox.getSelectedItem();
        // The names go to findRoute with From first, then To. A null result returns early, so the
        // list keeps showing the previous route.
        StationState goal = app.findRoute(from, to);
       if (goal == null) {
    	   return;
       }
        // setListData replaces the whole list content with the path array, so each successful
        // search shows only its own route.
        this.routesList.setListData(goal.getSolutionPathArray());
    }

    private void exitForm(WindowEvent evt) {
        // Status 0 ends the whole JVM, not just this window, so any open StationDialogs close with
        // it.
        System.exit(0);
    }

}
