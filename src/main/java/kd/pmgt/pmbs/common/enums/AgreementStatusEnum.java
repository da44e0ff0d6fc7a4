/*
 * Holds the strategic agreement status for a cancelled agreement, the string cancel.
 */
package kd.pmgt.pmbs.common.enums;

/**
 * 战略协议状态：cancel 作废
 */
public enum AgreementStatusEnum {
    CANCEL("cancel");

    private final String value;

    AgreementStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
