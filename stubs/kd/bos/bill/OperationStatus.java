// Stand-in for the platform's OperationStatus of an opened form.
package kd.bos.bill;

public enum OperationStatus {
    VIEW
}
