/*
 * Shows one Station in a Swing dialog, in a two-column grid. The constructor builds the widgets
 * first, then fills the read-only name field and the connection list from the station, then sizes
 * the window. Closing the window hides and disposes it.
 */
package library.graph.routes;

/**
*   Dialog showing a Station's name and its connections.
*/
public class StationDialog extends javax.swing.JDialog
{
    /** Creates new form StationDialog */
    public StationDialog(java.awt.Frame parent, boolean modal,Station station)
    {
        super(parent, modal);
        initComponents();
        // initComponents must run before this line, since the fields stay null until it creates
        // them; this replaces the placeholder text it sets.
        nameTextField.setText(station.getName());
        // Each list entry is the destination station's name and the line's name, joined by a
        // space.
        jList1.setListData(station.getConnectionNames());
        pack();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();

        // Labels go in column 0 and values in column 1, with the name in row 0 and the connections
        // in row 1; constraints without gridx or gridy place a widget after the previous one.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Station");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        jLabel1.setText("Name");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        getContentPane().add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Connections");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // NORTHEAST keeps the label level with the top of the list, which is the taller widget in
        // that row.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
        getContentPane().add(jLabel2, gridBagConstraints1);

        nameTextField.setEditable(false);
        nameTextField.setText("jTextField1");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(nameTextField, gridBagConstraints1);

        jScrollPane1.setViewportView(jList1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jScrollPane1, gridBagConstraints1);

        pack();
    }
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)
    {
        setVisible(false);
        // Disposing after hiding releases the window's native resources, so the dialog cannot be
        // shown again.
        dispose();
    }
    
    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JList jList1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField nameTextField;
    
}
