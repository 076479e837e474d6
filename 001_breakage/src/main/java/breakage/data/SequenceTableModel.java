package breakage.data;

import javax.swing.table.AbstractTableModel;

/**
 * One row per pattern: column 0 is its name, then one tick box per sequence slot. The model
 * writes into the array it is given, and every edit fires a cell update.
 */
public class SequenceTableModel extends AbstractTableModel {

    boolean[][] patterns;
    String[] names;

    public SequenceTableModel(boolean[][] patterns, String[] names) {
        this.patterns = patterns;
        this.names = names;
    }

    public int getRowCount() {
        return patterns.length;
    }

    public int getColumnCount() {
        if (patterns.length == 0) {
            return 1;
        }
        return patterns[0].length + 1;
    }

    public String getColumnName(int column) {
        if (column == 0) {
            return "Pattern";
        }
        return "" + column;
    }

    public Class getColumnClass(int column) {
        if (column == 0) {
            return String.class;
        }
        return Boolean.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column > 0;
    }

    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return names[row];
        }
        return Boolean.valueOf(patterns[row][column - 1]);
    }

    public void setValueAt(Object value, int row, int column) {
        patterns[row][column - 1] = ((Boolean) value).booleanValue();
        fireTableCellUpdated(row, column);
    }
}
