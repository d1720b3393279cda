/*
 * Stand-in for the greenframe framework: a row of one table, identified by its key.
 */
package kr.co.dormerex.greenframe.orm.info;

public interface DataInfo<KEY extends KeyInfo> {

	public KEY getKey();

	public void setKey(KEY key);
}
