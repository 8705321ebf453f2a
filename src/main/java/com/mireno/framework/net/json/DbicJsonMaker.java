/*
 * Wraps a header and body in JsonDBIC, serializes them with Gson, and prefixes a '#DBIC:nnnnnn#'
 * tag with the zero-padded JSON character count, e.g. '#DBIC:000042#'.
 */
package com.mireno.framework.net.json;

import com.google.gson.Gson;

public class DbicJsonMaker {
	public  	Gson 	gson;
	public  	JsonDBIC jsonDBIC;
	public		String 	Head;
			
	public DbicJsonMaker(JsonHeader header , Object body) {
		
		gson = new Gson();
		Head = "#DBIC#";
		jsonDBIC = new JsonDBIC(header, body);
	}
	
	public String MakeJason() {
		String strJson = gson.toJson(jsonDBIC);
		Head = String.format("#DBIC:%06d#", strJson.length());		
		return Head + strJson;
	}


}
