/*
 * Shows a PatternDB as a two-column Swing table by reading the DB's pattern list directly, so row
 * i is always the pattern at list index i. The row count is asked of the DB on every call, and
 * ticking Train writes straight into that Pattern, which is what getTrainingPatterns later reads.
 */
package breakage.data;

import javax.swing.table.AbstractTableModel;

/**
 * The Patterns table: column 0 is the name, column 1 the "Train" flag, the only editable cell.
 */
public class PatternDBModel extends AbstractTableModel {

    PatternDB db;

    public PatternDBModel(PatternDB db) {
        this.db = db;
    }

    public int getRowCount() {
        return db.getPatternCount();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        if (column == 0) {
            return "Name";
        }
        return "Train";
    }

    public Class getColumnClass(int column) {
        if (column == 0) {
            return String.class;
        }
        return Boolean.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    public Object getValueAt(int row, int column) {
        Pattern p = (Pattern) db.patterns.get(row);
        if (column == 0) {
            return p.name;
        }
        return Boolean.valueOf(p.train);
    }

    /**
     * The value is a Boolean because getColumnClass reports Boolean for column 1, the only column
     * isCellEditable lets the table edit.
     */
    public void setValueAt(Object value, int row, int column) {
        ((Pattern) db.patterns.get(row)).train = ((Boolean) value).booleanValue();
        fireTableCellUpdated(row, column);
    }
}
