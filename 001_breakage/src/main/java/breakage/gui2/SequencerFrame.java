/*
 * Shows a Sequence's table model in a non-resizable window that ends the application when closed.
 * The constructor builds the scroll pane and table, installs the model, sets the column widths,
 * then packs and shows the frame.
 */
package breakage.gui2;

import breakage.data.Sequence;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SequencerFrame extends JFrame {
    Sequence seq;

    
    /** Creates new form SequencerFrame */
    public SequencerFrame(Sequence seq) {
        this.seq = seq;
        initComponents();
        // The model has to be installed before the width loop, since the column count comes from
        // it.
        jTable1.setModel(seq.getTableModel());
        
        TableColumn column = null;
        for (int i = 0; i < jTable1.getColumnCount(); i++) {
            column = jTable1.getColumnModel().getColumn(i);
            // The first column gets 40 pixels and every other column 10.
            if (i == 0) {
                column.setPreferredWidth(40);
            } else {
                column.setPreferredWidth(10);
            }
        }
        pack();
        setVisible(true);
    }
    
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        getContentPane().setLayout(new GridBagLayout());

        // Closing this frame exits the JVM, not just the window.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        jScrollPane1.setPreferredSize(new Dimension(150, 100));
        jTable1.setPreferredSize(new Dimension(100, 80));
        jScrollPane1.setViewportView(jTable1);

        getContentPane().add(jScrollPane1, new GridBagConstraints());

        pack();
    }

    private JScrollPane jScrollPane1;
    private JTable jTable1;

}
