package avp.fixity.utils;

/**
 * A drive type choice (id and label) of the directory table's combo box; the combo shows the
 * label.
 */
public class TypeDirectotyVO {

    private final int id;
    private final String label;

    public TypeDirectotyVO(int id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
