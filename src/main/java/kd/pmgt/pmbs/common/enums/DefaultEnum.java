/*
 * Holds the yes value of a yes/no field, the string 1, read through getValue.
 */
package kd.pmgt.pmbs.common.enums;

/**
 * 是否：1 是
 */
public enum DefaultEnum {
    YES("1");

    private final String value;

    DefaultEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
