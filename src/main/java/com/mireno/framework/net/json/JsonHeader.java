/*
 * Header strings for DBIC messages, each starting empty so Gson writes every field instead of
 * dropping nulls.
 */
package com.mireno.framework.net.json;

public class JsonHeader {
	public	String title1 = new String();
	public	String title2 = new String();
	public String session_id = new String();
	public String transaction_id = new String();
	public String request_response = new String();
	public String result_id = new String();
	public String description = new String();
}
