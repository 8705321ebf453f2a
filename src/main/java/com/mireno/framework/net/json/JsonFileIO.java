package com.mireno.framework.net.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.mireno.framework.vaGlobal;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;

public class JsonFileIO {
	
	public static vaGlobal global = vaGlobal.getInstance();

	public JsonFileIO () {}
	private static BufferedWriter out = null;

	private void writeNewLine(int nDepth) {
		try {
			out.newLine();
			for(int i=0; i< nDepth; i++) {
				out.write("\t");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// Writes the string value that starts at i as it is, with its escapes; returns its closing quote's index
	private int writeString(String strJson, int i) throws IOException {
		out.write('"');
		for (char tmpChar; (tmpChar = strJson.charAt(++i)) != '"';) {
			out.write(tmpChar);
			if (tmpChar == '\\')
				out.write(strJson.charAt(++i));
		}
		out.write('"');
		return i;
	}

	/**
	 * Indents by scanning characters. It puts a newline plus one tab per depth after each '{', '['
	 * and ',', and before each '}' and ']', outside string values.
	 */
	public void writeObject(String path, String strJson) {
			
		vaGlobal.makesuredirectorypathexists( path );
		int nDepth = 0;			
		char  tmpChar;

		try {
			out = new BufferedWriter(new FileWriter(path));
			
			for ( int i = 0; i < strJson.length(); i++)
			{
				tmpChar = strJson.charAt(i);
				if (tmpChar == '"') {
					i = writeString(strJson, i);
					continue;
				}

				if( tmpChar == ']' || tmpChar == '}') {
					// The decrement comes before the newline so a closing bracket lines up with
					// the line that opened it.
					nDepth--;
					writeNewLine(nDepth);
				}
				out.write(tmpChar);
				if( tmpChar == '[' || tmpChar == '{') {
					nDepth++;
					writeNewLine(nDepth);					
				}
				else if ( tmpChar == ',' ) {
					writeNewLine(nDepth);	
				}
			}
			out.close();		
		} catch (IOException e) {
			e.printStackTrace();
			try { if (out != null) out.close(); } catch (IOException e2) { }
		}				
	}

	/**
	 * Starts each '{' after index 0 on its own line, indents around '[' and ']', and adds a tab
	 * after every comma, outside string values.
	 */
	public void writeClass(String path, String strJson) {
			
		vaGlobal.makesuredirectorypathexists( path );
		int nDepth = 0;			
		char  tmpChar;

		try {
			out = new BufferedWriter(new FileWriter(path));
			
			for ( int i = 0; i < strJson.length(); i++)
			{
				tmpChar = strJson.charAt(i);
				if (tmpChar == '"') {
					i = writeString(strJson, i);
					continue;
				}

				if ( tmpChar == '{' && i != 0) {
					writeNewLine(nDepth);
				}
				if ( tmpChar == '[' ) {
					nDepth++;
					if (i != 0) 
						writeNewLine(nDepth);	
				}
				if ( tmpChar == ']' ) {
					nDepth--;
					writeNewLine(nDepth);	
				}
				out.write(tmpChar);
				if ( tmpChar == ',' ) {
					out.write("\t");	
				}
			}
			out.close();		
		} catch (IOException e) {
			e.printStackTrace();
			try { if (out != null) out.close(); } catch (IOException e2) { }
		}				
	}
	
    /**
     * Returns null when the file is missing or reading fails, so callers must check the result.
     */
    public Object read(String path, Type listType) {  
		Gson gson = new Gson();
    try {
           JsonReader reader = new JsonReader(new FileReader(path));
           Object returnVal = null;
           try {
               returnVal = gson.fromJson(reader, listType);
           } catch (JsonParseException e) {
               // malformed JSON reads as null too
               e.printStackTrace();
           }
           reader.close();
           return returnVal;
	    } 
	    catch (FileNotFoundException e) {
	           e.printStackTrace();
	    } 
	    catch (IOException e) {
	           e.printStackTrace();
	    }
		return null;
    }
}
