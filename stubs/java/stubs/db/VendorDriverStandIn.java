/*
 * STAND-IN, for the tests only: the SQL Server and Oracle JDBC drivers' part that CAdoDB uses,
 * since neither server can run here. It accepts the jdbc:sqlserver: and jdbc:oracle: URLs that
 * CAdoDB builds and hands all the work to the local PostgreSQL named by the system property
 * mireno.test.postgres (host:port), in the database that the URL names, as the caller's user.
 * A statement "EXEC name args" or "CALL name (args)" runs as "select * from name(args)", so a
 * PostgreSQL function that returns a table plays the procedure; prepareCall gives an
 * OracleCallableStatement whose CURSOR parameter returns those rows. Every row comes from
 * PostgreSQL.
 */
package stubs.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class VendorDriverStandIn implements Driver {
	private static final Pattern PROC = Pattern.compile("(?is)\\s*(?:EXEC|CALL)\\s+([\\w.]+)\\s*\\(?(.*?)\\)?\\s*");
	private static final Pattern CALL = Pattern.compile("(?is)\\{\\s*call\\s+([\\w.]+)\\s*\\((.*)\\)\\s*\\}");

	static {
		try {
			DriverManager.registerDriver(new VendorDriverStandIn());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String strUrl) {
		return strUrl != null && (strUrl.startsWith("jdbc:sqlserver:") || strUrl.startsWith("jdbc:oracle:"));
	}

	public Connection connect(String strUrl, Properties info) throws SQLException {
		if (!acceptsURL(strUrl))
			return null;
		// jdbc:sqlserver://ip:port;;DatabaseName=db or jdbc:oracle:thin:@ip:port:db
		String strDb = strUrl.startsWith("jdbc:sqlserver:")
				? strUrl.replaceAll("(?i).*;DatabaseName=([^;]*).*", "$1")
				: strUrl.substring(strUrl.lastIndexOf(':') + 1);
		final Connection pg = DriverManager.getConnection(
				"jdbc:postgresql://" + System.getProperty("mireno.test.postgres") + "/" + strDb, info);
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("prepareCall"))
							return OracleCall(pg, (String) args[0]);
						if (m.getName().equals("prepareStatement"))
							args[0] = AsSelect((String) args[0]);
						return Call(m, pg, args);
					}
				});
	}

	// "EXEC name args" or "CALL name (args)" -> "select * from name(args)"; other SQL as it is
	private static String AsSelect(String strSql) {
		Matcher m = PROC.matcher(strSql);
		return m.matches() ? String.format("select * from %s(%s)", m.group(1), m.group(2)) : strSql;
	}

	private static Object Call(Method m, Object target, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	// "{call name(?, ...)}": runs name with the parameters other than the CURSOR one on execute()
	private static Object OracleCall(final Connection pg, String strCall) throws SQLException {
		final Matcher m = CALL.matcher(strCall);
		if (!m.matches())
			throw new SQLException("not a {call name(...)}: " + strCall);
		final Map<Integer, Object> params = new TreeMap<Integer, Object>();
		final int[] nCursor = { 0 };
		final PreparedStatement[] run = { null };
		return Proxy.newProxyInstance(VendorDriverStandIn.class.getClassLoader(),
				new Class<?>[] { OracleCallableStatement.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] a) throws Throwable {
						String strName = method.getName();
						if (strName.equals("setString") || strName.equals("setInt")) {
							params.put((Integer) a[0], a[1]);
						} else if (strName.equals("registerOutParameter") && (Integer) a[1] == OracleTypes.CURSOR) {
							nCursor[0] = (Integer) a[0];
						} else if (strName.equals("execute")) {
							params.remove(nCursor[0]);
							String strMarks = String.join(", ", Collections.nCopies(params.size(), "?"));
							run[0] = pg.prepareStatement(String.format("select * from %s(%s)", m.group(1), strMarks));
							int i = 1;
							for (Object value : params.values())
								run[0].setObject(i++, value);
							return run[0].execute();
						} else if (strName.equals("getCursor") && (Integer) a[0] == nCursor[0]) {
							return run[0].getResultSet();
						} else if (strName.equals("close")) {
							if (run[0] != null)
								run[0].close();
						} else {
							throw new SQLFeatureNotSupportedException(strName);
						}
						return null;
					}
				});
	}

	public DriverPropertyInfo[] getPropertyInfo(String strUrl, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
