/*
 * Public fields with no methods: the ints default to 0 and the strings to null.
 */
package etc.obu.data;

public class ObuInfoBasic  {
	public int state;
	public String verno;
	public int vernolen;
	public String agreeno;
	public int agreelen;
}
