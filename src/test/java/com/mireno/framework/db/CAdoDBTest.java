/*
 * Tests CAdoDB against a live PostgreSQL. Setup builds the functions, procedure and table the
 * tests call, and each test opens its own connection, which AfterEach closes after the result set.
 * The tests cover cursor movement, open failures, errors, and procedure calls in SQL Server,
 * Oracle and PostgreSQL syntax.
 */
package com.mireno.framework.db;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// On the PostgreSQL that .ci/run starts; SQL Server and Oracle through the stand-in in stubs/
class CAdoDBTest {
	/**
	 * Only the part before the first ':' is the host; an unset property makes class initialisation
	 * fail with a NullPointerException.
	 */
	static final String HOST = System.getProperty("mireno.test.postgres").split(":")[0];
	CAdoDB db = new CAdoDB();

	@BeforeAll
	static void makeTables() {
		CAdoDB setup = new CAdoDB();
		assertTrue(setup.Open(CAdoDB.POSTGRE, HOST, -1, "mireno", "mireno", "mireno", 0));
		// Each object is dropped first because the create statements below fail when it already
		// exists, so a rerun starts clean.
		assertTrue(setup.Execute("drop function if exists p_rec(text, int)"));
		assertTrue(setup.Execute("drop function if exists p_none()"));
		assertTrue(setup.Execute("drop procedure if exists p_add(int)"));
		assertTrue(setup.Execute("create function p_none() returns table(n int) language sql as $$ select 1 $$"));
		assertTrue(setup.Execute("create procedure p_add(inout n int) language plpgsql as $$ begin n := n + 1; end $$"));
		assertTrue(setup.Execute("drop table if exists t_rec, t_call"));
		// t_call is created before p_rec because PostgreSQL checks a SQL function's body when it
		// is created, and p_rec inserts into t_call; each p_rec call leaves a row there.
		assertTrue(setup.Execute("create table t_call (call_name text, call_n int)"));
		assertTrue(setup.Execute("create function p_rec(a text, b int) returns table(name text, n int) language sql"
				+ " as $$ insert into t_call values (a, b) returning call_name, call_n $$"));
		setup.Close();
	}

	@AfterEach
	void close() {
		db.RsClose();
		db.Close();
	}

	@Test
	void rowsWrittenWithExecuteAreReadWithOpenRs() {
		assertTrue(db.Open(CAdoDB.POSTGRE, HOST, -1, "mireno", "mireno", "mireno", 0));
		assertTrue(db.Execute("create table t_rec (id int, name text, memo text)"));
		assertTrue(db.Execute("insert into t_rec values (1, 'kim', 'a'), (2, 'lee', null), (3, 'park', 'c')"));

		assertTrue(db.OpenRs("select id, name, memo from t_rec order by id"));
		assertEquals(3, db.GetRsCount());
		assertTrue(db.MoveNext());
		assertEquals(1, db.GetRsInt("id"));
		assertEquals("kim", db.GetRs("name"));
		assertTrue(db.MoveLast());
		// Column indexes count from 1, so index 2 is name on the last row.
		assertEquals("park", db.GetRs(2));
		assertTrue(db.MovePrev());
		// Row 2's NULL memo reads as an empty string.
		assertEquals("", db.GetRs("memo"));
		assertTrue(db.MoveFirst());
		assertEquals("a", db.GetRs("memo"));
		assertEquals("memo", db.GetColName(3));
		assertFalse(db.MovePrev());
	}

	@Test
	void openByUrlAndItsErrors() {
		assertFalse(db.Open(CAdoDB.POSTGRE, HOST, -1, "mireno", "mireno", "wrong", 0));
		assertFalse(db.IsOpen());
		assertTrue(db.Open("jdbc:postgresql://" + HOST + ":5432/mireno", "mireno", "mireno"));
		assertTrue(db.IsOpen());
		assertFalse(db.OpenRs("select nothing from no_such_table"));
		// The failure's message names the missing table and is kept for GetErr.
		assertTrue(db.GetErr().contains("no_such_table"));
		db.Close();
		assertFalse(db.IsOpen());
	}

	@Test
	void procedureOnSqlServer() {
		assertTrue(db.Open(CAdoDB.MS_SQL, HOST, -1, "mireno", "mireno", "mireno", 0));
		// The MS_SQL type on the same host must run an EXEC with a quoted and a numeric argument
		// and return p_rec's row.
		assertTrue(db.OpenRs("EXEC p_rec 'x',5"));
		assertTrue(db.MoveNext());
		assertEquals("x", db.GetRs("name"));
		assertEquals(5, db.GetRsInt("n"));
		assertFalse(db.MoveNext());
	}

	@Test
	void procedureOnOracle() {
		assertTrue(db.Open(CAdoDB.ORACLE, HOST, -1, "mireno", "mireno", "mireno", 0));
		assertTrue(db.OpenRs("CALL p_rec('y',6)"));
		assertTrue(db.MoveNext());
		assertEquals("y", db.GetRs("name"));
		assertEquals(6, db.GetRsInt("n"));

		// Execute returns no rows, so the call is checked through the row p_rec wrote to t_call.
		assertTrue(db.Execute("EXEC p_rec 'z',7"));
		assertTrue(db.OpenRs("select call_n from t_call where call_name = 'z'"));
		assertTrue(db.MoveNext());
		assertEquals(7, db.GetRsInt("call_n"));
	}

	@Test
	void procedureWithoutArgumentsAndAFailingOne() {
		for (int nType : new int[] { CAdoDB.MS_SQL, CAdoDB.ORACLE }) {
			assertTrue(db.Open(nType, HOST, -1, "mireno", "mireno", "mireno", 0));
			assertTrue(db.OpenRs(nType == CAdoDB.MS_SQL ? "EXEC p_none" : "CALL p_none()"));
			assertTrue(db.MoveNext());
			assertEquals(1, db.GetRsInt("n"));
			assertFalse(db.OpenRs("EXEC p_missing 'x',5"));
			assertTrue(db.GetErr().contains("p_missing"));
			// Clearing the error lets the next pass's GetErr check see only that pass's failure.
			db.strErr = null;
		}
	}

	@Test
	void procedureCallOnPostgreSql() {
		assertTrue(db.Open(CAdoDB.POSTGRE, HOST, -1, "mireno", "mireno", "mireno", 0));
		// p_add's inout argument comes back as column n: 4 + 1 = 5.
		assertTrue(db.OpenRs("CALL p_add(4)"));
		assertTrue(db.MoveNext());
		assertEquals(5, db.GetRsInt("n"));
	}
}
