/*
 * Holds the outward payment direction, the string out, read through getValue.
 */
package kd.pmgt.pmbs.common.enums;

/**
 * 付款方向：out 对外付款
 */
public enum PayDirectionEnum {
    OUT("out");

    private final String value;

    PayDirectionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
