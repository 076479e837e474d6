/*
 * Embeds a Sequence's table model in a left-aligned panel and sizes the scroll pane and table from
 * the model's column and row counts. The column widths it sets match that size.
 */
package breakage.gui2;

import breakage.data.Sequence;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SequencerPanel extends JPanel {

    Sequence seq;

    /** Creates new form SequencerPanel */
    public SequencerPanel(Sequence seq) {
        this.seq = seq;
        initComponents();
        jTable1.setModel(seq.getTableModel());

        int columns = jTable1.getColumnCount();
        int rows = jTable1.getRowCount();
        // Width allows 82 pixels for the first column plus 12 per column; for 17 columns this
        // gives 82 + 204 = 286. The scroll height stays fixed at 200, while the table grows by 16
        // pixels per row.
        Dimension scrollSize = new Dimension(82 + columns * 12, 200);
        Dimension tabSize = new Dimension(82 + columns * 12, rows * 16);

        jScrollPane1.setPreferredSize(scrollSize);
        jTable1.setPreferredSize(tabSize);

        TableColumn column = null;
        for (int i = 0; i < columns; i++) {
            column = jTable1.getColumnModel().getColumn(i);
            if (i == 0) {
                // The 82 here matches the fixed part of the width computed above.
                column.setPreferredWidth(82);
            } else {
                column.setPreferredWidth(10);
            }
        }
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout(new FlowLayout(FlowLayout.LEFT));

        jScrollPane1.setPreferredSize(new Dimension(150, 100));
        jTable1.setPreferredSize(new Dimension(100, 80));
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1);

    }

    private JScrollPane jScrollPane1;
    private JTable jTable1;
}
