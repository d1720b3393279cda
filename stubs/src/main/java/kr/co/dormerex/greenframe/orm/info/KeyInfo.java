/*
 * Stand-in for the greenframe framework: the primary key of a DataInfo; its declared fields are
 * the key columns.
 */
package kr.co.dormerex.greenframe.orm.info;

public interface KeyInfo {
}
