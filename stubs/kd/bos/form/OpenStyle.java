// Stand-in for the platform's OpenStyle of a form.
package kd.bos.form;

public class OpenStyle {
    private ShowType showType;

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        return String.valueOf(showType);
    }
}
