/*
 * Holds the audited bill status, the string C, which ContractHelper binds into its SQL.
 */
package kd.pmgt.pmbs.common.enums;

/**
 * 单据状态：C 已审核
 */
public enum StatusEnum {
    CHECKED("C");

    private final String value;

    StatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
