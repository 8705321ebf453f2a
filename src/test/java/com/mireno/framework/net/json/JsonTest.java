/*
 * Checks that DbicJsonMaker frames a header and a body as JSON behind a length prefix, and that
 * JsonFileIO's two write forms read back as the same list.
 */
package com.mireno.framework.net.json;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonTest {
	@TempDir
	Path tmp;
	Gson gson = new Gson();

	@Test
	void dbicFrameCarriesTheLengthAndTheJson() {
		JsonHeader header = new JsonHeader();
		header.session_id = "S1";
		JsonExtNoInfo body = new JsonExtNoInfo();
		body.R_EXT_NO = "1001";
		body.R_CHNL_NO = 3;

		String strFrame = new DbicJsonMaker(header, body).MakeJason();
		// The prefix is 13 characters: #DBIC:, then the JSON length padded to six digits, then #,
		// so a 120-character JSON gives #DBIC:000120#.
		String strJson = strFrame.substring(13);
		assertEquals(String.format("#DBIC:%06d#", strJson.length()), strFrame.substring(0, 13));
		JsonObject json = JsonParser.parseString(strJson).getAsJsonObject();
		assertEquals("S1", gson.fromJson(json.get("header"), JsonHeader.class).session_id);
		JsonExtNoInfo back = gson.fromJson(json.get("body"), JsonExtNoInfo.class);
		assertEquals("1001", back.R_EXT_NO);
		assertEquals(3, back.R_CHNL_NO);
	}

	@Test
	void jsonFilesReadBackAsTheirList() {
		List<JsonAACC> list = new ArrayList<JsonAACC>();
		for (String strExt : new String[] { "1001", "1002" }) {
			JsonAACC item = new JsonAACC();
			item.r_ext_no = strExt;
			// Commas, brackets and braces inside a value must survive writing and reading.
			item.r_cust_tel = "02,1234 [5678] {" + strExt + "}";
			list.add(item);
		}
		String strJson = gson.toJson(list);
		Type type = new TypeToken<List<JsonAACC>>() {}.getType();
		JsonFileIO io = new JsonFileIO();
		io.writeObject(tmp.resolve("object/list.json").toString(), strJson);
		io.writeClass(tmp.resolve("class/list.json").toString(), strJson);

		// Serialising what read returns must give back exactly the written string.
		assertEquals(strJson, gson.toJson(io.read(tmp.resolve("object/list.json").toString(), type)));
		assertEquals(strJson, gson.toJson(io.read(tmp.resolve("class/list.json").toString(), type)));
		// A missing file reads as null.
		assertNull(io.read(tmp.resolve("missing.json").toString(), type));
	}
}
