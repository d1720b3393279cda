/*
 * Registers the running process in a SERVER table and an APPLICATION table when Spring initializes
 * the bean, and marks it DOWN when the bean is destroyed. afterPropertiesSet resolves the local
 * host name and IP once into fields, then upserts the server row and the application row; destroy
 * reuses the same fields as the row key. Every query and update goes through queryForList and
 * update, which prefer the SqlTemplate and fall back to the NamedParameterJdbcTemplate. Exceptions
 * are logged and not rethrown, so a failed registration does not stop startup or shutdown.
 */
package kr.co.dormerex.greentrack.generic.management;

import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.SqlTemplate;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class ApplicationRegister implements InitializingBean, DisposableBean {

	private Log                   log = LogFactory.getLog(this.getClass());
	private String                appName;
	private String                appGroup;
	private SqlTemplate           sqlTemplate;
	/**
	 * Fallback template, used only while sqlTemplate is null.
	 */
	@Deprecated
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * hostName and ipAddress are filled only by afterPropertiesSet; until then they are null, and
	 * unregisterApplication would bind null keys.
	 */
	private String hostName;
	private String ipAddress;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppGroup(String appGroup) {
		this.appGroup = appGroup;
	}
	
	public void setSqlTemplate(SqlTemplate sqlTemplate) {
		this.sqlTemplate = sqlTemplate;
	}
	
	@Deprecated
	public void setNamedParameterJdbcTemplate(NamedParameterJdbcTemplate namedParameterJdbcTemplate){
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
	}
	@Override
	public void destroy() throws Exception {

		// 어플리케이션 등록 해제
		unregisterApplication();

	}
	
	@Override
	public void afterPropertiesSet() throws Exception {

		try {
			
			// With neither template set, this returns before the host lookup, so nothing is
			// registered and hostName stays null.
			if(sqlTemplate == null && namedParameterJdbcTemplate == null) {
				log.error("Application Register Error: SqlTemplate is unspecified.");
				return;
			}
			
			InetAddress addr = InetAddress.getLocalHost();
			// Upper-cased so that "mes01" and "MES01" resolve to the same SERVER and APPLICATION
			// key "MES01".
			hostName = addr.getHostName().toUpperCase();
			ipAddress = addr.getHostAddress();

			// 서버 등록
			registerApplicationServer();
			// 어플리케이션 등록
			registerApplication();

		} catch (Exception e) {
			log.error("Application Register Error", e);
		}

	}

	protected void registerApplicationServer() {

		try {
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("hostName", hostName);
			args.put("ip", ipAddress);

			String sql = "SELECT * FROM SERVER WHERE HOSTNAME=:hostName";
			// An empty result means a first start on this host and inserts a row; any existing row
			// gets its IP refreshed instead.
			List list = queryForList(sql, args);

			// NOTE: Server name is using host name.
			if (list.size() == 0) {
				sql = "INSERT INTO SERVER (NAME, HOSTNAME, IP) VALUES (:hostName, :hostName, :ip)";
				update(sql, args);
			} else {
				sql = "UPDATE SERVER SET HOSTNAME = :hostName, IP = :ip WHERE NAME = :hostName";
				update(sql, args);
			}
		} catch (Exception e) {
			log.error("Application Server Register Error", e);
		}
	}

	protected void registerApplication() {

		// StringUtils.isEmpty treats both null and "" as missing, and the server row has already
		// been written by then.
		if (StringUtils.isEmpty(appName)) {
			log.error("Application Register Error: Application name is unspecified.");
			return;
		}

		try {
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("hostName", hostName);
			args.put("ip", ipAddress);
			args.put("appName", appName);
			args.put("appGroup", appGroup);
			// Taken from the osgi.console system property; when the property is unset the port is
			// bound as null.
			args.put("port", System.getProperty("osgi.console"));
			args.put("state", "ALIVE");
			args.put("eventtime", new Timestamp(System.currentTimeMillis()));

			String sql = "SELECT * FROM APPLICATION WHERE SERVER=:hostName AND NAME=:appName";

			List list = queryForList(sql, args);

			// A new row gets the fixed flags 'N', 'N', 'Y'; an existing row keeps its
			// AUTOBUNDLEINSTALL, AUTOSTART and USECLEANOPTION and only has group, port, state and
			// time refreshed.
			if (list.size() == 0) {
				sql = "INSERT INTO APPLICATION "
						+ "(SERVER, NAME, APPLICATIONGROUP, AUTOBUNDLEINSTALL, AUTOSTART, PORT, STATE, USECLEANOPTION, EVENTTIME) "
						+ "VALUES (:hostName, :appName, :appGroup, 'N', 'N', :port, :state, 'Y', :eventtime)";
			} else {
				sql = "UPDATE APPLICATION SET APPLICATIONGROUP=:appGroup, PORT=:port, STATE=:state, EVENTTIME=:eventtime "
						+ "WHERE SERVER=:hostName AND NAME=:appName";
			}

			update(sql, args);

		} catch (Exception e) {
			log.error("Application Register Error", e);
		}
	}

	protected void unregisterApplication() {
		try {
			Map<String, Object> paramSource = new HashMap<String, Object>();
			paramSource.put("hostName", hostName);
			paramSource.put("appName", appName);
			paramSource.put("eventtime", new Timestamp(System.currentTimeMillis()));

			// The row is kept and only its state and event time change, so the next start takes
			// the UPDATE branch.
			String sql = "UPDATE APPLICATION SET STATE='DOWN', EVENTTIME=:eventtime "
					+ "WHERE SERVER=:hostName AND NAME=:appName";

			update(sql, paramSource);
		} catch (Exception e) {
			log.error("Application Unregister Error", e);
		}
	}
	
	/**
	 * When both templates are set, sqlTemplate wins for reads and writes alike.
	 */
	protected List queryForList(String sql, Map<String, Object> args){
		if(this.sqlTemplate != null) {
			return this.sqlTemplate.queryForList(sql, args);
		} else {
			return this.namedParameterJdbcTemplate.queryForList(sql, args);
		}
	}
	protected void update(String sql, Map<String, Object> args){
		if(this.sqlTemplate != null) {
			this.sqlTemplate.update(sql, args);
		} else {
			this.namedParameterJdbcTemplate.update(sql, args);
		}
	}
}
