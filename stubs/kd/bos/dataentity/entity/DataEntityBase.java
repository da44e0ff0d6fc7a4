// Stand-in for the platform's DataEntityBase: a data entity with a primary key.
package kd.bos.dataentity.entity;

public abstract class DataEntityBase {
    public abstract Object getPkValue();
}
