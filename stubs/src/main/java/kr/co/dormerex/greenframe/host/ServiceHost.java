/*
 * Stand-in for the OSGi container and Spring DM that hosted greenTrack's bundles: it does their
 * part and no more. It opens the database named by the setting greentrack.jdbc.url (an in-memory
 * H2 database in Oracle mode by default), creates the schema and seed rows on an empty database,
 * builds one application context from every module's META-INF/spring/*.xml, and hands it to the
 * service registry. Closing the host closes the context.
 */
package kr.co.dormerex.greenframe.host;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.DataSource;

import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.h2.jdbcx.JdbcConnectionPool;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

public class ServiceHost implements AutoCloseable {

	public static final String JDBC_URL_PROPERTY = "greentrack.jdbc.url";
	public static final String DEFAULT_JDBC_URL = "jdbc:h2:mem:greentrack;MODE=Oracle;NON_KEYWORDS=YEAR;DB_CLOSE_DELAY=-1";
	public static final String SPRING_XML = "classpath*:META-INF/spring/*.xml";

	private static Log log = LogFactory.getLog(ServiceHost.class);

	private JdbcConnectionPool dataSource;
	private GenericApplicationContext context;
	private int definitionCount;

	/**
	 * Starts on the database the setting names.
	 */
	public static ServiceHost start() throws Exception {
		return start(System.getProperty(JDBC_URL_PROPERTY, DEFAULT_JDBC_URL));
	}

	public static ServiceHost start(String jdbcUrl) throws Exception {
		ServiceHost host = new ServiceHost();
		host.open(jdbcUrl);
		return host;
	}

	private void open(String jdbcUrl) throws Exception {
		// the host closes the database itself, after the context, so H2 must not close it at exit first
		if (!jdbcUrl.toUpperCase().contains("DB_CLOSE_ON_EXIT"))
			jdbcUrl += ";DB_CLOSE_ON_EXIT=FALSE";
		dataSource = JdbcConnectionPool.create(jdbcUrl, "sa", "");
		createSchemaIfEmpty(dataSource);
		OrmStandardEngineUtil.clearTableColumns();

		context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		definitionCount = new XmlBeanDefinitionReader(context).loadBeanDefinitions(SPRING_XML);
		BundleUtil.setApplicationContext(context);
		context.refresh();
	}

	/**
	 * Runs db/schema.sql and db/data.sql when the database has no APPLICATION table yet.
	 */
	private static void createSchemaIfEmpty(DataSource dataSource) throws Exception {
		try (Connection connection = dataSource.getConnection()) {
			try (ResultSet tables = connection.getMetaData().getTables(null, null, "APPLICATION", null)) {
				if (tables.next())
					return;
			}
			try (Statement statement = connection.createStatement()) {
				statement.execute("RUNSCRIPT FROM 'classpath:/db/schema.sql'");
				statement.execute("RUNSCRIPT FROM 'classpath:/db/data.sql'");
			}
		}
	}

	public GenericApplicationContext getContext() {
		return context;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * One line for each module's Spring XML and the number of services it started.
	 */
	public String describe() throws Exception {
		StringBuilder text = new StringBuilder("greenTrack started: " + context.getBeanDefinitionCount() + " services from "
				+ definitionCount + " definitions");
		for (org.springframework.core.io.Resource resource : context.getResources(SPRING_XML))
			text.append(System.lineSeparator()).append("  ").append(resource.getURL());
		return text.toString();
	}

	@Override
	public void close() {
		if (context != null && context.isActive())
			context.close();
		if (dataSource != null)
			dataSource.dispose();
		BundleUtil.setApplicationContext(null);
	}

	/**
	 * Starts greenTrack, says what it started and runs until the process is stopped.
	 */
	public static void main(String[] args) throws Exception {
		ServiceHost host = start();
		Runtime.getRuntime().addShutdownHook(new Thread(host::close));
		System.out.println(host.describe());
		log.info("greenTrack is running; stop it with Ctrl-C");
		Thread.currentThread().join();
	}
}
