/*
 * A flat data holder with no methods: strings start empty and ints start at 0. Under default Gson
 * settings each field name is used unchanged as its JSON key, so renaming a field changes the JSON
 * it reads and writes.
 */
package com.mireno.framework.net.json;

public class JsonExtNoInfo {
    public String 	        	R_RSRV_IP       	= new String();
    /**
     * The int fields have no initializer, so a numeric key absent from the input reads back as 0,
     * and an unset value is written as 0, indistinguishable from a real zero.
     */
    public int              	R_CHNL_NO       	;
    public String 	        	R_EXT_NO    		= new String();
    public String 	        	R_USR_ID        	= new String();
    public String 	        	R_CENTER_ID     	= new String();
    public String 	        	R_COMP_TYPE     	= new String();
    public String 	        	R_GROUP_ID      	= new String();
    public String 	        	R_TEAM_ID       	= new String();
    public String 	        	R_PART_ID       	= new String();
    public String 	        	R_DETECT_TYPE   	= new String();
    public String 	        	R_BAK_TYPE      	= new String();
    public int              	R_SCALL_TM      	;
    public int              	R_MUTE_TM       	;
    public String 	        	R_EXTUSE_GBN    	= new String();
    public String 	        	R_EXTUSE_INFO   	= new String();
    public String 	        	R_AUTO_FLG      	= new String();
    public String 	        	R_SAVE_FLG      	= new String();
    public String 	        	R_ACTIVE_FLG    	= new String();
    public String 	        	R_USR_IP        	= new String();
    public String 	        	R_USR_MAC       	= new String();
    public String 	        	R_SC_USE_FLAG   	= new String();
    public String 	        	R_LOGIN_TM      	= new String();
    public String 	        	R_VERSION       	= new String();
    public String 	        	R_STATE         	= new String();
    public String 	        	R_CTI1          	= new String();
    public String 	        	R_CTI2          	= new String();
    public String 	        	R_PN1           	= new String();
    public String 	        	R_PN2           	= new String();
    public String 	        	R_FULLYN        	= new String();
    public String 	        	R_LINE01        	= new String();
    public String 	        	R_LINE02        	= new String();
    public String 	        	R_LINE03        	= new String();
    public String 	        	R_LINE04        	= new String();
    public String 	        	R_LINE05        	= new String();
    /**
     * From here on the names drop the R_ prefix; JSON keys must match them exactly, including
     * case.
     */
    public String 	        	RECSTART        	= new String();
    public String 	        	RECEND          	= new String();
    public String 	        	RECSTATE        	= new String();
    public String 	        	RECINFO         	= new String();
    public String 	        	RECERR          	= new String();
    public String 	        	RECERRTIME      	= new String();
    public String 	        	RECCHGTIME      	= new String();
    public String 	        	VERAPP          	= new String();
    public String 	        	VERFIRM         	= new String();
    public String 	        	VEROCX          	= new String();
    public String 	        	VERLIB          	= new String();
    public String 	        	VEROS           	= new String();
    public String 	        	VERMAINBOARD    	= new String();
    public String 	        	VERBIOS         	= new String();
    public String 	        	PCIP            	= new String();
    public int 	            	HDDC            	;
    public int 	            	HDDCU           	;
    public int 	            	HDDD            	;
    public int 	            	HDDDU           	;
    /**
     * A string placed among the int counters, so it is written quoted while its neighbours are
     * bare numbers.
     */
    public String 	        	SENDDATE        	= new String();
    public int 	            	SENDWAIT        	;
    public int 	            	SENDSUCC        	;
    public int 	            	SENDFAIL        	;
    public int 	            	SENDNOT         	;
    public int 	            	DIFFTIME        	;
}
