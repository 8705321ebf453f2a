/*
 * Five string fields, each starting empty, so Gson writes them as "" rather than omitting them as
 * nulls.
 */
package com.mireno.framework.net.json;

public class JsonAACC {
    public String 	        	r_ext_no	= new String();
    public String 	        	r_cust_tel	= new String();
    public String 	        	r_io_gbn	= new String();
    public String 	        	r_prod_no	= new String();
    public String 	        	r_svc_cd	= new String();

}
