// Stand-in for the platform's FilterFunction: keeps the rows it tests true.
package kd.bos.algo;

public interface FilterFunction {
    boolean test(Row row);
}
