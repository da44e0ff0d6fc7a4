// Stand-in for the platform's ComboItem: one drop-down choice, a caption and its value.
package kd.bos.form.field;

public class ComboItem {
    private String caption;
    private String value;

    private ComboItem() {
    }

    public ComboItem(String caption, String value) {
        this.caption = caption;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + " " + caption;
    }
}
